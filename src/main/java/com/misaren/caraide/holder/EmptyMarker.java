/*
 * Declares an empty public class that has only its default constructor.
 */
package com.misaren.caraide.holder;

public class EmptyMarker {}
