/*
 * Builds the OkHttpClient and Retrofit instance used for backend calls, attaching a fixed set of
 * headers to every request. The constructor reads cached country, carrier and device values from
 * AppUtils preferences and builds the Authorization value from a nonce, native-lib strings and
 * fixed parts. All header values are captured when the client is built and are not read again
 * afterwards. getInstance returns a lazily built shared instance, while resetInstance and
 * checkPing replace it so that changed preferences take effect.
 */
package com.fast.vpn.data;

import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.util.MacosUtils;
import com.fast.vpn.util.X509Utils;

import app.ads.StringUtils;
import app.core.vpn.ping.PingHelper;
import app.util.AppUtils;
import com.google.gson.Gson;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class BaseService {

    static {
        // The native methods below need native-lib to be loaded; this runs once, when the class is
        // first initialized.
        System.loadLibrary("native-lib");
    }

    /**
     * This and service() are implemented in native-lib, and both feed header values.
     */
    public native String Ignoringaction();

    public native String service();

    public Retrofit retrofit;
    public OkHttpClient httpClient;
    public MacosUtils macosUtils = new MacosUtils();

    public BaseService() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        String infoIpLocal = AppUtils.getStringPref("PREF_IP_LOCAL", "");

        try {
            // The results are unused; any exception is printed and construction continues.
            ItemAppSetting.getInstance().getAndroidMsg();
            macosUtils.provider.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String nonce = macosUtils.getAddress();
        String countryCode = "";
        String carrierCode = "";
        // The country code comes from the cached IpLocalModel JSON. If PREF_IP_LOCAL is empty, or
        // its code normalizes to empty, PREF_CARRIER_COUNTRY_CODE is used instead.
        if (!infoIpLocal.isEmpty()) {
            IpLocalModel ipLocalModel = new Gson().fromJson(infoIpLocal, IpLocalModel.class);
            countryCode = StringUtils.normalize(ipLocalModel.getCountryCode());
        }

        if (countryCode.isEmpty()) {
            countryCode = AppUtils.getStringPref("PREF_CARRIER_COUNTRY_CODE", "");
            countryCode = StringUtils.normalize(countryCode);
        }

        carrierCode = AppUtils.getStringPref("PREF_CARRIER_CODE", "");
        carrierCode = StringUtils.normalize(carrierCode);

        // logging interceptor settings
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        Map<String, String> headers = new LinkedHashMap<>();

        // The value is the nonce followed by X509Utils.hash of the nonce joined with native,
        // resource, preference and fixed parts, so changing any part or its order changes the
        // result.
        String authorization = nonce + X509Utils.hash(nonce + Ignoringaction()
                + "f324r" + FastVpnApplication.application.getString(R.string.apps)
                + AppUtils.getStringPref("dy245", "")
                + "s".concat("concat")
                + "android.kiwi.english.app");
        headers.put("Authorization", authorization);
        headers.put("DeviceType", "1");
        // AppId is the text before the first # in service(); if there is no #, it is the whole
        // string.
        headers.put("AppId", service().split("#")[0]);
        headers.put("AppPackage", "kiwivpn.connectip.ipchanger.unblocksites");
        headers.put("DeviceToken", "");
        headers.put("Token", "");
        headers.put("Version", "36");
        headers.put("CountryCode", countryCode);
        String deviceId = AppUtils.getStringPref("4D6561737572656D656E7420576F72", "");
        headers.put("DeviceId", deviceId);
        headers.put("FConnect", macosUtils.provider.getId() + FastVpnApplication.application.getPackageName());
        headers.put("Carrier", carrierCode);

        // interceptor, connect/read/call timeouts, retry on failure and an idle-free connection pool
        httpClientBuilder.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            return chain.proceed(request.build());
        });
        httpClientBuilder.addInterceptor(interceptor);
        // The connect timeout comes from preferences (5 seconds if unset), while read and write
        // timeouts are fixed at 60 seconds.
        httpClientBuilder.connectTimeout(AppUtils.getIntPref("PREF_CONNECTION_TIMEOUT", 5), TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.retryOnConnectionFailure(true);

        // With zero idle connections and a 1-nanosecond keep-alive, connections are effectively
        // not reused between requests.
        ConnectionPool pool = new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS);
        httpClientBuilder.connectionPool(pool);
        String domain = AppUtils.getStringPref("PREF_DOMAIN_LAST", "https://backend.example");
        // For an https domain, specs are tried in order: MODERN_TLS first, then a TLS 1.2 spec
        // with all enabled cipher suites. Other domains keep OkHttp's default specs.
        if (domain.startsWith("https")) {
            // extra connection spec allowing TLS 1.2 with every enabled cipher suite
            ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
            builder.tlsVersions(TlsVersion.TLS_1_2);
            builder.allEnabledCipherSuites();
            ConnectionSpec spec = builder.build();
            httpClientBuilder.connectionSpecs(Arrays.asList(
                    ConnectionSpec.MODERN_TLS,
                    spec
            ));
        }
        httpClient = httpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(domain);
        Gson jsonParser = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(jsonParser);
        builder.addConverterFactory(converterFactory);
        builder.client(httpClient);
        retrofit = builder.build();
    }

    public static volatile BaseService instance = null;

    /**
     * This is double-checked locking, and the volatile field ensures other threads see a fully
     * constructed instance.
     */
    public static BaseService getInstance() {
        if (instance == null) {
            synchronized (BaseService.class) {
                if (instance == null) {
                    instance = new BaseService();
                }
            }
        }
        return instance;
    }

    public static void checkPing() {
        // Only when getPing() is 1: the client is rebuilt first, then PingHelper.run is called.
        if (ItemAppSetting.getInstance().getPing() == 1) {
            resetInstance();
            PingHelper.run();
        }
    }


    /**
     * The instance is always replaced, and code still holding the old instance keeps using the old
     * client and headers.
     */
    public static void resetInstance() {
        synchronized (BaseService.class) {
            instance = new BaseService();
        }
    }
}
