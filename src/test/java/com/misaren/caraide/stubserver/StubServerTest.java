package com.misaren.caraide.stubserver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Smoke check: the stand-in server answers on the app's hosts (https app server, http py server). */
public class StubServerTest {

    private final OkHttpClient client = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private String get(String url) throws Exception {
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void smsCodeThenRegister() throws Exception {
        String phone = "13912345678";
        assertTrue(get("https://m.carservice.example/api/Getyzm.ashx?phone=" + phone).contains("\"status\":0"));
        String code = StubServer.lastSmsCode(phone);
        assertNotNull(code);
        String reply = get("https://m.carservice.example/api/signUser.ashx?phone=" + phone + "&yzm=" + code + "&psw=abc123");
        assertTrue(reply, reply.contains("\"userid\""));
    }

    @Test
    public void carLogos() throws Exception {
        String reply = get("http://py.carservice.example/car/logos");
        assertTrue(reply, reply.contains("\"car_name\""));
    }
}
