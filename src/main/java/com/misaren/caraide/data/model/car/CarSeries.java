/*
 * Carries one series of a brand, as ServerRepository.getCarSeries lists it. The fields are only
 * read after parsing, and series_group lets the list split the series into titled sections.
 */
package com.misaren.caraide.data.model.car;

/**
 * A series of one brand; series_group is its section title.
 */
public class CarSeries {
    private int id;
    private String image;
    private String series_name;
    private String series_group;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getSeries_name() {
        return series_name;
    }

    public String getSeries_group() {
        return series_group;
    }
}
