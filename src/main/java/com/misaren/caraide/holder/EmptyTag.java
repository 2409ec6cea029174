/*
 * Declares an empty public class with nothing but its default constructor.
 */
package com.misaren.caraide.holder;

public class EmptyTag {}
