/*
 * Keeps the user's cars in the local LiteOrm table and mirrors changes to the account through
 * ServerRepository. Every lookup rereads the whole table through getCars and matches on the plate
 * string, so no method holds a cached list. Writes copy the stored row's id onto the incoming car,
 * so save overwrites that row instead of inserting a second one. Server calls made only for their
 * side effect subscribe with ignore and logError, so a failure is only logged.
 */
package com.misaren.caraide.data.repository;

import android.app.Activity;

import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.car.Car;
import com.misaren.caraide.dialog.LoginChecker;
import com.misaren.caraide.holder.CarListHolder;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's cars: kept on the phone (table "cars", keyed for the user by plate) and, when logged
 * in, on the account.
 */
public class CarsRepository {

    private static final String TAG = LogUtils.getClassTag(CarsRepository.class);

    /**
     * Runs the full-table query on the calling thread; queryCars wraps the same read for
     * background use.
     */
    public static ArrayList<Car> getCars() {
        return LocalDataSource.getInstance().getmLiteOrm().query(Car.class);
    }

    public static Observable<ArrayList<Car>> queryCars() {
        // fromCallable delays the read until subscription, runs it on the io scheduler and
        // delivers the result on the main thread.
        return Observable.fromCallable(new Callable<ArrayList<Car>>() {
            @Override
            public ArrayList<Car> call() throws Exception {
                return getCars();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * After login: the account's cars that are not on the phone are stored; cars only on the phone
     * are offered for upload (CarListHolder). Emits the stored list.
     */
    public static Observable<List<Car>> syncCars() {
        return ServerRepository.getCarList().map(new Function<List<Car>, List<Car>>() {
            @Override
            public List<Car> apply(List<Car> remoteCars) throws Exception {
                // Example: with local [A, B] and remote [B, C], A goes into localOnly and is
                // posted for upload, C is saved to the phone, B is left as stored, and the result
                // read back holds A, B and C.
                ArrayList<Car> localCars = getCars();
                List<Car> localOnly = new ArrayList<>();
                for (Car car : localCars) {
                    // contains uses Car.equals, so Car's equality decides which cars count as the
                    // same in both loops.
                    if (!remoteCars.contains(car)) localOnly.add(car);
                }
                for (Car car : remoteCars) {
                    if (!localCars.contains(car)) {
                        // Clears the loading flag before writing, so the stored row never keeps a
                        // true flag from the server copy.
                        car.setLoading(false);
                        LocalDataSource.getInstance().save(car);
                    }
                }
                if (!localOnly.isEmpty()) {
                    // Posted only when at least one car exists on the phone alone, so an empty
                    // offer is never sent.
                    RxBus.post(new CarListHolder(localOnly));
                }
                // Rereads the table instead of merging the lists, so the result shows the rows and
                // ids exactly as saved.
                return new ArrayList<Car>(getCars());
            }
        });
    }

    /**
     * Fire-and-forget: nothing reaches the caller, and a failed upload is only logged, so the car
     * stays local-only until the next syncCars offers it again.
     */
    public static void addToRemote(Car car) {
        ServerRepository.setBindCar(car.getPlateNo(), car.getVIN(), car.getEngineNo(), car.getIssms(), car.getSeriesId())
                .subscribe(ignore(), logError());
    }

    /**
     * True when any stored car has exactly this plate. A null plate never matches, because
     * findStored skips cars with no plate and equals(null) is false.
     */
    public static boolean findCar(String plateNo) {
        return findStored(plateNo) != null;
    }

    /**
     * Index of the first car with this plate, in the order getCars returns them, or -1 when there
     * is none. The index only fits a list built from the same query order.
     */
    public static int findCarPosition(String plateNo) {
        ArrayList<Car> cars = getCars();
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getPlateNo().equals(plateNo)) return i;
        }
        return -1;
    }

    /**
     * Sends the car to the server: only its series when opened from the garage (canChooseCar),
     * otherwise the whole car.
     */
    public static Observable<ResponseWrapper> saveCar(String plateNo, String vin, String engineNo, int notify,
                                                      int seriesId, boolean canChooseCar) {
        // With canChooseCar true, the VIN, engine number and notify flag are ignored, and only the
        // plate and seriesId are sent.
        return canChooseCar ? ServerRepository.updateCarSeries(plateNo, seriesId)
                : ServerRepository.submitCar(plateNo, vin, engineNo, notify);
    }

    /**
     * Stores the car, replacing the stored one with the same plate (whose violations it keeps when
     * the car has none).
     */
    public static void syncCar(Car car) {
        // Copying the stored id makes save overwrite that row. When no car has this plate, the car
        // is saved with whatever id it already carries.
        Car stored = findStored(car.getPlateNo());
        if (stored != null) {
            car.setId(stored.getId());
            // Only a null list counts as having no violations, so the stored list is kept; an
            // empty list still replaces it.
            if (car.getDataList() == null) car.setDataList(stored.getDataList());
        }
        LocalDataSource.getInstance().save(car);
    }

    /**
     * Copies only the logo and series onto the stored car with the same plate, and does nothing
     * when that plate is not stored.
     */
    public static void updateCarSystem(Car car) {
        Car stored = findStored(car.getPlateNo());
        if (stored == null) return;
        stored.setLogo(car.getLogo());
        stored.setSeriesId(car.getSeriesId());
        stored.setSeriesName(car.getSeriesName());
        LocalDataSource.getInstance().save(stored);
    }

    /**
     * Edited form values for the stored car with oldPlateNo; its licence photos and violations stay.
     */
    public static void updateCarMsg(Car car, String oldPlateNo) {
        // The lookup uses the old plate, and only the fields set below change; the stored plate is
        // not among them.
        Car stored = findStored(oldPlateNo);
        if (stored == null) return;
        stored.setVIN(car.getVIN());
        stored.setEngineNo(car.getEngineNo());
        stored.setIssms(car.getIssms());
        stored.setTime(car.getTime());
        stored.setLogo(car.getLogo());
        stored.setSeriesId(car.getSeriesId());
        stored.setSeriesName(car.getSeriesName());
        LocalDataSource.getInstance().save(stored);
    }

    /**
     * Stores a refreshed car; withViolations false keeps the stored violations.
     */
    public static void updateCar(Car car, boolean withViolations) {
        // Unlike syncCar, withViolations false replaces the car's list with the stored one even
        // when the car has its own list, and true keeps the car's list even when it is null.
        Car stored = findStored(car.getPlateNo());
        if (stored != null) {
            car.setId(stored.getId());
            if (!withViolations) car.setDataList(stored.getDataList());
        }
        LocalDataSource.getInstance().save(car);
    }

    /**
     * Removes the stored car; fromAccount also removes it from the logged-in user's account.
     */
    public static void deleteCar(Car car, boolean fromAccount) {
        Car stored = findStored(car.getPlateNo());
        // The phone copy is deleted first and separately from the server call. Because a failed
        // remote delete is only logged, syncCars would store the account's copy again.
        if (stored != null) LocalDataSource.getInstance().delete(stored);
        // The remote delete is skipped while the user is logged out, even when fromAccount is
        // true.
        if (fromAccount && LoginChecker.isLoggedIn()) {
            ServerRepository.deleteCar(car.getPlateNo()).subscribe(ignore(), logError());
        }
    }

    /**
     * The list's delete: from the phone and from the account.
     */
    public static void deleteCar(Activity activity, Car car, int position) {
        // activity and position are unused; this call does exactly what deleteCar(car, true) does.
        deleteCar(car, true);
    }

    /**
     * Linear scan over a fresh query that returns the first match, so when two rows share a plate
     * the later ones are never found.
     */
    public static Car findStored(String plateNo) {
        for (Car car : getCars()) {
            if (car.getPlateNo() != null && car.getPlateNo().equals(plateNo)) return car;
        }
        return null;
    }

    /**
     * No-op success handler for the fire-and-forget calls; each call to this method builds a new
     * instance.
     */
    private static Consumer<ResponseWrapper> ignore() {
        return new Consumer<ResponseWrapper>() {
            @Override
            public void accept(ResponseWrapper wrapper) throws Exception {
            }
        };
    }

    /**
     * Error handler for the fire-and-forget calls: it logs the throwable under this class's tag
     * and nothing else.
     */
    private static Consumer<Throwable> logError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.errorWithThrowable(TAG, throwable);
            }
        };
    }
}
