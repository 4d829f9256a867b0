/*
 * Sets the static instance, application and context handles in onCreate, before other code reads
 * them, then initialises the utility helpers and Firebase. The failed-domain list lives on that
 * single instance.
 */
package com.fast.vpn;

import android.app.Application;
import android.content.Context;

import com.fast.vpn.model.ItemDomain;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * The application: static handles for code without a Context, the preferences, and the list of
 * backend domains that failed (sent with the next settings request, emptied at every splash).
 */
public class FastVpnApplication extends Application {
    public static FastVpnApplication instance;
    public static Application application;
    public static Context context;

    /**
     * domainLogs is set from this field once, so reassigning either field later would leave two
     * lists; add and clear in place to keep them one.
     */
    public List<ItemDomain> listErrorDomain = new ArrayList<>();
    /** The presenters record failures under this name; it is the same list. */
    public List<ItemDomain> domainLogs = listErrorDomain;
    public boolean adsDisabled;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        application = this;
        context = getApplicationContext();
        AppUtils.init(this);
        FirebaseApp.initializeApp(this);
    }
}
