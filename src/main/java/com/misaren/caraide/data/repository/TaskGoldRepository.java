/*
 * Keeps the user's point-task progress in one locally stored TaskPoint row and claims task points
 * from the server. Every update follows the same read-modify-save cycle: query() loads the row,
 * creating and saving an all-zero row the first time, and one setter changes it before it is saved
 * back. requestTaskGold is the only method that talks to the server. When a claim succeeds, it
 * moves the matching local field on and then posts EmptyMarker so listeners can reload. The
 * canClaim checks and the capped share counters both use the same two daily targets.
 */
package com.misaren.caraide.data.repository;

import com.misaren.caraide.data.local.LocalDataSource;
import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.taskgold.TaskPoint;
import com.misaren.caraide.data.remote.RetrofitManager;
import com.misaren.caraide.holder.EmptyMarker;
import com.misaren.caraide.util.LogUtils;
import com.misaren.caraide.util.RxBus;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Point tasks: the progress kept on the phone (one TaskPoint row) and claiming a task's points.
 * Steps: 0 not done, 1 done and claimable, 2 claimed.
 */
public class TaskGoldRepository {

    /**
     * Log tag shared by the error path of requestTaskGold.
     */
    private static final String TAG = LogUtils.getClassTag(TaskGoldRepository.class);
    /**
     * Daily cap for article shares. updateShareArticleSize never counts past it, and
     * canClaimShareArticle turns false once the count reaches it.
     */
    private static final int SHARE_ARTICLE_TARGET = 3;
    /**
     * Daily cap for shares to pay. With a target of 1, a single counted share closes the task for
     * the day.
     */
    private static final int SHARE_TO_PAY_TARGET = 1;

    /**
     * Claims task p on the server (0 check-in, 2 share article, 3 share to pay, 4 first inquire,
     * 5 first submit, 6 first pay, 7 deal success); on success records it and posts EmptyMarker.
     */
    public static void requestTaskGold(final int p) {
        // The server call runs first, and only a reply that gets through RxRepository.verify()
        // reaches the success consumer. A failure goes to the error consumer, which only logs, so
        // nothing changes locally and no EmptyMarker is posted.
        RetrofitManager.getService().requestTaskGold(p)
                .compose(RxRepository.verify())
                .subscribe(new Consumer<ResponseWrapper>() {
                    @Override
                    public void accept(ResponseWrapper wrapper) throws Exception {
                        // Share tasks (2, 3) bump a daily counter, while the one-off tasks (4 to
                        // 7) are set to step 2, claimed. Check-in (0) and any other value update
                        // nothing locally but still post EmptyMarker.
                        switch (p) {
                            case 2:
                                updateShareArticleSize();
                                break;
                            case 3:
                                updateShareToPaySize();
                                break;
                            case 4:
                                updateFirstInquire(2);
                                break;
                            case 5:
                                updateFirstSubmit(2);
                                break;
                            case 6:
                                updateFirstPay(2);
                                break;
                            case 7:
                                updateDealSuccess(2);
                                break;
                        }
                        RxBus.post(new EmptyMarker());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.errorWithThrowable(TAG, throwable);
                    }
                });
    }

    /**
     * The stored progress; created empty on first use.
     */
    public static TaskPoint query() {
        // Only the first row is ever read or written, so the progress is treated as a single
        // record.
        List<TaskPoint> points = LocalDataSource.getInstance().queryAll(TaskPoint.class);
        if (!points.isEmpty()) {
            return points.get(0);
        }
        // The first call after install or after deleteTask() lands here. It saves zeros so that
        // later reads and updates work on the same stored row.
        TaskPoint point = new TaskPoint(0, 0, 0, 0, 0, 0, 0, 0);
        LocalDataSource.getInstance().save(point);
        return point;
    }

    /**
     * A new day: the daily share counts start again.
     */
    public static void resetEveryDayData() {
        // Only the two daily share counters are cleared. The one-off first-inquire, first-submit,
        // first-pay and deal-success steps stay as they are.
        TaskPoint point = query();
        point.setShareArticleSize(0);
        point.setShareToPaySize(0);
        LocalDataSource.getInstance().save(point);
    }

    public static void updateShareArticleSize() {
        TaskPoint point = query();
        // The count is capped at the target. For example, 2 becomes 3, and 3 stays 3, so repeated
        // claims cannot push the stored count past the target.
        point.setShareArticleSize(Math.min(point.getShareArticleSize() + 1, SHARE_ARTICLE_TARGET));
        LocalDataSource.getInstance().save(point);
    }

    public static void updateShareToPaySize() {
        TaskPoint point = query();
        // Same cap with a target of 1: 0 becomes 1, and 1 stays 1.
        point.setShareToPaySize(Math.min(point.getShareToPaySize() + 1, SHARE_TO_PAY_TARGET));
        LocalDataSource.getInstance().save(point);
    }

    /**
     * Sets the step for the first inquire to the given value (0, 1 or 2) without checking the
     * current value.
     */
    public static void updateFirstInquire(int state) {
        TaskPoint point = query();
        point.setFirstInquire(state);
        LocalDataSource.getInstance().save(point);
    }

    public static void updateFirstSubmit(int state) {
        TaskPoint point = query();
        point.setFirstSubmit(state);
        LocalDataSource.getInstance().save(point);
    }

    public static void updateFirstPay(int state) {
        TaskPoint point = query();
        point.setFirstPay(state);
        LocalDataSource.getInstance().save(point);
    }

    public static void updateDealSuccess(int state) {
        TaskPoint point = query();
        point.setDealSuccess(state);
        LocalDataSource.getInstance().save(point);
    }

    /**
     * True while today's article shares have not reached the target.
     */
    public static boolean canClaimShareArticle() {
        // Reads through query(), so on a fresh install the count is 0 and this returns true.
        return query().getShareArticleSize() < SHARE_ARTICLE_TARGET;
    }

    public static boolean canClaimShareToPay() {
        return query().getShareToPaySize() < SHARE_TO_PAY_TARGET;
    }

    /**
     * Logout: the progress belongs to the user.
     */
    public static void deleteTask() {
        // Clears every TaskPoint row. The next query() recreates an all-zero row, so the next user
        // starts from nothing.
        LocalDataSource.getInstance().getmLiteOrm().deleteAll(TaskPoint.class);
    }
}
