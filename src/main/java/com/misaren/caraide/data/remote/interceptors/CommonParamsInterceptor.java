/*
 * OkHttp interceptor that rewrites the URL of each request to the app's own hosts. It adds
 * platform and ver when they are absent and, if a user is signed in, also adds userid and
 * userphone. Requests to any other host pass through untouched, so third-party services never
 * receive these parameters.
 */
package com.misaren.caraide.data.remote.interceptors;

import com.misaren.caraide.BuildConfig;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.data.model.user.UserInfo;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common parameters and the signed-in user's identity to every request for the app's own
 * back ends (as query parameters, whatever the method); the user-specific endpoints carry none.
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // Only hosts ending in the app's own domain are rewritten; every other request is sent
        // exactly as it was built.
        if (!url.host().endsWith("carservice.example")) {
            return chain.proceed(request);
        }
        HttpUrl.Builder builder = url.newBuilder();
        // Added only when missing, so calls that already send a signed platform and ver (sign2 in
        // ServerRepository) keep their own values and no duplicate parameter is sent.
        if (url.queryParameter("platform") == null) builder.addQueryParameter("platform", "android");
        if (url.queryParameter("ver") == null) builder.addQueryParameter("ver", BuildConfig.VERSION_NAME);
        // Checks for the application instance first; without it, or with no user signed in, the
        // request carries no user parameters.
        UserInfo user = MainApp.getInstance() == null ? null : MainApp.getUserInfo();
        if (user != null) {
            // not "phone": that is already a parameter of several endpoints
            builder.addQueryParameter("userid", String.valueOf(user.getUserid()));
            builder.addQueryParameter("userphone", user.getPhone());
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
