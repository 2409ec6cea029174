/*
 * Every toast goes through showWithDuration. It drops a null message and shows a primary-type
 * CustomToast on the application context, so no Activity is needed. show2 behaves the same as
 * show.
 */
package com.misaren.caraide.util;

import android.widget.Toast;

import com.misaren.caraide.MainApp;
import com.misaren.caraide.data.remote.exception.ApiCodeException;
import com.misaren.caraide.view.CustomToast;

import java.io.IOException;

/**
 * Toasts on the application context, styled by CustomToast.
 */
public class ToastUtils {

    public static void show(String msg) {
        showWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void show2(String msg) {
        show(msg);
    }

    public static void showResource(int resId) {
        show(MainApp.getInstance().getString(resId));
    }

    public static void showWithDuration(String msg, int duration) {
        if (msg == null) {
            return;
        }
        CustomToast.showMessage(MainApp.getInstance(), msg, duration, CustomToast.TYPE_PRIMARY).show();
    }

    /** The server's message for a refused request, else a network or general failure text. */
    public static void showError(Throwable throwable) {
        // ApiCodeException is checked first and shows the message the server sent. IOException
        // stands for any failure to reach the server.
        if (throwable instanceof ApiCodeException) {
            show(throwable.getMessage());
        } else if (throwable instanceof IOException) {
            show("网络连接失败，请稍后重试");
        } else {
            show("出错了，请稍后重试");
        }
    }
}
