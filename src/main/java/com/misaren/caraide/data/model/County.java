/*
 * Holds a county's name and weather code, set only through its setters.
 */
package com.misaren.caraide.data.model;

public class County {
    private String countyName;
    private String weatherCode;

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }
}
