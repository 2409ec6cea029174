/*
 * Events go into one serialized PublishSubject, so posting from any thread is allowed. Observers
 * only get events posted after they subscribe, and ofType also passes subclasses of the requested
 * type.
 */
package com.misaren.caraide.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: post an object, observe it by its class.
 */
public class RxBus {

    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void post(Object event) {
        BUS.onNext(event);
    }

    public static <T> Observable<T> observe(Class<T> eventType) {
        return BUS.ofType(eventType);
    }
}
