package com.fast.vpn.data;

import a.a.b.b.g.m;

import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.util.MacosUtils;
import com.fast.vpn.util.X509Utils;

import app.core.vpn.ping.PingHelper;
import ads.callbacks.PremiumDialogs;
import d.g.e.k_2;
import d.h.a.c_2;
import d.h.a.i_2;

import h.d0;
import h.l0;
import h.n0.e_2;
import h.o;
import h.p;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import k.c0;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class BaseService {

    static {
        System.loadLibrary("native-lib");
    }

    public native String Ignoringaction();

    public native String service();

    public c0 retrofit;
    public d0 httpClient;
    public MacosUtils macosUtils = new MacosUtils();

    public BaseService() {
        d0.b_2 httpClientBuilder = new d0.b_2();

        String infoIpLocal = m.e("PREF_IP_LOCAL", "");

        try {
            ItemAppSetting.getInstance().getAndroidMsg();
            macosUtils.provider.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hostKewa = macosUtils.getAddress();
        String countryCode = "";
        String carrierCodeKewa = "";
        if (!infoIpLocal.isEmpty()) {
            Object parsed = new k_2().a(infoIpLocal, (Type) IpLocalModel.class);
            IpLocalModel ipLocalModel = (IpLocalModel) m.a(IpLocalModel.class).cast(parsed);
            countryCode = PremiumDialogs.sanitize(ipLocalModel.getCountryCode());
        }

        if (countryCode.isEmpty()) {
            countryCode = m.e("PREF_CARRIER_COUNTRY_CODE", "");
            countryCode = PremiumDialogs.sanitize(countryCode);
        }

        carrierCodeKewa = m.e("PREF_CARRIER_CODE", "");
        carrierCodeKewa = PremiumDialogs.sanitize(carrierCodeKewa);

        // logging interceptor settings
        i_2.a_2 interceptor = new i_2.a_2();
        interceptor.h = c_2.BASIC;
        interceptor.e = 4;
        interceptor.f = "Request";
        i_2.a_2.n = "TAG";
        interceptor.g = "Response";

        String kmBasic1 = hostKewa + X509Utils.hash(hostKewa + Ignoringaction()
                + "f324r" + FastVpnApplication.application.getString(R.string.apps)
                + m.e("dy245", "")
                + "s".concat("concat")
                + "android.kiwi.english.app");
        interceptor.a_5.put("Authorization", kmBasic1);
        interceptor.a_5.put("DeviceType", "1");
        interceptor.a_5.put("AppId", service().split("#")[0]);
        interceptor.a_5.put("AppPackage", "kiwivpn.connectip.ipchanger.unblocksites");
        interceptor.a_5.put("DeviceToken", "");
        interceptor.a_5.put("Token", "");
        interceptor.a_5.put("Version", "36");
        interceptor.a_5.put("CountryCode", countryCode);
        String deviceId = m.e("4D6561737572656D656E7420576F72", "");
        interceptor.a_5.put("DeviceId", deviceId);
        interceptor.a_5.put("FConnect", macosUtils.provider.getId() + m.b(FastVpnApplication.application));
        interceptor.a_5.put("Carrier", carrierCodeKewa);

        // interceptor, connect/read/call timeouts, retry on failure and an idle-free connection pool
        httpClientBuilder.a(new i_2(interceptor, null));
        httpClientBuilder.a(m.a("PREF_CONNECTION_TIMEOUT", 5), TimeUnit.SECONDS);
        httpClientBuilder.b(60L, TimeUnit.SECONDS);
        httpClientBuilder.A = e_2.a("timeout", 60L, TimeUnit.SECONDS);
        httpClientBuilder.w = true;

        o pool = new o(0, 1L, TimeUnit.NANOSECONDS);
        httpClientBuilder.s = pool;
        String domain = m.e("PREF_DOMAIN_LAST", "https://backend.example");
        if (domain.startsWith("https")) {
            // extra connection spec allowing TLS 1.0 with the default cipher suites
            p.a_2 builder = new p.a_2(p.g);
            builder.a(new l0[]{l0.TLS_1_0});
            if (!builder.a) {
                throw new IllegalStateException("no cipher suites for cleartext connections");
            }
            builder.b = null;
            p spec = new p(builder);
            httpClientBuilder.d = e_2.a(Arrays.asList(new p[]{
                    p.g,
                    p.h_3,
                    spec
            }));
        }
        httpClient = new d0(httpClientBuilder);
        c0.b_2 builder = new c0.b_2();
        builder.a(domain);
        k_2 jsonParser = new k_2();
        k.h0.a.a_2 converterFactory = new k.h0.a.a_2(jsonParser);
        builder.d.add(Objects.requireNonNull(converterFactory, "factory == null"));
        builder.b = Objects.requireNonNull(Objects.requireNonNull(httpClient, "client == null"), "factory == null");
        retrofit = builder.a();
    }

    public static BaseService instance = null;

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
        if (ItemAppSetting.getInstance().getPing() == 1) {
            reset();
            PingHelper.run();
        }
    }


    public static void reset() {
        synchronized (BaseService.class) {
            instance = new BaseService();
        }
    }
}
