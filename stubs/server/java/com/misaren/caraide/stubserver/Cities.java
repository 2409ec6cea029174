package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The cities of cities.tsv: their province (for oil prices), the nearest one to a place (Baidu reverse geocoding),
 * and the weather of those weather.json leaves out, made from their row in gettq.ashx's shape.
 */
final class Cities {

    private static Map<String, String[]> rows;

    private Cities() {
    }

    private static synchronized Map<String, String[]> rows() {
        if (rows == null) {
            rows = new LinkedHashMap<>();
            for (String[] r : Data.table("cities.tsv")) rows.put(r[0], r);
        }
        return rows;
    }

    static String province(String city) {
        String[] r = rows().get(city);
        return r == null ? null : r[1];
    }

    /** The city's weather from its row (wind, humidity, air, 7 days); null when it has none. */
    static JsonObject weather(String city) {
        String[] r = rows().get(city);
        if (r == null || r.length < 8) return null;
        String[] wind = r[4].split(" "), air = r[6].split(" "), days = r[7].split(",");
        JsonArray weathers = new JsonArray();
        for (String d : days) {
            String[] w = d.split("[ /]");
            JsonObject o = new JsonObject();
            o.addProperty("weather", w[0]);
            o.addProperty("temp_day_c", Integer.parseInt(w[1]));
            o.addProperty("temp_night_c", Integer.parseInt(w[2]));
            weathers.add(o);
        }
        JsonObject today = weathers.get(0).getAsJsonObject();
        int high = today.get("temp_day_c").getAsInt(), low = today.get("temp_night_c").getAsInt();
        int aqi = Integer.parseInt(air[0]);
        String sky = today.get("weather").getAsString(), next = days[1];
        boolean wet = sky.matches(".*[雨雪].*") || next.matches(".*[雨雪].*");
        JsonArray indexes = new JsonArray();
        indexes.add(index("xc", wet ? "不宜" : "较适宜", "洗车指数", wet ? "未来两天有降水，不宜洗车。" : "未来两天无雨，较适宜洗车。"));
        indexes.add(index("ct", high >= 28 ? "炎热" : high >= 18 ? "舒适" : high >= 8 ? "较冷" : "寒冷", "穿衣指数",
                high >= 28 ? "建议穿短衫、短裤等夏季服装。" : high >= 18 ? "建议穿长袖衬衫、单裤等服装。"
                        : high >= 8 ? "建议穿外套、毛衣等服装。" : "建议穿棉衣、羽绒服等冬季服装。"));
        String uv = sky.equals("晴") ? "强" : sky.equals("多云") ? "中等" : "弱";
        indexes.add(index("uv", uv, "紫外线强度指数", "紫外线" + uv + "，外出时" + (uv.equals("弱") ? "无需特别防护。" : "注意防晒。")));
        indexes.add(index("gm", high - low >= 10 ? "较易发" : "少发", "感冒指数",
                high - low >= 10 ? "昼夜温差较大，请注意增减衣服。" : "各项气象条件适宜，发生感冒机率较低。"));
        boolean indoor = wet || aqi > 150;
        indexes.add(index("yd", indoor ? "较不宜" : "适宜", "运动指数", indoor ? "天气不佳，建议在室内运动。" : "天气较好，适宜户外运动。"));
        // every 3 hours from now: the day's weather, its high in the afternoon, its low at night
        JsonArray hours = new JsonArray();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < 8; i++, hour += 3) {
            JsonObject day = weathers.get(hour / 24).getAsJsonObject();
            int h = hour % 24, hi = day.get("temp_day_c").getAsInt(), lo = day.get("temp_night_c").getAsInt();
            int temp = h >= 11 && h <= 17 ? hi : h >= 7 && h <= 20 ? (hi + lo) / 2 : lo;
            JsonObject o = new JsonObject();
            o.addProperty("weather", day.get("weather").getAsString());
            o.addProperty("highestTemperature", String.valueOf(temp));
            hours.add(o);
        }
        JsonObject v = StubServer.GSON.toJsonTree(map(
                "realtime", map("temp", String.valueOf((high + low) / 2), "wD", wind[0], "wS", wind[1], "sD", r[5]),
                "pm25", map("aqi", air[0], "quality", aqi <= 50 ? "优" : aqi <= 100 ? "良" : aqi <= 150 ? "轻度污染"
                                : aqi <= 200 ? "中度污染" : "重度污染",
                        "pm25", air[1], "pm10", air[2], "so2", air[3], "no2", air[4]),
                "alarms", new JsonArray())).getAsJsonObject();
        v.add("weathers", weathers);
        v.add("indexes", indexes);
        JsonObject details = new JsonObject();
        details.add("weather3HoursDetailsInfos", hours);
        v.add("weatherDetailsInfo", details);
        return v;
    }

    private static JsonObject index(String abbreviation, String level, String name, String content) {
        return StubServer.GSON.toJsonTree(map("abbreviation", abbreviation, "level", level, "name", name,
                "content", content)).getAsJsonObject();
    }

    /**
     * reverse_geocoding/v3 location=lat,lng: the nearest city within about 100 km (its name with 市, as Baidu names
     * it); farther away, no city.
     */
    static StubServer.Reply reverseGeocode(Req r) {
        // No ak key or coordtype parameter is read, so every caller gets an answer and the point
        // is taken as plain latitude and longitude. Baidu's reverse geocoding requires a valid ak
        // and reads the point as bd09ll unless coordtype says otherwise.
        String[] at = r.s("location", "").split(",");
        if (at.length != 2) return StubServer.Reply.json(map("status", 2, "message", "Parameter Invalid"));
        double lat, lng;
        try {
            lat = Double.parseDouble(at[0].trim());
            lng = Double.parseDouble(at[1].trim());
        } catch (NumberFormatException e) {
            return StubServer.Reply.json(map("status", 2, "message", "Parameter Invalid"));
        }
        String[] best = null;
        double bestD = 1.0;   // degrees of latitude, squared: about 100 km
        for (String[] c : rows().values()) {
            double dy = Double.parseDouble(c[2]) - lat;
            double dx = (Double.parseDouble(c[3]) - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = c;
            }
        }
        String city = best == null ? "" : best[0] + "市";
        String province = best == null ? "" : best[1] + (best[1].equals(best[0]) ? "市" : "省");
        // The district here is always empty and there is no street. For a point inside China,
        // Baidu fills addressComponent down to the district and street.
        return StubServer.Reply.json(map("status", 0, "result", map("location", map("lng", lng, "lat", lat),
                "formatted_address", province + (province.equals(city) ? "" : city),
                "addressComponent", map("country", best == null ? "" : "中国", "province", province, "city", city,
                        "district", ""))));
    }
}
