/*
 * Wraps one Car in a public, reassignable field.
 */
package com.misaren.caraide.holder;

import com.misaren.caraide.data.model.car.Car;

public class CarHolder {

    public Car car;

    public CarHolder(Car car) {
        this.car = car;
    }
}
