/*
 * Carries country, province and city as three public, mutable strings.
 */
package com.misaren.caraide.data.model.location;

public class Location {
    public String country;
    public String province;
    public String city;
}
