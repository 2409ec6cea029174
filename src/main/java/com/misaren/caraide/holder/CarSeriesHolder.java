/*
 * Wraps one CarSeries in a public field that callers can replace.
 */
package com.misaren.caraide.holder;

import com.misaren.caraide.data.model.car.CarSeries;

public class CarSeriesHolder {

    public CarSeries carSeries;

    public CarSeriesHolder(CarSeries carSeries) {
        this.carSeries = carSeries;
    }
}
