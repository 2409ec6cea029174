/*
 * Orders live only in memory, with ids counting up from 900001. In this stub the pay routes only
 * return pay data for the caller's own new, unpaid order and never set is_pay, which only markPaid
 * does.
 */
package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.PY;
import static com.misaren.caraide.stubserver.StubServer.error;
import static com.misaren.caraide.stubserver.StubServer.map;
import static com.misaren.caraide.stubserver.StubServer.ok;
import static com.misaren.caraide.stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Fuel-card recharge: amounts on sale (data file), orders, their pay requests; paid only through markPaid. */
final class FuelCards {

    /** FueCardMoney.Entity: money = face value, sell = price. */
    static final class Entity {
        String create_time;
        String card_type;
        int id;
        int money;
        int sell;
    }

    /** A recharge order (FuelCardOrder / FuelCardOrders); status 0 new, 1 done, 2 cancelled; is_pay 1 paid. */
    static final class FuelCardOrders {
        String id;
        int user_id;
        String card_no;
        String phone;
        String create_time;
        int money;
        double total_amount;
        int is_pay;
        int status;
    }

    private static final List<Entity> SHIYOU = new ArrayList<>();
    private static final List<Entity> SHIHUA = new ArrayList<>();
    private static final Map<String, FuelCardOrders> ORDERS = new LinkedHashMap<>();
    private static long nextId = 900001;

    private FuelCards() {
    }

    static void init() {
        // id, card_type (shiyou|shihua), money, sell, create_time
        for (String[] r : Data.table("fuel-cards.tsv")) {
            Entity e = new Entity();
            e.id = Integer.parseInt(r[0]);
            e.card_type = r[1];
            e.money = Integer.parseInt(r[2]);
            e.sell = Integer.parseInt(r[3]);
            e.create_time = r[4];
            (r[1].equals("shiyou") ? SHIYOU : SHIHUA).add(e);
        }
        route(PY, "/type/oilcard/sell", r -> ok(map("shiyou", SHIYOU, "shihua", SHIHUA)));
        route(PY, "/order/oil", FuelCards::submit);
        route(PY, "/order/oil/*", FuelCards::list);
        route(PY, "/pay/alipay/oil/sign", FuelCards::aliPay);
        route(PY, "/pay/wechat/oil", FuelCards::wxPay);
    }

    static boolean markPaid(String id) {
        FuelCardOrders o = ORDERS.get(id.trim());
        if (o == null) return false;
        o.is_pay = 1;
        return true;
    }

    static boolean setStatus(String id, int status) {
        FuelCardOrders o = ORDERS.get(id.trim());
        if (o == null) return false;
        o.status = status;
        return true;
    }

    /** POST order/oil: user_id, money, total_amount (the face value and the price, in either field), phone, card_no. */
    private static StubServer.Reply submit(Req r) {
        Accounts.User u = Accounts.USERS.get(r.i("user_id", -1));
        if (u == null) return error("请先登录");
        String card = r.s("card_no", "").replace(" ", "");
        if (!card.matches("\\d{16,19}")) return error("加油卡号有误");
        // money and total_amount may come in either order. When several items match, the loop
        // keeps the last match, so SHIYOU entries win over SHIHUA ones.
        int a = (int) Math.round(r.d("money", -1)), b = (int) Math.round(r.d("total_amount", -1));
        Entity item = null;
        for (List<Entity> list : java.util.Arrays.asList(SHIHUA, SHIYOU)) {
            for (Entity e : list) {
                if ((e.money == a && e.sell == b) || (e.money == b && e.sell == a)) item = e;
            }
        }
        if (item == null) return error("充值金额有误");
        FuelCardOrders o = new FuelCardOrders();
        o.id = String.valueOf(nextId++);
        o.user_id = u.id;
        o.card_no = card;
        o.phone = r.s("phone", u.phone);
        o.create_time = StubServer.now();
        o.money = item.money;
        o.total_amount = item.sell;
        ORDERS.put(o.id, o);
        return ok(o);
    }

    /** GET order/oil/{user_id}/{page}/{size}, newest first. */
    private static StubServer.Reply list(Req r) {
        String[] t = r.tail("/order/oil/");
        if (t.length < 3) return StubServer.Reply.notFound();
        int userId = Integer.parseInt(t[0]);
        List<FuelCardOrders> list = new ArrayList<>();
        for (FuelCardOrders o : ORDERS.values()) if (o.user_id == userId) list.add(o);
        Collections.reverse(list);
        return ok(StubServer.page(list, Integer.parseInt(t[1]), Integer.parseInt(t[2])));
    }

    private static FuelCardOrders payable(Req r) {
        FuelCardOrders o = ORDERS.get(r.s("order_id", ""));
        return o != null && o.user_id == r.i("user_id", -1) && o.is_pay == 0 && o.status == 0 ? o : null;
    }

    private static StubServer.Reply aliPay(Req r) {
        FuelCardOrders o = payable(r);
        if (o == null) return error("订单不存在或已支付");
        return ok(map("status", 0, "msg", "ok", "sign", Orders.alipayOrder(o.id, o.total_amount, "加油卡充值" + o.money + "元")));
    }

    private static StubServer.Reply wxPay(Req r) {
        FuelCardOrders o = payable(r);
        if (o == null) return error("订单不存在或已支付");
        return ok(Orders.wxPrepay(o.id));
    }
}
