/*
 * Declares a public class with no fields or methods, only the default constructor.
 */
package com.misaren.caraide.holder;

public class EmptyStub {}
