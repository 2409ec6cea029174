/*
 * Holds only the id string of a newly submitted fuel-card order, as
 * ServerRepository.submitFuelCardOrder emits it.
 */
package com.misaren.caraide.data.model.fuelcard;

/**
 * Reply of the fuel-card order call: the new order's id.
 */
public class FuelCardOrder {
    private String id;

    public String getId() {
        return id;
    }
}
