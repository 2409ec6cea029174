package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.APP;
import static com.misaren.caraide.stubserver.StubServer.error;
import static com.misaren.caraide.stubserver.StubServer.map;
import static com.misaren.caraide.stubserver.StubServer.ok;
import static com.misaren.caraide.stubserver.StubServer.route;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Violation orders (代办): submit, list, detail, papers uploaded for them; uploaded files kept and served back;
 * the Alipay/WeChat sign endpoints answer with an order to pay, which is paid only when a test calls markPaid.
 */
final class Orders {

    /** A paper an order needs; index "H" driving licence, "A" vehicle licence (the codes MultiplePayActivity sends). */
    static final class Files2Bean {
        String url = "";
        String msg;
        String index;
    }

    /** An order as the app's OrderData reads it (status codes as OrderStatusPresenter; iszf 0 unpaid 1 paid 2 refunded). */
    static final class OrderData {
        long orderid;
        String c;
        int wzid;
        String address;
        String msg;
        String msg2 = "";
        String time;
        String time2;
        int fine;
        double znj;
        int fw;
        double yhjje;
        int deductpoint;
        int iszf;
        int status;
        String lxr;
        String phone;
        String dirno;
        String dirfileno;
        List<Files2Bean> files2 = new ArrayList<>();
        transient int userId;
        transient String file;
    }

    private static final Map<Long, OrderData> ORDERS = new LinkedHashMap<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();   // url -> bytes
    private static long nextOrder = 100001;
    private static int nextFile = 1;

    private Orders() {
    }

    static void init() {
        route(APP, "/api/Setdzinfo.ashx", Orders::submit);
        route(APP, "/api/Getdzlist.ashx", Orders::list);
        route(APP, "/api/Getdzinfo.ashx", Orders::detail);
        route(APP, "/api/Updatefile.ashx", Orders::upload);
        route(APP, "/upload/*", Orders::download);
        route(APP, "/api/gggasdasd.ashx", Orders::aliSign);
        route(APP, "/api/wxnuvbuabuasd.ashx", Orders::wxSign);
    }

    static OrderData get(String id) {
        try {
            return ORDERS.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static List<OrderData> ofUser(int userId) {
        List<OrderData> list = new ArrayList<>();
        for (OrderData o : ORDERS.values()) if (o.userId == userId) list.add(o);
        return list;
    }

    /** True when an order for this violation was carried out (7 or 11). */
    static boolean handled(int recordid) {
        for (OrderData o : ORDERS.values()) if (o.wzid == recordid && (o.status == 7 || o.status == 11)) return true;
        return false;
    }

    private static boolean live(OrderData o) {
        return o.status != 8 && o.status != 12 && o.status != 14 && o.status != 15;
    }

    static double total(OrderData o) {
        if (o.yhjje != 0 && o.fw < o.yhjje) return o.fine + o.znj;
        return o.fine + o.znj + o.fw - o.yhjje;
    }

    static boolean markPaid(String id) {
        OrderData o = get(id);
        if (o == null) return false;
        if (o.iszf == 0) {
            o.iszf = 1;
            o.status = 3;
        }
        return true;
    }

    static boolean setStatus(String id, int status) {
        OrderData o = get(id);
        if (o == null) return false;
        o.status = status;
        if (status == 8 && o.iszf == 1) o.iszf = 2;
        return true;
    }

    /** Setdzinfo.ashx c plate, wzid violation, lxr/phone contact, Yhjid coupon, yzm SMS code to that phone (guests). */
    private static StubServer.Reply submit(Req r) {
        Accounts.User u = Accounts.current(r);
        Cars.ViolationData v = Cars.VIOLATIONS.get(r.i("wzid", -1));
        if (v == null || !v.plate.equals(r.s("c")) || Orders.handled(v.recordid)) return error("没有找到该违章记录");
        if (v.iscan != 1) return error("该违章暂不支持代办");
        for (OrderData o : ORDERS.values()) if (o.wzid == v.recordid && live(o)) return error("该违章已提交过订单");
        String lxr = r.s("lxr", "").trim(), phone = r.s("phone", "");
        if (lxr.isEmpty()) return error("请填写联系人");
        // a signed-in user's order comes without a code (the app hides the code row); a guest's needs the code sent
        if (u == null && !Accounts.checkCode(phone, r.s("yzm"))) return error("验证码错误或已过期");
        Points.Coupon coupon = null;
        int couponId = r.i("Yhjid", 0);
        if (couponId > 0) {
            coupon = u == null ? null : Points.coupon(u, couponId);
            if (coupon == null || Points.status(coupon) != 0 || coupon.typeid != 0) return error("优惠券不可用");
        }
        OrderData o = new OrderData();
        o.orderid = nextOrder++;
        o.userId = u == null ? 0 : u.id;
        o.c = v.plate;
        o.wzid = v.recordid;
        o.address = v.address;
        o.msg = v.msg;
        o.time = v.time;
        o.time2 = StubServer.now();
        o.fine = v.fine;
        o.znj = v.znj;
        o.fw = v.fw;
        o.deductpoint = v.deductpoint;
        o.lxr = lxr;
        o.phone = phone;
        o.dirno = r.s("dirno", "");
        o.dirfileno = r.s("dirfileno", "");
        if (coupon != null) {
            coupon.status = 1;
            o.yhjje = coupon.je;
        }
        // points deducted: the driving licence (H) and the vehicle licence (A) are needed
        o.file = v.deductpoint > 0 ? "HA" : "";
        for (char c : o.file.toCharArray()) {
            Files2Bean f = new Files2Bean();
            f.index = String.valueOf(c);
            f.msg = c == 'H' ? "驾驶证正副本照片" : "行驶证正副本照片";
            o.files2.add(f);
        }
        ORDERS.put(o.orderid, o);
        return ok(map("orderid", o.orderid, "file", o.file));
    }

    /** Getdzlist.ashx page + c (plate) or statue (status; -1 all). */
    private static StubServer.Reply list(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        List<OrderData> list = new ArrayList<>();
        for (OrderData o : ofUser(u.id)) {
            if (r.s("c") != null && !r.s("c").isEmpty() && !o.c.equals(r.s("c"))) continue;
            if (r.i("statue", -1) >= 0 && o.status != r.i("statue", -1)) continue;
            list.add(o);
        }
        Collections.reverse(list);
        return ok(StubServer.page(list, r.i("page", 1), 10));
    }

    private static StubServer.Reply detail(Req r) {
        OrderData o = get(r.s("orderid", ""));
        return o == null ? error("订单不存在") : ok(o);
    }

    /**
     * Updatefile.ashx multipart (part names as ServerRepository sends them): file, orderid ("" when none),
     * type (the order paper's index, or 1 avatar / 2 car papers), p (flag). A paper of an order is filed there.
     */
    private static StubServer.Reply upload(Req r) {
        if (r.files.isEmpty()) return error("请选择要上传的文件");
        Req.Upload f = r.files.get(0);
        String name = f.fileName == null ? "" : f.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String url = "https://" + APP + "/upload/" + (nextFile++) + ext;
        FILES.put(url, f.bytes);
        OrderData order = get(r.s("orderid", ""));
        if (order != null) {
            for (Files2Bean paper : order.files2) if (paper.index.equals(r.s("type"))) paper.url = url;
        }
        return ok(map("url", url));
    }

    static byte[] fileBytes(String url) {
        return url == null ? null : FILES.get(url.replace("http://", "https://"));
    }

    private static StubServer.Reply download(Req r) {
        byte[] b = fileBytes("https://" + APP + r.path);
        if (b == null) return StubServer.Reply.notFound();
        String type = r.path.endsWith(".png") ? "image/png" : "image/jpeg";
        return new StubServer.Reply(200, type, b);
    }

    /** The orders named by "a|b|c" that can be paid, or an error message. */
    private static Object payable(String ids) {
        List<OrderData> list = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split("\\|")) {
            OrderData o = get(id);
            if (o == null) return "订单不存在";
            if (o.iszf != 0) return "订单已支付";
            if (!live(o)) return "订单已关闭";
            list.add(o);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static StubServer.Reply aliSign(Req r) {
        Object p = payable(r.s("orderid"));
        if (p instanceof String) return StubServer.Reply.json(map("status", 1, "msg", p, "sign", ""));
        double sum = 0;
        for (OrderData o : (List<OrderData>) p) sum += total(o);
        return StubServer.Reply.json(map("status", 0, "msg", "ok",
                "sign", alipayOrder(r.s("orderid"), sum, "违章代办").replace("&", "&amp;")));
    }

    @SuppressWarnings("unchecked")
    private static StubServer.Reply wxSign(Req r) {
        Object p = payable(r.s("orderid"));
        if (p instanceof String) return StubServer.Reply.json(400, StubServer.fail((String) p));
        return StubServer.Reply.json(wxPrepay(r.s("orderid")));
    }

    /** An Alipay app-pay order string for the Alipay stand-in. */
    static String alipayOrder(String tradeNo, double amount, String subject) {
        String biz = StubServer.GSON.toJson(map("out_trade_no", tradeNo, "total_amount", String.format("%.2f", amount),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        try {
            // The sign here is 32 random decimal digits, unlike Alipay, where the sign of an
            // app-pay order string is an RSA2 signature over the other parameters, made with the
            // merchant's private key.
            return "app_id=2021000000000000&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + URLEncoder.encode(StubServer.now(), "UTF-8") + "&version=1.0&sign=" + StubServer.randomDigits(32);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A WeChat pay request (the SDK's PayReq fields) for the WeChat stand-in. */
    static Map<String, Object> wxPrepay(String tradeNo) {
        // The prepayid here is "wx" plus random digits rather than an id issued by a WeChat Pay
        // unified order. The sign is the first 32 characters, upper-cased, of Cars.sha256 over the
        // trade number plus random digits. In WeChat Pay, the sign is computed over appid,
        // partnerid, prepayid, package, noncestr and timestamp with the merchant's key.
        return map("appid", "wx0000000000000000", "partnerid", "1900000109",
                "prepayid", "wx" + StubServer.randomDigits(20), "package", "Sign=WXPay",
                "noncestr", StubServer.randomDigits(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", Cars.sha256((tradeNo + StubServer.randomDigits(8)).getBytes(StandardCharsets.UTF_8)).substring(0, 32)
                        .toUpperCase(), "out_trade_no", tradeNo);
    }
}
