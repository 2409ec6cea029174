/*
 * Declares four private fields, two strings and two integers, and no methods.
 */
package com.misaren.caraide.holder;

public class DetailHolder {

    private String title;
    private String subtitle;
    private int quantity;
    private int score;


}
