package com.misaren.caraide.data.repository;

import b.a.a.b.a_2;
import b.a.ab;
import b.a.ac;
import b.a.f.h;
import b.a.x;

import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.dialog.ExceptionFormatter;

import java.util.concurrent.TimeUnit;

public class RxRepository {
    /**
     * This emits only the data of a wrapper that passes ExceptionFormatter.check. verify passes
     * the whole wrapper on instead.
     */
    public static <T> ac<ResponseWrapper<T>, T> unWrap() {
        return new ac<ResponseWrapper<T>, T>() {
            @Override
            public ab<T> apply(x<ResponseWrapper<T>> upstream) {
                return unWrap(upstream);
            }
        };
    }

    public static ac<ResponseWrapper, ResponseWrapper> verify() {
        return new ac<ResponseWrapper, ResponseWrapper>() {
            @Override
            public ab<ResponseWrapper> apply(x<ResponseWrapper> upstream) {
                return verify(upstream);
            }
        };
    }

    private static <T> x<T> unWrap(x<ResponseWrapper<T>> upstream) {
        return upstream.i(new h<ResponseWrapper<T>, ab<T>>() {
            @Override
            public ab<T> apply(ResponseWrapper<T> wrapper) throws Exception {
                // The check runs before the data is read, so the null replacement below only
                // applies to wrappers it lets through.
                ExceptionFormatter.check(wrapper);

                // A null payload is replaced by an empty string rather than passed on as null.
                if (wrapper.getData() == null) wrapper.setData("");//返回空字符串

                return x.a(wrapper.getData());
            }
        }).c(b.a.m.a_2.b()).a(a_2.a());
    }

    private static x<ResponseWrapper> verify(x<ResponseWrapper> upstream) {
        return upstream.i(new h<ResponseWrapper, ab<ResponseWrapper>>() {
            @Override
            public ab<ResponseWrapper> apply(ResponseWrapper responseWrapper) throws Exception {

                ExceptionFormatter.check(responseWrapper);

                return x.a(responseWrapper);
            }
        }).c(b.a.m.a_2.b()).a(a_2.a());
    }

    /**
     * 延时转换器
     */
    public static <T> ac<T, T> delayInterval(final long interval) {
        return new ac<T, T>() {
            @Override
            public ab<T> apply(x<T> upstream) {
                return upstream.J().i(new h<b.a.m.c_2<T>, ab<T>>() {
                    @Override
                    public ab<T> apply(b.a.m.c_2<T> timed) throws Exception {
                        // With interval 500 and c() at 200, the value is held for 300 more; at 600
                        // it goes out at once. The difference is used as milliseconds.
                        return timed.c() < interval ? x.a(timed.a()).e(interval - timed.c(), TimeUnit.MILLISECONDS) : x.a(timed.a());
                    }
                }).c(b.a.m.a_2.b()).a(a_2.a());
            }
        };
    }

}
