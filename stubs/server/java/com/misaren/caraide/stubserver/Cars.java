package com.misaren.caraide.stubserver;

import static com.misaren.caraide.stubserver.StubServer.APP;
import static com.misaren.caraide.stubserver.StubServer.PY;
import static com.misaren.caraide.stubserver.StubServer.error;
import static com.misaren.caraide.stubserver.StubServer.map;
import static com.misaren.caraide.stubserver.StubServer.ok;
import static com.misaren.caraide.stubserver.StubServer.okMsg;
import static com.misaren.caraide.stubserver.StubServer.route;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Cars bound to a user, the traffic office's records (vehicles, violations, driving licences from data files),
 * car logos and series, and the vehicle-licence scan (driving.ashx).
 */
final class Cars {

    /** A bound car; field names are the JSON keys of the app's Car (c plate, c2 VIN, c3 engine no, A/H papers). */
    static final class Car {
        String c;
        String c2;
        String c3;
        String A = "";
        String H = "";
        String logo = "";
        int cxid;
        String cxname = "";
        int issms;
        String time;
        int money;
        int score;
        int untreated;
    }

    /** A violation as the app's ViolationData reads it. */
    static final class ViolationData {
        int recordid;
        int fine;
        int iscan;
        int deductpoint;
        double znj;
        int fw;
        String msg;
        String address;
        String time;
        int ismss;
        int FractionTypeid;
        transient String plate;
    }

    static final class CarLogo {
        int id;
        String car_group;
        String car_name;
        String car_image;
    }

    static final class CarSeries {
        int id;
        String image;
        String series_name;
        String series_group;
        transient int logoId;
    }

    /** plate -> {VIN, engine no} as the traffic office has them. */
    private static final Map<String, String[]> VEHICLES = new HashMap<>();
    static final Map<Integer, ViolationData> VIOLATIONS = new LinkedHashMap<>();
    private static final Map<String, String[]> DRIVERS = new HashMap<>();     // licence no -> {file no, points}
    private static final List<CarLogo> LOGOS = new ArrayList<>();
    private static final List<CarSeries> SERIES = new ArrayList<>();
    /** The look of a vehicle-licence picture ({@link #look}) -> {plate, VIN, engine no}. */
    private static final Map<int[], String[]> SCANS = new LinkedHashMap<>();
    /** Cars sent with Setclinfo.ashx without a user (plate -> car). */
    private static final Map<String, Car> SUBMITTED = new HashMap<>();

    private Cars() {
    }

    static void init() {
        for (String[] r : Data.table("vehicles.tsv")) VEHICLES.put(r[0], new String[]{r[1], r[2]});
        for (String[] r : Data.table("violations.tsv")) {
            ViolationData v = new ViolationData();
            v.plate = r[0];
            v.recordid = Integer.parseInt(r[1]);
            v.time = r[2];
            v.address = r[3];
            v.msg = r[4];
            v.fine = Integer.parseInt(r[5]);
            v.deductpoint = Integer.parseInt(r[6]);
            v.znj = Double.parseDouble(r[7]);
            v.fw = Integer.parseInt(r[8]);
            v.iscan = Integer.parseInt(r[9]);
            v.FractionTypeid = Integer.parseInt(r[10]);
            VIOLATIONS.put(v.recordid, v);
        }
        for (String[] r : Data.table("drivers.tsv")) DRIVERS.put(r[0], new String[]{r[1], r[2]});
        for (String[] r : Data.table("car-logos.tsv")) {
            CarLogo l = new CarLogo();
            l.id = Integer.parseInt(r[0]);
            l.car_group = r[1];
            l.car_name = r[2];
            l.car_image = Info.staticUrl(r[3]);
            LOGOS.add(l);
        }
        LOGOS.sort(Comparator.comparing((CarLogo l) -> l.car_group));
        for (String[] r : Data.table("car-series.tsv")) {
            CarSeries s = new CarSeries();
            s.id = Integer.parseInt(r[0]);
            s.logoId = Integer.parseInt(r[1]);
            s.series_group = r[2];
            s.series_name = r[3];
            s.image = Info.staticUrl(r[4]);
            SERIES.add(s);
        }
        for (String[] r : Data.table("licence-scans.tsv")) SCANS.put(look(Data.bytes(r[0])), new String[]{r[1], r[2], r[3]});

        route(APP, "/api/Getbdcllist.ashx", Cars::carList);
        route(APP, "/api/Setdbclsms.ashx", Cars::smsRemind);
        route(APP, "/api/Setclinfo.ashx", Cars::submitCar);
        route(APP, "/api/Setclbdzjinfo.ashx", Cars::papers);
        route(APP, "/api/Setclbdcxinfo.ashx", Cars::series);
        route(APP, "/api/Setdbcllist.ashx", Cars::bindOrDelete);
        route(APP, "/api/Jszcf.ashx", Cars::licencePoints);
        route(APP, "/api/Getwzlist.ashx", Cars::violations);
        route(PY, "/car/logos", r -> ok(LOGOS));
        route(PY, "/car/series/*", Cars::seriesOf);
        route("m.carhelper.example", "/api/ai/driving.ashx", Cars::scan);
    }

    /** Open violations of a plate: those with no order that was carried out. */
    static List<ViolationData> open(String plate) {
        List<ViolationData> list = new ArrayList<>();
        for (ViolationData v : VIOLATIONS.values()) {
            if (v.plate.equals(plate) && !Orders.handled(v.recordid)) list.add(v);
        }
        return list;
    }

    private static StubServer.Reply carList(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        for (Car car : u.cars.values()) {
            car.money = 0;
            car.score = 0;
            List<ViolationData> open = open(car.c);
            for (ViolationData v : open) {
                car.money += v.fine;
                car.score += v.deductpoint;
            }
            car.untreated = open.size();
        }
        return ok(new ArrayList<>(u.cars.values()));
    }

    /** Setdbclsms.ashx p = plate, c = "1"/"0". */
    private static StubServer.Reply smsRemind(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        String plate = r.s("p"), status = r.s("c");
        Car car = plate == null ? null : u.cars.get(plate);
        if (car == null) return error("没有找到该车辆");
        car.issms = "1".equals(status) ? 1 : 0;
        return okMsg(car.issms == 1 ? "已开启短信提醒" : "已关闭短信提醒");
    }

    private static Car save(Map<String, Car> cars, String plate, String vin, String engine, int issms) {
        Car car = cars.get(plate);
        if (car == null) {
            car = new Car();
            car.c = plate;
            cars.put(plate, car);
        }
        car.c2 = vin == null ? "" : vin;
        car.c3 = engine == null ? "" : engine;
        car.issms = issms;
        car.time = StubServer.now();
        return car;
    }

    private static boolean validPlate(String plate) {
        return plate != null && plate.length() >= 6 && plate.length() <= 9;
    }

    /** Setclinfo.ashx: a car's details, kept on the user's account when one is signed in (binding is Setdbcllist). */
    private static StubServer.Reply submitCar(Req r) {
        Accounts.User u = Accounts.current(r);
        if (!validPlate(r.s("c"))) return error("车牌号码有误");
        save(u == null ? SUBMITTED : u.cars, r.s("c"), r.s("c2"), r.s("c3"), r.i("issms", 0));
        return okMsg("保存成功");
    }

    /** Setdbcllist.ashx p "add": bind plate c (c2 VIN, c3 engine no, p2 SMS flag, cxid series); p "del": remove plate c. */
    private static StubServer.Reply bindOrDelete(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        if ("del".equals(r.s("p"))) {
            return u.cars.remove(r.s("c", "")) != null ? okMsg("删除成功") : error("没有找到该车辆");
        }
        if (!validPlate(r.s("c"))) return error("车牌号码有误");
        Car car = save(u.cars, r.s("c"), r.s("c2"), r.s("c3"), r.i("p2", 0));
        setSeries(car, r.i("cxid", 0));
        return okMsg("绑定成功");
    }

    private static boolean setSeries(Car car, int cxid) {
        for (CarSeries s : SERIES) {
            if (s.id != cxid) continue;
            car.cxid = s.id;
            car.cxname = s.series_name;
            for (CarLogo l : LOGOS) if (l.id == s.logoId) car.logo = l.car_image;
            return true;
        }
        return false;
    }

    private static StubServer.Reply series(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        Car car = u.cars.get(r.s("c", ""));
        if (car == null) return error("没有找到该车辆");
        return setSeries(car, r.i("cxid", 0)) ? okMsg("保存成功") : error("没有找到该车系");
    }

    /** Licence photos of a car (a = vehicle licence, h = driving licence); the vehicle licence photo is learned for scans. */
    private static StubServer.Reply papers(Req r) {
        Accounts.User u = Accounts.current(r);
        if (u == null) return error("请先登录");
        Car car = u.cars.get(r.s("c", ""));
        if (car == null) return error("没有找到该车辆");
        if (r.s("a") != null) car.A = r.s("a");
        if (r.s("h") != null) car.H = r.s("h");
        int[] photo = look(Orders.fileBytes(car.A));
        if (photo != null) SCANS.put(photo, new String[]{car.c, car.c2, car.c3});
        return okMsg("保存成功");
    }

    private static StubServer.Reply licencePoints(Req r) {
        String[] d = DRIVERS.get(r.s("licensenum", ""));
        if (d == null || !d[0].equals(r.s("licenseid"))) return error("驾驶证信息有误，请核对驾驶证号和档案编号");
        return ok(map("license", r.s("licensenum"), "fileNumber", d[0], "score", Integer.parseInt(d[1]),
                "time", StubServer.now()));
    }

    /** Getwzlist.ashx c plate, c2 VIN (or its tail), c3 engine no (or its tail). */
    private static StubServer.Reply violations(Req r) {
        String plate = r.s("c", ""), vin = r.s("c2", ""), engine = r.s("c3", "");
        String[] v = VEHICLES.get(plate);
        if (v == null || vin.length() < 6 || engine.length() < 6
                || !v[0].toUpperCase().endsWith(vin.toUpperCase()) || !v[1].toUpperCase().endsWith(engine.toUpperCase())) {
            return error("车辆信息有误，请核对车牌号、车架号和发动机号");
        }
        return ok(new ArrayList<>(open(plate)));
    }

    private static StubServer.Reply seriesOf(Req r) {
        String[] t = r.tail("/car/series/");
        int logoId = t.length == 0 ? -1 : Integer.parseInt(t[0]);
        List<CarSeries> list = new ArrayList<>();
        for (CarSeries s : SERIES) if (s.logoId == logoId) list.add(s);
        list.sort(Comparator.comparing((CarSeries s) -> s.series_group));
        return ok(list);
    }

    /**
     * Licence scan: a picture that looks like one of the licence pictures in licence-scans.tsv or a photo the server
     * has seen as some car's vehicle licence, whatever its size or JPEG quality.
     */
    private static StubServer.Reply scan(Req r) {
        String image = r.s("image");
        byte[] bytes;
        try {
            bytes = image == null ? null : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length == 0) return StubServer.Reply.json(map("status", 1, "msg", "请上传行驶证照片"));
        String[] car = null;
        int[] seen = look(bytes);
        int best = LOOK_TOLERANCE;
        for (Map.Entry<int[], String[]> e : SCANS.entrySet()) {
            int d = distance(seen, e.getKey());
            if (d < best) {
                best = d;
                car = e.getValue();
            }
        }
        if (car == null) return StubServer.Reply.json(map("status", 1, "msg", "未能识别行驶证，请重新拍摄或手动填写"));
        return StubServer.Reply.json(map("status", 0, "msg", "ok", "data", map("c", car[0], "c2", car[1], "c3", car[2])));
    }

    private static final int LOOK_W = 40, LOOK_H = 26;
    /**
     * The largest grey-level difference (0-255) of a cell under which two looks are one picture: re-encoding and
     * scaling change a cell by up to about 35, other text on a licence by 60 and more.
     */
    private static final int LOOK_TOLERANCE = 48;

    /** A picture's grey levels averaged over a 40x26 grid; null if it is no picture. */
    static int[] look(byte[] image) {
        BufferedImage img;
        try {
            img = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        } catch (java.io.IOException e) {
            img = null;
        }
        if (img == null) return null;
        long[] sum = new long[LOOK_W * LOOK_H];
        long[] n = new long[sum.length];
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                int cell = y * LOOK_H / img.getHeight() * LOOK_W + x * LOOK_W / img.getWidth();
                sum[cell] += (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
                n[cell]++;
            }
        }
        int[] look = new int[sum.length];
        for (int i = 0; i < look.length; i++) look[i] = n[i] == 0 ? 0 : (int) (sum[i] / n[i]);
        return look;
    }

    /** The largest difference of a cell between two looks. */
    static int distance(int[] a, int[] b) {
        if (a == null || b == null) return Integer.MAX_VALUE;
        int d = 0;
        for (int i = 0; i < a.length; i++) d = Math.max(d, Math.abs(a[i] - b[i]));
        return d;
    }

    static String sha256(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
