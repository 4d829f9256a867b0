/*
 * Turns incoming Firebase data messages into local notifications and stores refreshed device
 * tokens in preferences. onMessageReceived reads title, messenger, image, type, package, link and
 * version from the data map, using string resources as defaults for title and message. It then
 * picks a target Intent by matching type against PushType values: a store page for an app that
 * isn't installed, the splash screen, a web link, or a store page for an update whose version is
 * above 32. Any exception is caught, so a bad payload produces no notification rather than a
 * crash.
 */
package com.fast.vpn.common;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.fast.vpn.SplashActivity;
import com.fast.vpn.model.PushType;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import kiwivpn.connectip.ipchanger.unblocksites.R;

import ads.callbacks.NotificationHelper;
import app.util.AppUtils;

public class MessagingService extends FirebaseMessagingService {
    public NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // AppUtils is initialized here when prefs is still null, because the preference
            // helpers below depend on it.
            if (AppUtils.prefs == null) {
                AppUtils.init(this);
            }
            // The helper is created once per service instance and reused for later messages.
            if (notificationHelper == null) {
                notificationHelper = new NotificationHelper(this);
            }

            String title = "";
            String messenger = "";
            String image = null;
            String type = null;
            String packageName = null;
            String link = null;
            String version = null;

            if (remoteMessage.getData().get("title") != null) {
                title = remoteMessage.getData().get("title");
            } else {
                title = getResources().getString(R.string.app_name);
            }

            if (remoteMessage.getData().get("messenger") != null) {
                messenger = remoteMessage.getData().get("messenger");
            } else {
                messenger = getString(kiwivpn.connectip.ipchanger.unblocksites.R.string.you_have_new_msg);
            }

            if (remoteMessage.getData().get("image") != null) {
                image = remoteMessage.getData().get("image");
            }
            if (remoteMessage.getData().get("type") != null) {
                type = remoteMessage.getData().get("type");
            }
            if (remoteMessage.getData().get("package") != null) {
                packageName = remoteMessage.getData().get("package");
            }
            if (remoteMessage.getData().get("link") != null) {
                link = remoteMessage.getData().get("link");
            }
            if (remoteMessage.getData().get("version") != null) {
                version = remoteMessage.getData().get("version");
            }

            Intent main = new Intent(this, SplashActivity.class);
            Intent intent;

            // A message without a type produces no notification.
            if (type == null)
                return;

            // Each PushType value is turned into text with "" + and compared ignoring case.
            if (type.equalsIgnoreCase("" + PushType.INSTALL_APP.getValues())) {
                try {
                    // If resolveActivity returns null, no installed app handles market:, and the
                    // thrown exception moves control to the web fallback below.
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName));
                    if (intent.resolveActivity(getPackageManager()) == null)
                        throw new android.content.ActivityNotFoundException();
                } catch (android.content.ActivityNotFoundException anfe) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(
                                    "https://play.google.com/store/apps/details?id="
                                            + packageName));
                }
                boolean isInstalled = false;
                PackageManager pm = getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so a
                    // notification is shown only for apps that are not installed.
                    pm.getPackageInfo(packageName,
                            PackageManager.GET_ACTIVITIES);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalled = false;
                }
                if (!isInstalled) {
                    notificationHelper.showNotification(title,
                            messenger, "", intent, image);
                }
            } else if (type.equalsIgnoreCase("" + PushType.OPEN_APP.getValues())) {
                // OPEN_APP notifications open SplashActivity.
                notificationHelper.showNotification(title, messenger, "", main,
                        image);
            } else if (type.equalsIgnoreCase("" + PushType.OPEN_WEB.getValues())) {
                // An OPEN_WEB message with no link shows nothing.
                if (link != null) {
                    try {
                        main = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    } catch (android.content.ActivityNotFoundException anfe) {
                    }
                    notificationHelper.showNotification(title, messenger,
                            "", main,
                            image);
                }
            } else if (type.equalsIgnoreCase("" + PushType.UPDATE.getValues())) {
                Intent updateIntent;
                try {
                    updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    if (updateIntent.resolveActivity(getPackageManager()) == null)
                        throw new android.content.ActivityNotFoundException();
                } catch (android.content.ActivityNotFoundException anfe) {
                    updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                }
                try {
                    // For example, version "33" shows the notification, while "32" does not. A
                    // missing or non-numeric version throws NumberFormatException, which the catch
                    // below absorbs.
                    int versionCode = Integer.parseInt(version);
                    if (version != null &&  versionCode > 32) {
                        notificationHelper.showNotification(title, messenger, "", updateIntent, image);
                    }
                } catch (Exception e) {

                }
            } else if (type.equalsIgnoreCase("" + PushType.NEW_POST.getValues())) {

            } else if (type.equalsIgnoreCase("" + PushType.NEW_COMMENT.getValues())) {

            }
        } catch (Exception e) {
            e.toString();
        }
    }


    @Override
    public void onNewToken(String token) {
        // Each new token overwrites the previous one stored under PREF_DEVICE_TOKEN.
        AppUtils.putStringPref("PREF_DEVICE_TOKEN", token);
    }
}
