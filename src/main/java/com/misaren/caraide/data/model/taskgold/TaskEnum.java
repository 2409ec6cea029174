/*
 * An annotation with no elements, placed on TaskPoint's int task parameters.
 */
package com.misaren.caraide.data.model.taskgold;

public @interface TaskEnum {
}
