/*
 * Creating the singleton is what installs it: the constructor saves the current default handler
 * and puts itself in its place. So getInstance must run once, early, before crashes are to be
 * seen. On a crash every registered listener is told first, and then the saved handler gets the
 * exception.
 */
package com.misaren.caraide.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default uncaught-exception handler: tells its listeners of the crash, then hands the exception
 * on to the handler that was installed before it.
 */
public class CrashHandlerHelper implements Thread.UncaughtExceptionHandler {

    private static CrashHandlerHelper instance;

    private final Thread.UncaughtExceptionHandler previous;
    /**
     * Copy-on-write, so a listener added while a crash is being reported does not break the loop.
     */
    private final List<CrashListener> listeners = new CopyOnWriteArrayList<>();

    private CrashHandlerHelper() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized CrashHandlerHelper getInstance() {
        if (instance == null) {
            instance = new CrashHandlerHelper();
        }
        return instance;
    }

    public void addListener(CrashListener listener) {
        listeners.add(listener);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        for (CrashListener listener : listeners) {
            listener.onCrash(ex);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    public interface CrashListener {
        void onCrash(Throwable ex);
    }
}
