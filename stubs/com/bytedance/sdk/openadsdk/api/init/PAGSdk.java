/*
 * Stand-in for the Pangle SDK (not served here). Like the SDK in test mode: init reports success
 * through its callback unless a test sets PAGSdk.failInit; once it has, a load fills unless a test
 * sets PAGSdk.failLoads, a show reports showed, then dismissed. Only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

public class PAGSdk {
    /** Set by a test to make every load fail. */
    public static boolean failLoads;
    /** Set by a test to make the next init fail. */
    public static boolean failInit;
    private static boolean initSuccess;

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        initSuccess = !failInit;
        if (initSuccess) {
            callback.success();
        } else {
            callback.fail(4000, "init failed for " + config.appId);
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
