package app.network;

import d.g.e.k_2;

import h.i0.e_2;
import h.l;
import h.z;

import java.util.concurrent.TimeUnit;

import k.u;

/**
 * Builds one client against the fixed base URL below. initInstance replaces the shared instance on
 * every call, and earlier references keep the old client.
 */
public class ApiClient {

    public u client;
    public static ApiClient instance;

    public ApiClient() {
        z.b_2 okHttpClientBuilder = new z.b_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        okHttpClientBuilder.b(40L, timeUnit);
        okHttpClientBuilder.c(60L, timeUnit);
        okHttpClientBuilder.z_4 = e_2.c("timeout", 60L, timeUnit);
        okHttpClientBuilder.v = true;
        l connectionPool = new l(0, 1L, TimeUnit.NANOSECONDS);
        okHttpClientBuilder.r_2 = connectionPool;
        u.b_2 clientBuilder = new u.b_2();
        String baseUrl = "http://ip-api.com";

        clientBuilder.a(baseUrl);
        k_2 gson = new k_2();

        k.z.a.a_2 factory = new k.z.a.a_2(gson);
        clientBuilder.d.add(factory);
        // Assigned before clientBuilder.b() runs, so the built client carries every setting above.
        clientBuilder.b = new z(okHttpClientBuilder);
        client = clientBuilder.b();
    }

    public static void initInstance() {
        synchronized (ApiClient.class) {
            instance = new ApiClient();
        }
    }

}
