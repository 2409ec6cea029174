/*
 * Runs before every test in the one JVM that Robolectric keeps for the run, and resets what would
 * otherwise pass from test to test. Each call retires the previous MainThread scheduler so its
 * queued and delayed tasks do nothing. It installs a new MainThread as RxAndroid's main-thread
 * scheduler and restarts RxJava's standard schedulers. Then it reaches by reflection into RxBus's
 * subject to dispose every subscriber, and into AppManager to empty its activity list. The static
 * mainThread and its ended flag are the only link between one test's scheduled work and the next
 * test's setup.
 */
package com.misaren.caraide;

import com.misaren.caraide.util.AppManager;
import com.misaren.caraide.util.RxBus;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Each test starts the app as a new process would, while Robolectric keeps the app's classes (and their static
 * state) for the whole run: the background work an earlier test left running (RxJava's pending and delayed tasks,
 * such as the login screen's sync a second after sign-in) ends: what it would hand to the main thread is dropped;
 * the earlier test's screens no longer hear the app's event bus, and the activity stack is empty. Registered for
 * Robolectric in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    /** The main thread of the current test's process, as AndroidSchedulers.mainThread() gives it. */
    private static MainThread mainThread;

    @Override
    @SuppressWarnings("unchecked")
    public void onSetupApplicationState() {
        // Null only on the first test of the run. Afterwards the old scheduler is retired before
        // it is replaced, so work already queued on it is dropped instead of running into the new
        // test.
        if (mainThread != null) {
            mainThread.ended = true;
        }
        mainThread = new MainThread();
        // The handler ignores the default scheduler it is given and returns the static mainThread
        // as read at each call, so AndroidSchedulers.mainThread() follows each new test.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> mainThread);
        // Stopping and restarting the standard schedulers ends the running and delayed tasks the
        // earlier test left on their threads.
        Schedulers.shutdown();
        Schedulers.start();
        try {
            // BUS is static, so the field is read with a null instance.
            Object bus = field(RxBus.class, null, "BUS");
            Object subject = field(bus.getClass(), bus, "actual");   // the PublishSubject under the serialized one
            // Each entry of the PublishSubject's subscriber array is a Disposable, and disposing
            // it detaches an earlier screen's listener. The array is read once before the loop
            // runs.
            for (Object subscriber : ((AtomicReference<Object[]>) field(subject.getClass(), subject, "subscribers")).get()) {
                ((Disposable) subscriber).dispose();
            }
            ((List<?>) field(AppManager.class, AppManager.getInstance(), "activities")).clear();
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field in these classes makes every test's setup fail here,
            // instead of letting state carry over unnoticed.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds only fields declared directly on owner, not inherited ones, and opens them even when
     * private. Pass null as object for a static field.
     */
    private static Object field(Class<?> owner, Object object, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** The main looper's scheduler that runs nothing once its process has ended. */
    private static final class MainThread extends Scheduler {
        /**
         * Volatile because setup writes it on the test thread while RxJava's pool threads may call
         * schedule.
         */
        volatile boolean ended;

        @Override
        public Worker createWorker() {
            // Each worker wraps a fresh worker on whatever looper is the main one when
            // createWorker is called.
            Worker worker = AndroidSchedulers.from(Looper.getMainLooper()).createWorker();
            return new Worker() {
                @Override
                public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
                    // Once the process has ended nothing is posted, and the caller gets a handle
                    // that is already disposed.
                    if (ended) {
                        return Disposables.disposed();
                    }
                    return worker.schedule(() -> {
                        // Checked again when the task runs, so tasks posted before the end,
                        // delayed ones included, are skipped.
                        if (!ended) {
                            run.run();
                        }
                    }, delay, unit);
                }

                @Override
                public void dispose() {
                    // Disposal is passed through, which cancels whatever this worker posted to the
                    // looper.
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    }
}
