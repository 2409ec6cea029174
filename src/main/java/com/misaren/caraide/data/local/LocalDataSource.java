/*
 * Single access point to one cascade LiteOrm database for the process. save, delete and queryAll
 * call LiteOrm directly and block; query wraps the full-table read in an Observable. getInstance
 * rebuilds the object whenever MainApp's instance has changed.
 */
package com.misaren.caraide.data.local;

import com.litesuits.orm.LiteOrm;
import com.misaren.caraide.MainApp;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The data the app keeps on the phone (cars, orders, fuel cards, point tasks), in one LiteOrm database.
 */
public class LocalDataSource {

    private static final String DB_NAME = "caraide.db";
    /**
     * Guarded by the class lock through the synchronized getInstance.
     */
    private static LocalDataSource INSTANCE;

    private final MainApp app;
    private final LiteOrm mLiteOrm;

    private LocalDataSource() {
        app = MainApp.getInstance();
        // A cascade instance also handles objects related to an entity when it saves, deletes or
        // loads.
        mLiteOrm = LiteOrm.newCascadeInstance(app, DB_NAME);
    }

    /** Follows the running Application, so a new process (or test) opens its own database. */
    public static synchronized LocalDataSource getInstance() {
        // Because of synchronized, two threads calling at once cannot each create an instance.
        if (INSTANCE == null || INSTANCE.app != MainApp.getInstance()) {
            INSTANCE = new LocalDataSource();
        }
        return INSTANCE;
    }

    public LiteOrm getmLiteOrm() {
        return mLiteOrm;
    }

    public long save(Object entity) {
        return mLiteOrm.save(entity);
    }

    public int delete(Object entity) {
        return mLiteOrm.delete(entity);
    }

    /**
     * Blocks on the calling thread; query is the way to read off the main thread.
     */
    public <T> List<T> queryAll(Class<T> claxx) {
        return mLiteOrm.query(claxx);
    }

    /**
     * Reads on the io thread, delivers on the main thread.
     */
    public <T> Observable<List<T>> query(final Class<T> claxx) {
        // fromCallable runs nothing until subscription, and an exception thrown by LiteOrm arrives
        // as onError rather than being thrown.
        return Observable.fromCallable(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                return queryAll(claxx);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
