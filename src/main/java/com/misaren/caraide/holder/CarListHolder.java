/*
 * Wraps a list of Car objects. The constructor and the setter store the given list reference as it
 * is, without copying it.
 */
package com.misaren.caraide.holder;

import com.misaren.caraide.data.model.car.Car;

import java.util.List;

public class CarListHolder {

    private List<Car> cars;


    public CarListHolder(List<Car> cars) {
        this.cars = cars;
    }

    public List<Car> getCars() {
        return cars;
    }

    public void setCars(List<Car> cars) {
        this.cars = cars;
    }
}
