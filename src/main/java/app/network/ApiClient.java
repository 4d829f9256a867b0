/*
 * Builds one Retrofit client that parses JSON with Gson over an OkHttp client with fixed timeouts
 * and no reuse of idle connections. initInstance replaces the shared static instance with a fresh
 * client on every call.
 */
package app.network;

import com.google.gson.Gson;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public Retrofit retrofit;
    public static ApiClient instance;

    public ApiClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        okHttpClientBuilder.connectTimeout(40L, timeUnit);
        okHttpClientBuilder.readTimeout(60L, timeUnit);
        okHttpClientBuilder.writeTimeout(60L, timeUnit);
        okHttpClientBuilder.retryOnConnectionFailure(true);
        // Zero idle connections with a one-nanosecond keep-alive means a finished connection is
        // not kept for reuse, so each call opens a new one.
        ConnectionPool connectionPool = new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS);
        okHttpClientBuilder.connectionPool(connectionPool);
        Retrofit.Builder clientBuilder = new Retrofit.Builder();
        String baseUrl = "http://ip-api.com";

        clientBuilder.baseUrl(baseUrl);
        Gson gson = new Gson();

        GsonConverterFactory factory = GsonConverterFactory.create(gson);
        clientBuilder.addConverterFactory(factory);
        // Assigned before clientBuilder.build() runs, so the built client carries every setting above.
        clientBuilder.client(okHttpClientBuilder.build());
        retrofit = clientBuilder.build();
    }

    /**
     * The static instance field stays null until this runs, so callers must call it before they
     * read instance.
     */
    public static void initInstance() {
        synchronized (ApiClient.class) {
            instance = new ApiClient();
        }
    }

}
