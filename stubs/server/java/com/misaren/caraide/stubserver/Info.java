package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.APP;
import static com.misaren.caraide.stubserver.StubServer.PY;
import static com.misaren.caraide.stubserver.StubServer.error;
import static com.misaren.caraide.stubserver.StubServer.map;
import static com.misaren.caraide.stubserver.StubServer.ok;
import static com.misaren.caraide.stubserver.StubServer.okMsg;
import static com.misaren.caraide.stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weather and oil prices per city, bulletin, home banner, app update, posts and videos (data files), feedback,
 * static images; IP location (Sina, Baidu) and the Baidu AI token.
 */
final class Info {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static JsonObject weather;
    private static JsonObject content;
    private static JsonArray posts;
    private static final Map<String, String[]> OIL = new HashMap<>();

    private Info() {
    }

    static String staticUrl(String name) {
        return "http://" + PY + "/static/" + name;
    }

    static void init() {
        weather = Data.json("weather.json").getAsJsonObject();
        content = Data.json("content.json").getAsJsonObject();
        posts = Data.json("posts.json").getAsJsonArray();
        for (String[] r : Data.table("oil-prices.tsv")) OIL.put(r[0], new String[]{r[1], r[2], r[3]});

        route(APP, "/api/gettq.ashx", Info::weather);
        route(APP, "/api/getqy.ashx", Info::oil);
        route(APP, "/api/setfk.ashx", Info::feedback);
        route(PY, "/bulletin", r -> ok(withImage(content.getAsJsonObject("bulletin"))));
        route(PY, "/image/home", r -> ok(withImage(content.getAsJsonObject("banner"))));
        route(PY, "/app/update", Info::update);
        route(PY, "/articles/*", Info::articles);
        route(PY, "/posts/*", Info::postsAll);
        route(PY, "/videos/*", Info::videos);
        route(PY, "/post/*", Info::postPage);
        route(PY, "/static/*", Info::file);
        route("int.dpool.sina.com.cn", "/iplookup/iplookup.php", Info::sina);
        route("api.map.baidu.com", "/location/ip", Info::baidu);
        route("api.map.baidu.com", "/reverse_geocoding/v3/", Cities::reverseGeocode);
        route("aip.baidubce.com", "/oauth/2.0/token", Info::aipToken);
    }

    private static String city(String c) {
        c = c == null ? "" : c.trim();
        return c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
    }

    private static JsonObject withImage(JsonObject o) {
        JsonObject copy = o.deepCopy();
        if (o.has("image")) copy.addProperty("image", staticUrl(o.get("image").getAsString()));
        return copy;
    }

    /**
     * gettq.ashx (not wrapped): {"value":[{city, realtime, pm25, weathers, indexes, alarms, weatherDetailsInfo}]};
     * keys as the app's Weather model has them (realtime wD/wS/sD; 3-hour items startTime, weather,
     * highestTemperature). Times and weekdays are filled in from now.
     */
    /** The asked city; without one, the city of the caller's IP (as the IP-location services find it). */
    private static String askedCity(Req r) {
        String city = r.s("city");
        String[] place = place(r.clientIp);
        return city(city == null || city.isEmpty() ? place == null ? "" : place[2] : city);
    }

    private static StubServer.Reply weather(Req r) {
        String city = askedCity(r);
        JsonObject v = weather.has(city) ? weather.getAsJsonObject(city).deepCopy() : Cities.weather(city);
        if (v == null) return StubServer.Reply.json(404, map("value", new ArrayList<>()));
        v.addProperty("city", city);
        v.getAsJsonObject("realtime").addProperty("time", StubServer.now());
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonElement w : v.getAsJsonArray("weathers")) {
            w.getAsJsonObject().addProperty("week", WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1]);
            w.getAsJsonObject().addProperty("date", day.format(cal.getTime()));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        cal = Calendar.getInstance();
        for (JsonElement h : v.getAsJsonObject("weatherDetailsInfo").getAsJsonArray("weather3HoursDetailsInfos")) {
            h.getAsJsonObject().addProperty("startTime", full.format(cal.getTime()));
            cal.add(Calendar.HOUR_OF_DAY, 3);
        }
        JsonArray value = new JsonArray();
        value.add(v);
        JsonObject o = new JsonObject();
        o.add("value", value);
        return StubServer.Reply.json(o);
    }

    /** getqy.ashx: z90/z92/z95 of the city ("0" = not sold), else of its province (cities.tsv). */
    private static StubServer.Reply oil(Req r) {
        String[] p = OIL.containsKey(askedCity(r)) ? OIL.get(askedCity(r)) : OIL.get(Cities.province(askedCity(r)));
        if (p == null) return error("暂无该城市的油价");
        return ok(map("city", askedCity(r), "z90", p[0], "z92", p[1], "z95", p[2]));
    }

    private static StubServer.Reply feedback(Req r) {
        String msg = r.s("msg", "").trim();
        if (msg.isEmpty()) return error("请填写反馈内容");
        Map<String, Object> f = map("name", r.s("name"), "phone", r.s("phone"), "msg", msg, "mver", r.s("mver"),
                "model", r.s("model"), "verid", r.s("verid"), "time", StubServer.now());
        StubServer.log("feedback: " + f);
        return okMsg("感谢您的反馈");
    }

    /** app/update: the latest release; must_update when the caller is below the lowest supported version. */
    private static StubServer.Reply update(Req r) {
        JsonObject u = content.getAsJsonObject("update");
        int min = u.get("min_version_code").getAsInt();
        return ok(map("version_code", u.get("version_code").getAsInt(), "version_name", u.get("version_name").getAsString(),
                "update_message", u.get("update_message").getAsString(),
                "must_update", r.i("version_code", 0) < min ? 1 : 0,
                "apk_url", staticUrl(u.get("apk_url").getAsString())));
    }

    private static boolean isVideo(JsonObject p) {
        return p.has("video_path") && !p.get("video_path").getAsString().isEmpty();
    }

    private static String str(JsonObject p, String k) {
        return p.has(k) ? p.get(k).getAsString() : "";
    }

    /** WordPressPost: a video has no type_name (the list then shows it as a video row); a post without a cover has none. */
    private static Map<String, Object> post(JsonObject p) {
        List<String> images = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("image_list")) images.add(staticUrl(e.getAsString()));
        String cover = !p.has("cover") ? null : str(p, "cover").isEmpty() ? "" : staticUrl(str(p, "cover"));
        Map<String, Object> m = map("id", p.get("id").getAsInt(), "title", str(p, "title"), "content", str(p, "content"),
                "cover", cover, "image", images.isEmpty() ? cover : images.get(0), "image_list", images,
                "display_url", "http://" + PY + "/post/" + p.get("id").getAsInt(), "o_source", str(p, "source"),
                "source", str(p, "source"), "create_time", str(p, "create_time"), "video_path", str(p, "video_path"));
        if (!isVideo(p)) m.put("type_name", str(p, "type_name"));
        return m;
    }

    /** WordPressPostVideo keys (the existing model). */
    private static Map<String, Object> postVideo(JsonObject p) {
        Map<String, Object> m = post(p);
        List<String> videos = new ArrayList<>();
        if (isVideo(p)) videos.add(str(p, "video_path"));
        return map("id", p.get("id").getAsInt(), "post_title", m.get("title"), "post_content", m.get("content"),
                "post_name", "post-" + p.get("id").getAsInt(), "guid", m.get("display_url"), "type_id", p.get("type").getAsInt(),
                "type_name", str(p, "type_name"), "is_video", isVideo(p), "source_id", 0, "source", m.get("source"),
                "video_duration", str(p, "video_duration"), "thumbnail", m.get("cover"), "post_author", 1,
                "post_date", m.get("create_time"), "images", m.get("image_list"), "videos", videos);
    }

    private static List<JsonObject> select(int type, boolean videosOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : posts) {
            JsonObject p = e.getAsJsonObject();
            if ((type < 0 || p.get("type").getAsInt() == type) && (!videosOnly || isVideo(p))) list.add(p);
        }
        return list;
    }

    private static StubServer.Reply articles(Req r) {
        String[] t = r.tail("/articles/");
        if (t.length < 3) return StubServer.Reply.notFound();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : StubServer.page(select(Integer.parseInt(t[0]), false), Integer.parseInt(t[1]), Integer.parseInt(t[2]))) {
            out.add(post(p));
        }
        return ok(out);
    }

    private static StubServer.Reply videos(Req r) {
        String[] t = r.tail("/videos/");
        if (t.length < 2) return StubServer.Reply.notFound();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : StubServer.page(select(-1, true), Integer.parseInt(t[0]), Integer.parseInt(t[1]))) out.add(postVideo(p));
        return ok(out);
    }

    private static StubServer.Reply postsAll(Req r) {
        String[] t = r.tail("/posts/");
        if (t.length < 2) return StubServer.Reply.notFound();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject p : StubServer.page(select(-1, false), Integer.parseInt(t[0]), Integer.parseInt(t[1]))) {
            out.add(postVideo(p));
        }
        return ok(out);
    }

    private static StubServer.Reply postPage(Req r) {
        String[] t = r.tail("/post/");
        for (JsonObject p : select(-1, false)) {
            if (t.length > 0 && String.valueOf(p.get("id").getAsInt()).equals(t[0])) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(p, "title")
                        + "</title></head><body><h1>" + str(p, "title") + "</h1><p>" + str(p, "content") + "</p></body></html>";
                return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return StubServer.Reply.notFound();
    }

    private static StubServer.Reply file(Req r) {
        String name = r.path.substring("/static/".length());
        byte[] b = name.contains("..") ? null : Data.bytes("files/" + name);
        if (b == null) return StubServer.Reply.notFound();
        return new StubServer.Reply(200, name.endsWith(".png") ? "image/png" : "application/octet-stream", b);
    }

    // ---- outside services: IP location and the Baidu AI token ---------------------------------------------

    /** ip-cities.tsv: IP prefix, province, city, longitude, latitude; the longest matching prefix wins. */
    private static String[] place(String ip) {
        String[] best = null;
        for (String[] row : Data.table("ip-cities.tsv")) {
            if (ip.startsWith(row[0]) && (best == null || row[0].length() > best[0].length())) best = row;
        }
        return best;
    }

    private static StubServer.Reply sina(Req r) {
        String[] p = place(r.clientIp);
        if (p == null) return StubServer.Reply.json(map("ret", -1, "ip", r.clientIp));
        return StubServer.Reply.json(map("ret", 1, "start", -1, "end", -1, "country", "中国", "province", p[1],
                "city", p[2], "district", "", "isp", "", "type", "", "desc", ""));
    }

    private static StubServer.Reply baidu(Req r) {
        String[] p = place(r.clientIp);
        // No ak is checked here, so any caller is located. Baidu's IP location service rejects a
        // request that has no valid ak.
        if (p == null) return StubServer.Reply.json(map("status", 1002, "message", "ip not found"));
        return StubServer.Reply.json(map("address", "CN|" + p[1] + "|" + p[2] + "|None|None|0|0", "status", 0,
                "content", map("address", p[1] + "省" + p[2] + "市",
                        "address_detail", map("city", p[2] + "市", "city_code", 0, "district", "", "province", p[1] + "省",
                                "street", "", "street_number", ""),
                        "point", map("x", p[3], "y", p[4]))));
    }

    private static StubServer.Reply aipToken(Req r) {
        // Any non-empty client_id and client_secret get a token here. Baidu's token service gives
        // one only when they match a registered application.
        if (!"client_credentials".equals(r.s("grant_type")) || r.s("client_id", "").isEmpty()
                || r.s("client_secret", "").isEmpty()) {
            return StubServer.Reply.json(401, map("error", "invalid_client", "error_description", "unknown client id"));
        }
        return StubServer.Reply.json(map("access_token", "24." + StubServer.randomDigits(32), "expires_in", 2592000,
                "scope", "public brain_all_scope", "session_key", StubServer.randomDigits(24), "session_secret",
                StubServer.randomDigits(16), "refresh_token", "25." + StubServer.randomDigits(32)));
    }
}
