/*
 * Declares a public class with no members beyond its default constructor.
 */
package com.misaren.caraide.holder;

public class EmptyKeeper {}
