/*
 * Supplies RxJava transformers for server responses and for pacing. unWrap and verify both run
 * each ResponseWrapper through ExceptionFormatter.check; unWrap then emits only the payload, while
 * verify passes on the whole wrapper. delayInterval holds back items that arrive too soon after
 * the one before. Each transformer subscribes upstream on the io scheduler and delivers results on
 * the Android main thread.
 */
package com.misaren.caraide.data.repository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.dialog.ExceptionFormatter;

import java.util.concurrent.TimeUnit;

public class RxRepository {
    public static <T> ObservableTransformer<ResponseWrapper<T>, T> unWrap() {
        return new ObservableTransformer<ResponseWrapper<T>, T>() {
            @Override
            public ObservableSource<T> apply(Observable<ResponseWrapper<T>> upstream) {
                return unWrap(upstream);
            }
        };
    }

    public static ObservableTransformer<ResponseWrapper, ResponseWrapper> verify() {
        return new ObservableTransformer<ResponseWrapper, ResponseWrapper>() {
            @Override
            public ObservableSource<ResponseWrapper> apply(Observable<ResponseWrapper> upstream) {
                return verify(upstream);
            }
        };
    }

    private static <T> Observable<T> unWrap(Observable<ResponseWrapper<T>> upstream) {
        return upstream.flatMap(new Function<ResponseWrapper<T>, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(ResponseWrapper<T> wrapper) throws Exception {
                ExceptionFormatter.check(wrapper);

                // RxJava 2 does not allow null items, so Observable.just would throw on a null
                // payload. An empty string is emitted in its place.
                if (wrapper.getData() == null) wrapper.setData("");//返回空字符串

                return Observable.just(wrapper.getData());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Observable<ResponseWrapper> verify(Observable<ResponseWrapper> upstream) {
        return upstream.flatMap(new Function<ResponseWrapper, ObservableSource<ResponseWrapper>>() {
            @Override
            public ObservableSource<ResponseWrapper> apply(ResponseWrapper responseWrapper) throws Exception {

                ExceptionFormatter.check(responseWrapper);

                return Observable.just(responseWrapper);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 延时转换器
     */
    public static <T> ObservableTransformer<T, T> delayInterval(final long interval) {
        // Gaps are measured between arrivals, not between emissions. With interval 500, items
        // arriving 100 and 150 ms after subscription leave at 500 and 600, only 100 apart.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // timeInterval measures each item's gap from the previous item, or from
                // subscription for the first, in milliseconds by default. delay emits on the
                // computation scheduler by default, so the trailing observeOn moves delivery back
                // to the main thread.
                return upstream.timeInterval().flatMap(new Function<Timed<T>, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(Timed<T> timed) throws Exception {
                        // With interval 500 and time() at 200, the value is held for 300 more; at 600
                        // it goes out at once. The difference is used as milliseconds.
                        return timed.time() < interval ? Observable.just(timed.value()).delay(interval - timed.time(), TimeUnit.MILLISECONDS) : Observable.just(timed.value());
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
