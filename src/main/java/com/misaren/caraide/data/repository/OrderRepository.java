/*
 * Saves, deletes and lists OrderData records through the shared LocalDataSource. Only saving also
 * posts an OrderHolder on RxBus, after the store call, so subscribers learn of the newly saved
 * order.
 */
package com.misaren.caraide.data.repository;

import io.reactivex.Observable;

import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.OrderData;
import com.misaren.caraide.holder.OrderHolder;
import com.misaren.caraide.util.RxBus;

import java.util.List;

public class OrderRepository {

    public static void saveOrder(OrderData order) {
        LocalDataSource.getInstance().save(order);
        RxBus.post(new OrderHolder(order));
    }

    public static void deleteOrder(OrderData order) {
        LocalDataSource.getInstance().delete(order);
    }

    public static Observable<List<OrderData>> getOrders() {
        return LocalDataSource.getInstance().query(OrderData.class);
    }

}
