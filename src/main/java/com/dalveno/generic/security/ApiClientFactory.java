/*
 * Builds Retrofit clients for the main API and the HRMS API with one shared setup: Gson with
 * UpperCamelCase JSON keys, callbacks on the main thread, 300-second timeouts and one interceptor
 * chain. OkHttp runs application interceptors in the order they are added. Each request therefore
 * first gets identity and device headers, is then refused with NoInternetException when the device
 * is offline, and only then reaches the logger, which sees the added headers with the token
 * masked. Every call builds a new client with its own connection pool and network-state subject.
 */
package com.dalveno.generic.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalveno.generic.auth.AuthHeaderProvider;
import com.dalveno.generic.exception.NoInternetException;
import com.dalveno.generic.util.AppVersion;
import com.dalveno.generic.util.DeviceInfo;
import com.dalveno.generic.util.NetworkUtils;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.subjects.BehaviorSubject;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class ApiClientFactory {
    /**
     * Never reassigned in this class, so the logging interceptor is always added; whether it
     * writes anything depends on isDebuggable.
     */
    private static boolean loggingEnabled = true;
    /** Callbacks run on the main thread, as Retrofit does on a device. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static Retrofit createApiClient(final Context context) {
        // UPPER_CAMEL_CASE maps a Java field userName to the JSON key UserName.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base URL whose path lacks a trailing slash, so a system property
        // override must end in one, as the default does.
        String baseUrl = System.getProperty("dalveno.api.url", "http://fmcg.example:8080/fmcgws/");
        builder.baseUrl(baseUrl);
        // Callbacks of enqueued calls run on this executor, which posts them to the UI thread.
        builder.callbackExecutor(MAIN_THREAD);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Five minutes each for connect, read and write; these are separate limits, not one budget
        // for the whole call.
        int timeOutSeconds = 300;
        clientBuilder.connectTimeout(timeOutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(timeOutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(timeOutSeconds, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new HeaderInterceptor(context));
        clientBuilder.addInterceptor(createNetworkActiveInterceptor(context));
        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // keep the auth token out of the log
                    if (message.startsWith("Authorization:")) {
                        message = "Authorization: <redacted>";
                    }
                    Log.d("BizApi", message);
                }
            });
            // BODY logs request and response headers and bodies in debuggable builds; under NONE
            // the logger is never called.
            loggingInterceptor.setLevel(isDebuggable(context) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient client = clientBuilder.build();
        builder.client(client);
        return builder.build();
    }

    /**
     * Same chain as createApiClient apart from its base URL property, its default and the log tag;
     * a change to one method's setup has to be repeated in the other.
     */
    public static Retrofit createHrmsApiClient(final Context context) {
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .create();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(System.getProperty("dalveno.hrms.url", "http://hrms.example:81/v1/public/"));
        builder.callbackExecutor(MAIN_THREAD);
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        int timeOutSeconds = 300;
        clientBuilder.connectTimeout(timeOutSeconds, TimeUnit.SECONDS);
        clientBuilder.readTimeout(timeOutSeconds, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(timeOutSeconds, TimeUnit.SECONDS);
        clientBuilder.addInterceptor(new HeaderInterceptor(context));
        clientBuilder.addInterceptor(createNetworkActiveInterceptor(context));
        if (loggingEnabled) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    // keep the auth token out of the log
                    if (message.startsWith("Authorization:")) {
                        message = "Authorization: <redacted>";
                    }
                    Log.d("BizApiHrms", message);
                }
            });
            loggingInterceptor.setLevel(isDebuggable(context) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            clientBuilder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient client = clientBuilder.build();
        builder.client(client);
        return builder.build();
    }

    public static Retrofit createDefaultApiClient(final Context context) {
        return ApiClientFactory.createApiClient(context);
    }

    /**
     * The subject starts with the availability at build time, and the wrapping lambda refreshes it
     * from NetworkUtils before each check.
     */
    private static Interceptor createNetworkActiveInterceptor(final Context context) {
        final BehaviorSubject<Boolean> networkActive = BehaviorSubject.createDefault(NetworkUtils.isNetworkAvailable(context));
        final NetworkActiveInterceptor interceptor = new NetworkActiveInterceptor(networkActive);
        return chain -> {
            // Must precede intercept: a BehaviorSubject delivers onNext synchronously, so the flag
            // checked next reflects this request, not the previous one.
            networkActive.onNext(NetworkUtils.isNetworkAvailable(context));
            return interceptor.intercept(chain);
        };
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A BehaviorSubject replays its current value on subscribe, so the constructor sets the flag
     * at once. Subscription errors are only logged and leave the last value in place.
     */
    static class NetworkActiveInterceptor implements Interceptor {
        private boolean networkActive;

        public NetworkActiveInterceptor(BehaviorSubject<Boolean> networkActiveSubject) {
            networkActiveSubject.subscribe(
                    (active) -> setNetworkActive(active),
                    (error) -> Log.e("BizApi", "NetworkActive error " + error.getMessage())
            );
        }

        private void setNetworkActive(Boolean active) {
            this.networkActive = active;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Ends the chain before the logger and the network, so an offline call fails at once
            // rather than waiting on the connect timeout.
            if (!this.networkActive) {
                throw new NoInternetException();
            }
            return chain.proceed(chain.request());
        }

    }

    /**
     * Values are fetched per request, so a new token or battery level applies without rebuilding
     * the client.
     */
    static class HeaderInterceptor implements Interceptor {
        private Context context;

        public HeaderInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // addHeader appends rather than replaces, so an existing header of the same name is
            // kept. OkHttp rejects null header values, so each provider must return non-null.
            builder.addHeader("Authorization", AuthHeaderProvider.getAuthHeader(context));
            builder.addHeader("client_type", "MOBILE");
            builder.addHeader("client_uuid", DeviceInfo.getDeviceId(this.context));
            builder.addHeader("os", "Android");
            builder.addHeader("os_version", DeviceInfo.getOsVersion());
            builder.addHeader("app_version", AppVersion.getVersionCode());
            builder.addHeader("app_version_name", AppVersion.getVersionName());
            builder.addHeader("battery_status", DeviceInfo.getBatteryLevelText(this.context));
            // Sends text such as "id: 42, code: E17", built by UserSession.describeUser.
            builder.addHeader("user_info", UserSession.describeUser(this.context));
            Request newRequest = builder.build();
            return chain.proceed(newRequest);
        }
    }
}
