/*
 * Lazily creates one shared instance on first request and ignores the context given. The pro check
 * returns false in every case.
 */
package com.fast.vpn.activity.premium.util;

import android.content.Context;

public class ItemBillingStatus {
  private static ItemBillingStatus itemBillingStatus;

  public static ItemBillingStatus getInstance(Context context) {
    if (itemBillingStatus == null) {
      itemBillingStatus = new ItemBillingStatus();
    }
    return itemBillingStatus;
  }

  public boolean isProVersion() {
    return false;
  }
}
