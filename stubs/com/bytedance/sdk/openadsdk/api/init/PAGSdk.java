/*
 * Stand-in for the Pangle SDK (not served here). Like the SDK in test mode: once init reports
 * success a load fills unless a test sets PAGSdk.failLoads, a show reports showed, then dismissed.
 * Only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGSdk {
    /** Set by a test to make every load fail. */
    public static boolean failLoads;
    private static boolean initSuccess;

    /** What the SDK's init callback reports; the host program sets it once the SDK is up. */
    public static void setInitSuccess(boolean success) {
        initSuccess = success;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
