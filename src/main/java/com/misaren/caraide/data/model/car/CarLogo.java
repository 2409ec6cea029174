/*
 * Carries one car brand from the brand list: its id, section letter, display name and image. All
 * four fields are only read after parsing, so the list can be grouped by car_group.
 */
package com.misaren.caraide.data.model.car;

/**
 * A car brand; car_group is its A-Z section letter.
 */
public class CarLogo {
    private int id;
    private String car_group;
    private String car_name;
    private String car_image;

    public int getId() {
        return id;
    }

    public String getCar_group() {
        return car_group;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getCar_image() {
        return car_image;
    }
}
