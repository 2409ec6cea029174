/*
 * Wraps one OrderData in a public, reassignable field.
 */
package com.misaren.caraide.holder;

import com.misaren.caraide.data.model.OrderData;

public class OrderHolder {

    public OrderData order;

    public OrderHolder(OrderData order) {
        this.order = order;
    }
}
