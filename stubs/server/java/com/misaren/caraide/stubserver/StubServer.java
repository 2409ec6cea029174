package com.misaren.caraide.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's own servers (m.carservice.example, py.carservice.example, m.carhelper.example) and for
 * the WeChat, Baidu and Sina addresses the app calls. JDK HttpServer on 127.0.0.1:80 and HttpsServer on :443;
 * src/test/hosts points every host name here. State lives in memory, reference data in stub-data/ (data files
 * from stubs/server/data). Replies of the app's servers: {"status":0,"msg":"ok","data":...}, failure status 1 without data.
 * The signed-in user comes from the common query parameters `userid` (and `userphone`) of CommonParamsInterceptor.
 * Test hooks: {@link #lastSmsCode(String)}, {@link #markPaid(String)}, {@link #setOrderStatus(String, int)},
 * {@link #setDown(boolean)}.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Random RANDOM = new SecureRandom();
    static final String APP = "m.carservice.example";
    static final String PY = "py.carservice.example";

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static boolean started;
    private static volatile boolean down;

    private StubServer() {
    }

    /** Registers a handler for host + path; a path ending in "/*" takes every path below it. */
    static void route(String host, String path, Handler h) {
        ROUTES.put(host + path, h);
    }

    /**
     * Starts both servers once; when the ports are taken (a copy already running) that copy is used. The key
     * store is stub-server.p12 beside the trust store the tests name (javax.net.ssl.trustStore), else in target/.
     */
    public static synchronized void start() {
        String trust = System.getProperty("javax.net.ssl.trustStore");
        File dir = trust == null ? new File("target") : new File(trust).getAbsoluteFile().getParentFile();
        start(new File(dir, "stub-server.p12").getPath());
    }

    public static synchronized void start(String keyStore) {
        if (started) return;
        Accounts.init();
        Cars.init();
        Orders.init();
        Points.init();
        FuelCards.init();
        Info.init();
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getLoopbackAddress();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 0);
            http.createContext("/", StubServer::dispatch);
            http.setExecutor(pool);
            http.start();
            log("http on 127.0.0.1:80");
        } catch (BindException e) {
            log("port 80 taken: using the copy already running");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
            https.createContext("/", StubServer::dispatch);
            https.setExecutor(pool);
            https.start();
            log("https on 127.0.0.1:443 (" + keyStore + ")");
        } catch (BindException e) {
            log("port 443 taken: using the copy already running");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    public static void main(String[] args) {
        if (args.length > 0) start(args[0]);
        else start();
        log("running; stop with Ctrl-C");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    // ---- test hooks --------------------------------------------------------------------------------------

    /** The last SMS code sent to this phone (null if none); no SMS gateway here, the code is also logged. */
    public static String lastSmsCode(String phone) {
        synchronized (StubServer.class) {
            return Accounts.lastCode(phone);
        }
    }

    /** The payment service's word that an order (violation or fuel-card order; "a|b" for several) is paid. */
    public static boolean markPaid(String orderId) {
        synchronized (StubServer.class) {
            boolean any = false;
            for (String id : orderId.split("\\|")) {
                any |= Orders.markPaid(id) || FuelCards.markPaid(id);
            }
            return any;
        }
    }

    /** The back office moving an order on (violation order codes as OrderStatusPresenter; fuel card 1/2). */
    public static boolean setOrderStatus(String orderId, int status) {
        synchronized (StubServer.class) {
            return Orders.setStatus(orderId, status) || FuelCards.setStatus(orderId, status);
        }
    }

    /** The network drops (true) or is back (false): while it is down, every request is answered 503. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    // ---- dispatch ----------------------------------------------------------------------------------------

    private static void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.toLowerCase().replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        try {
            Req req = new Req(ex, path);
            Handler h = find(host, path);
            if (down) {
                reply = new Reply(503, "text/plain; charset=utf-8", "unreachable".getBytes());
            } else if (h == null) {
                reply = Reply.notFound();
            } else {
                synchronized (StubServer.class) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, fail("服务器错误: " + e));
        }
        log(ex.getRequestMethod() + " " + (ex instanceof HttpsExchange ? "https://" : "") + host + ex.getRequestURI() + " -> " + reply.code);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Handler find(String host, String path) {
        Handler h = ROUTES.get(host + path);
        String p = path;
        while (h == null && p.lastIndexOf('/') > 0) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = ROUTES.get(host + p + "/*");
        }
        return h;
    }

    private static SSLContext sslContext(String keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- shared helpers ----------------------------------------------------------------------------------

    /** The app servers' wrapper: status 0 = success. */
    static Reply ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("msg", "ok");
        m.put("data", data == null ? "" : data);
        return Reply.json(200, m);
    }

    static Reply okMsg(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("msg", msg);
        m.put("data", "");
        return Reply.json(200, m);
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("msg", msg);
        return m;
    }

    static Reply error(String msg) {
        return Reply.json(200, fail(msg));
    }

    /** Page of a list; pages start at 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= all.size()) return new java.util.ArrayList<>();
        return new java.util.ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    /** One reply: status code, content type, body. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(int code, Object o) {
            return new Reply(code, "application/json; charset=utf-8",
                    GSON.toJson(o).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }

        static Reply json(Object o) {
            return json(200, o);
        }

        static Reply notFound() {
            return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes());
        }
    }
}
