/*
 * Points, coupons and exchange counts are kept on the Accounts.User held in memory. A coupon's
 * expiry is applied only when status is read, so coupons writes status 2 back once lastday is
 * before today.
 */
package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.APP;
import static com.misaren.caraide.stubserver.StubServer.error;
import static com.misaren.caraide.stubserver.StubServer.map;
import static com.misaren.caraide.stubserver.StubServer.ok;
import static com.misaren.caraide.stubserver.StubServer.okMsg;
import static com.misaren.caraide.stubserver.StubServer.route;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Points: check-in and tasks (Qd.ashx), task status, points log, coupons, gifts and their exchange. */
final class Points {

    /** A points log line; sj = signed amount (5, -100). */
    static final class PointData {
        int sj;
        String msg;
        String day;
    }

    /** status 0 usable, 1 used, 2 expired; typeid 0 violation orders, 1 fuel cards. */
    static final class Coupon {
        int id;
        int je;
        String lastday;
        String name;
        int status;
        int typeid;
    }

    static final class ExchangeRecords {
        String day;
        int jf;
        String logo;
        String msg;
        String title;
    }

    /** A gift; num = how many this user took, limit = how many one user may take. */
    static final class ExchangeType {
        int id;
        int jf;
        int limit;
        String logo;
        String msg;
        int num;
        String title;
        transient boolean newUser;
        transient int je;
        transient int typeid;
        transient int days;
    }

    private static final List<ExchangeType> GIFTS = new ArrayList<>();
    /**
     * REWARD and TASK are indexed by the task code p. Index 1 has no task, and task rejects it
     * through its default branch.
     */
    private static final int[] REWARD = {5, 0, 5, 5, 50, 50, 50, 100};
    private static final String[] TASK = {"每日签到", "", "分享文章", "分享订单", "首次查询违章", "首次提交订单", "首次支付订单", "订单处理成功"};
    private static int nextCoupon = 1;

    private Points() {
    }

    static void init() {
        // id, kind (exchange|newuser), title, points, limit per user, coupon amount, coupon typeid, valid days, logo, msg
        for (String[] r : Data.table("gifts.tsv")) {
            ExchangeType g = new ExchangeType();
            g.id = Integer.parseInt(r[0]);
            g.newUser = r[1].equals("newuser");
            g.title = r[2];
            g.jf = Integer.parseInt(r[3]);
            g.limit = Integer.parseInt(r[4]);
            g.je = Integer.parseInt(r[5]);
            g.typeid = Integer.parseInt(r[6]);
            g.days = Integer.parseInt(r[7]);
            g.logo = Info.staticUrl(r[8]);
            g.msg = r[9];
            GIFTS.add(g);
        }
        route(APP, "/api/Qd.ashx", Points::task);
        route(APP, "/api/Getuserjfstatus.ashx", Points::taskStatus);
        route(APP, "/api/Getjflist.ashx", Points::log);
        route(APP, "/api/Getyhjlist.ashx", Points::coupons);
        route(APP, "/api/Excyhq.ashx", Points::exchange);
        route(APP, "/api/Getlplist.ashx", Points::gifts);
        route(APP, "/api/mylplist.ashx", Points::records);
    }

    static void add(Accounts.User u, int points, String msg) {
        u.points += points;
        PointData p = new PointData();
        p.sj = points;
        p.msg = msg;
        p.day = StubServer.now();
        u.pointLog.add(0, p);
    }

    static Coupon coupon(Accounts.User u, int id) {
        for (Coupon c : u.coupons) if (c.id == id) return c;
        return null;
    }

    static int status(Coupon c) {
        // Dates compare as yyyy-MM-dd strings. A lastday before today sorts lower and counts as
        // expired, while a coupon on its lastday is still usable.
        return c.status == 0 && c.lastday.compareTo(StubServer.today()) < 0 ? 2 : c.status;
    }

    private static void newDay(Accounts.User u) {
        if (!StubServer.today().equals(u.shareDay)) {
            u.shareDay = StubServer.today();
            u.sharedArticles = 0;
            u.sharedPays = 0;
        }
    }

    /** Qd.ashx p: 0 check-in (also without p), 2 share an article (3 a day), 3 share an order (1 a day), 4..7 once. */
    private static StubServer.Reply task(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        newDay(u);
        int p = r.i("p", 0);
        switch (p) {
            case 0:
                if (StubServer.today().equals(u.checkInDay)) return error("今天已经签到过了");
                u.checkInDay = StubServer.today();
                break;
            case 2:
                if (u.sharedArticles >= 3) return error("今天的分享任务已完成");
                u.sharedArticles++;
                break;
            case 3:
                if (u.sharedPays >= 1) return error("今天的分享任务已完成");
                u.sharedPays++;
                break;
            case 4: case 5: case 6: case 7:
                if (u.claimed.contains(p)) return error("该任务奖励已领取");
                if (!done(u, p)) return error("任务尚未完成");
                u.claimed.add(p);
                break;
            default:
                return error("没有该任务");
        }
        add(u, REWARD[p], TASK[p]);
        return okMsg("+" + REWARD[p] + "积分");
    }

    /** The once-only tasks as far as the server can tell (first inquiry: a bound car). */
    private static boolean done(Accounts.User u, int p) {
        if (p == 4) return !u.cars.isEmpty();
        for (Orders.OrderData o : Orders.ofUser(u.id)) {
            // Task 5 counts as done with any order of the user, task 6 with any paid one, and task
            // 7 with one in status 7 or 11.
            if (p == 5 || (p == 6 && o.iszf != 0) || (p == 7 && (o.status == 7 || o.status == 11))) return true;
        }
        return false;
    }

    /** t0 checked in today, t2/t3 shares today, t4..t7 once-only rewards taken (1). */
    private static StubServer.Reply taskStatus(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        newDay(u);
        return ok(map("t0", StubServer.today().equals(u.checkInDay) ? 1 : 0, "t2", u.sharedArticles,
                "t3", u.sharedPays, "t4", flag(u, 4), "t5", flag(u, 5), "t6", flag(u, 6), "t7", flag(u, 7),
                "jf", u.points));
    }

    private static int flag(Accounts.User u, int p) {
        return u.claimed.contains(p) ? 1 : 0;
    }

    private static StubServer.Reply log(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        return ok(StubServer.page(u.pointLog, r.i("page", 1), 10));
    }

    /** Getyhjlist.ashx page, status (-1 all). */
    private static StubServer.Reply coupons(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        int status = r.i("status", -1);
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : u.coupons) {
            c.status = status(c);
            if (status < 0 || c.status == status) list.add(c);
        }
        return ok(StubServer.page(list, r.i("page", 1), 10));
    }

    private static Coupon give(Accounts.User u, ExchangeType g) {
        Coupon c = new Coupon();
        c.id = nextCoupon++;
        c.je = g.je;
        c.name = g.title;
        c.typeid = g.typeid;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, g.days);
        c.lastday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        u.coupons.add(0, c);
        return c;
    }

    /** Excyhq.ashx: p=newuser takes the new-user coupons once; id (+ msg) exchanges points for a gift. */
    private static StubServer.Reply exchange(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        if ("newuser".equals(r.s("p"))) {
            if (u.newUserCoupon) return error("您已领取过新人优惠券");
            u.newUserCoupon = true;
            for (ExchangeType g : GIFTS) if (g.newUser) give(u, g);
            return okMsg("领取成功");
        }
        ExchangeType gift = null;
        for (ExchangeType g : GIFTS) if (!g.newUser && g.id == r.i("id", -1)) gift = g;
        if (gift == null) return error("没有该礼品");
        int taken = u.exchangedCount.getOrDefault(gift.id, 0);
        if (taken >= gift.limit) return error("已达到兑换次数上限");
        if (u.points < gift.jf) return error("积分不足");
        u.exchangedCount.put(gift.id, taken + 1);
        add(u, -gift.jf, "兑换" + gift.title);
        give(u, gift);
        ExchangeRecords rec = new ExchangeRecords();
        rec.day = StubServer.now();
        rec.jf = gift.jf;
        rec.logo = gift.logo;
        rec.msg = gift.msg;
        rec.title = gift.title;
        u.exchanges.add(0, rec);
        return okMsg("兑换成功");
    }

    private static StubServer.Reply gifts(Req r) {
        Accounts.User u = Accounts.current(r);
        List<ExchangeType> list = new ArrayList<>();
        for (ExchangeType g : GIFTS) {
            if (g.newUser) continue;
            g.num = u == null ? 0 : u.exchangedCount.getOrDefault(g.id, 0);
            list.add(g);
        }
        return ok(StubServer.page(list, r.i("page", 1), 10));
    }

    private static StubServer.Reply records(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        return ok(StubServer.page(u.exchanges, r.i("page", 1), 10));
    }
}
