/*
 * A single static flag shared across the process. It starts false, and nothing here changes it.
 */
package com.fast.vpn.util;

/**
 * Whether a full-screen ad is on screen, so that no other full-screen ad opens over it.
 */
public class PAGAppOpenAdManager {
    public static boolean isShowingAd = false;
}
