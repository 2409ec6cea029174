/*
 * Pairs a Car with an integer count in two public mutable fields.
 */
package com.misaren.caraide.holder;

import com.misaren.caraide.data.model.car.Car;

public class CarCountHolder {

    public Car car;
    public int count;

    public CarCountHolder(Car car, int count) {
        this.car = car;
        this.count = count;
    }
}
