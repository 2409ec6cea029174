package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.APP;
import static com.misaren.caraide.stubserver.StubServer.error;
import static com.misaren.caraide.stubserver.StubServer.map;
import static com.misaren.caraide.stubserver.StubServer.ok;
import static com.misaren.caraide.stubserver.StubServer.okMsg;
import static com.misaren.caraide.stubserver.StubServer.route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Accounts: SMS codes, register, login (phone/password and WeChat), password change, user info; WeChat OAuth. */
final class Accounts {

    /** One account with everything the other areas keep per user. */
    static final class User {
        int id;
        String phone;
        String psw;
        String name;
        String img = "";
        String wxOpenId;
        int points;
        String checkInDay = "";
        String shareDay = "";
        int sharedArticles;
        int sharedPays;
        boolean newUserCoupon;
        final Set<Integer> claimed = new HashSet<>();          // once-only tasks 4..7
        final Map<String, Cars.Car> cars = new LinkedHashMap<>();
        final List<Points.PointData> pointLog = new ArrayList<>();
        final List<Points.Coupon> coupons = new ArrayList<>();
        final List<Points.ExchangeRecords> exchanges = new ArrayList<>();
        final Map<Integer, Integer> exchangedCount = new HashMap<>();
    }

    static final Map<Integer, User> USERS = new LinkedHashMap<>();
    private static final Map<String, String[]> CODES = new HashMap<>();     // phone -> {code, millis}
    private static final Map<String, String> LAST_CODE = new HashMap<>();
    private static final long CODE_LIFE = 10 * 60 * 1000L;
    private static int nextId = 1001;

    private Accounts() {
    }

    static void init() {
        for (String[] r : Data.table("users.tsv")) {   // phone, password, name, points
            User u = create(r[0], r[1]);
            u.name = r[2];
            if (r.length > 3 && !r[3].isEmpty()) u.points = Integer.parseInt(r[3]);
        }
        route(APP, "/api/Getyzm.ashx", Accounts::sendCode);
        route(APP, "/api/signUser.ashx", Accounts::register);
        route(APP, "/api/Login.ashx", Accounts::login);
        route(APP, "/api/setNewUserPSW.ashx", Accounts::newPassword);
        route(APP, "/api/Getuserinfo.ashx", Accounts::userInfo);
        route(APP, "/api/Setuserinfo.ashx", Accounts::setUserInfo);
        // WeChat sign-in is not rebuilt: its addresses refuse every code
        route("api.weixin.qq.com", "/sns/oauth2/access_token", Accounts::wxRefused);
        route("api.weixin.qq.com", "/sns/userinfo", Accounts::wxRefused);
    }

    /** The signed-in user from CommonParamsInterceptor's common parameters (userid, else userphone); null when none. */
    static User current(Req r) {
        String id = r.last("userid");
        if (id != null) {
            try {
                return USERS.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return byPhone(r.last("userphone"));
    }

    static User byPhone(String phone) {
        for (User u : USERS.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    static String lastCode(String phone) {
        return LAST_CODE.get(phone);
    }

    /** Checks and uses up the SMS code last sent to this phone. */
    static boolean useCode(String phone, String code) {
        if (!checkCode(phone, code)) return false;
        CODES.remove(phone);
        return true;
    }

    /** Checks the code without using it up (a batch of orders is submitted with one code). */
    static boolean checkCode(String phone, String code) {
        String[] c = phone == null ? null : CODES.get(phone);
        return c != null && c[0].equals(code) && System.currentTimeMillis() - Long.parseLong(c[1]) <= CODE_LIFE;
    }

    private static User create(String phone, String psw) {
        User u = new User();
        u.id = nextId++;
        u.phone = phone;
        u.psw = psw;
        u.name = "车主" + phone.substring(phone.length() - 4);
        USERS.put(u.id, u);
        return u;
    }

    /** UserInfo as the app reads it; jf (points balance) is a name chosen here. */
    private static Map<String, Object> info(User u) {
        return map("userid", u.id, "username", u.name, "phone", u.phone, "img", u.img, "jf", u.points);
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static StubServer.Reply sendCode(Req r) {
        String phone = r.s("phone");
        if (!validPhone(phone)) return error("手机号码格式不正确");
        String code = StubServer.randomDigits(6);
        CODES.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        LAST_CODE.put(phone, code);
        StubServer.log("SMS to " + phone + ": 您的验证码是 " + code + "，10分钟内有效");
        return okMsg("验证码已发送");
    }

    private static StubServer.Reply register(Req r) {
        String phone = r.s("phone"), psw = r.s("psw");
        if (!validPhone(phone)) return error("手机号码格式不正确");
        if (psw == null || psw.length() < 6) return error("密码不能少于6位");
        if (byPhone(phone) != null) return error("该手机号已注册，请直接登录");
        if (!useCode(phone, r.s("yzm"))) return error("验证码错误或已过期");
        return ok(info(create(phone, psw)));
    }

    /** Login.ashx: phone + psw, or wxopenid (alone: find the bound account; with phone + yzm: bind it). */
    private static StubServer.Reply login(Req r) {
        String phone = r.s("phone"), wx = r.s("wxopenid");
        if (wx != null && !wx.isEmpty()) {
            String openId = wx;
            if (phone == null || phone.isEmpty()) {
                for (User u : USERS.values()) if (openId.equals(u.wxOpenId)) return ok(info(u));
                return error("微信授权成功，没有找到绑定信息，请绑定手机号");
            }
            if (!validPhone(phone)) return error("手机号码格式不正确");
            if (!useCode(phone, r.s("yzm"))) return error("验证码错误或已过期");
            User u = byPhone(phone);
            if (u == null) u = create(phone, "");
            for (User other : USERS.values()) if (openId.equals(other.wxOpenId)) other.wxOpenId = null;
            u.wxOpenId = openId;
            return ok(info(u));
        }
        User u = byPhone(phone);
        if (u == null) return error("该手机号未注册");
        if (u.psw.isEmpty() || !u.psw.equals(r.s("psw"))) return error("账号或密码错误");
        return ok(info(u));
    }

    private static StubServer.Reply newPassword(Req r) {
        String phone = r.s("phone"), psw = r.s("psw");
        User u = byPhone(phone);
        if (u == null) return error("该手机号未注册");
        if (psw == null || psw.length() < 6) return error("密码不能少于6位");
        if (!useCode(phone, r.s("yzm"))) return error("验证码错误或已过期");
        u.psw = psw;
        return okMsg("密码修改成功");
    }

    private static StubServer.Reply userInfo(Req r) {
        User u = current(r);
        if (u == null) return error("请先登录");
        return ok(map("img", u.img, "username", u.name, "phone", u.phone));
    }

    private static StubServer.Reply setUserInfo(Req r) {
        User u = current(r);
        if (u == null) return error("请先登录");
        String name = r.s("name"), img = r.s("img");
        if (name != null && !name.trim().isEmpty()) u.name = name.trim();
        if (img != null && !img.isEmpty()) u.img = img;
        return okMsg("修改成功");
    }

    /**
     * Both WeChat addresses always answer errcode 40029 here, whatever code or token the request
     * carries, unlike the real WeChat API, which gives an access token and openid for a valid code
     * and the user's profile for a valid token.
     */
    private static StubServer.Reply wxRefused(Req r) {
        return StubServer.Reply.json(map("errcode", 40029, "errmsg", "invalid code"));
    }
}
