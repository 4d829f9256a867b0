/*
 * Robolectric tests for the push message service: each test builds a data message, passes it to
 * onMessageReceived and checks what the notification manager posted and which intent each
 * notification opens. The data key type picks the action: 1 install app, 2 open app, 3 open web
 * link, 4 update. A message without a type posts nothing. Images served by the backend are
 * downloaded into a big-picture notification on its own channel, and a store activity is
 * registered so market links resolve.
 */
package com.fast.vpn.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.fast.vpn.SplashActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.util.AppUtils;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    MessagingService service;
    NotificationManager notifications;
    BackendServer server;

    @Before
    public void createService() throws Exception {
        // Only the server's URL is used here, as the base for image addresses.
        server = Hosted.server();
        service = Robolectric.setupService(MessagingService.class);
        // The device has a store app that takes market:// links.
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        IntentFilter storeLinks = new IntentFilter(Intent.ACTION_VIEW);
        storeLinks.addCategory(Intent.CATEGORY_DEFAULT);
        storeLinks.addDataScheme("market");
        shadowOf(service.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(service.getPackageManager()).addIntentFilterForActivity(store, storeLinks);
        // posted() reads every notification this manager holds, so counts include those from
        // earlier receive calls in the same test.
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Takes keys and values in alternating order; an odd count would read past the end of the
     * array.
     */
    void receive(String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    Intent opens(Notification notification) {
        // Returns the intent saved in the notification's PendingIntent, the one a tap would
        // launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void installAppPostsTheStorePageOnlyWhenTheAppIsMissing() {
        // com.example.game is not installed, so its store page is posted with the given title.
        receive("type", "1", "package", "com.example.game", "title", "Try it", "messenger", "A new game");
        assertEquals(1, posted().size());
        assertEquals("market://details?id=com.example.game", opens(posted().get(0)).getDataString());
        assertEquals("Try it", shadowOf(posted().get(0)).getContentTitle().toString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.owned";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // For an installed package nothing new is posted, so the count stays at the one from the
        // first message.
        receive("type", "1", "package", "com.example.owned");
        assertEquals(1, posted().size());
    }

    @Test
    public void openAppFallsBackToTheAppNameAndTheNewMessageText() {
        // With no title or messenger keys, the app name and the new message string fill in, and
        // the notification's channel has been created.
        receive("type", "2");
        Notification notification = posted().get(0);
        assertEquals(SplashActivity.class.getName(), opens(notification).getComponent().getClassName());
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(service.getString(R.string.you_have_new_msg), shadowOf(notification).getContentText().toString());
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    public void openWebOpensTheLink() {
        receive("type", "3", "link", "https://news.example/post");
        assertEquals("https://news.example/post", opens(posted().get(0)).getDataString());
    }

    @Test
    public void updateIsPostedOnlyForANewerVersion() {
        // Version 32 posts nothing and 34 posts the store page, so the running app's version is at
        // least 32 and below 34.
        receive("type", "4", "package", "kiwivpn.connectip.ipchanger.unblocksites", "version", "32");
        assertTrue(posted().isEmpty());
        receive("type", "4", "package", "kiwivpn.connectip.ipchanger.unblocksites", "version", "34");
        assertEquals("market://details?id=kiwivpn.connectip.ipchanger.unblocksites", opens(posted().get(0)).getDataString());
    }

    @Test
    public void aMessageWithoutTypeIsDropped() {
        receive("title", "Hello");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void anImageIsDownloadedAndShownBig() {
        // The image downloads from the server, so it appears as EXTRA_PICTURE and the notification
        // uses fast_Vpn_big.
        receive("type", "2", "image", server.url() + "images/push.png");
        Notification notification = posted().get(0);
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("fast_Vpn_big", notification.getChannelId());
    }

    @Test
    public void aFailingImageStillPostsTheNotification() {
        // The missing image fails to load, yet the notification is still posted without a picture,
        // on the plain fast_Vpn channel.
        receive("type", "2", "image", server.url() + "images/missing.png");
        Notification notification = posted().get(0);
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("fast_Vpn", notification.getChannelId());
    }

    @Test
    public void aNewTokenIsStored() {
        // The new token is written to PREF_DEVICE_TOKEN.
        service.onNewToken("token-1");
        assertEquals("token-1", AppUtils.getStringPref("PREF_DEVICE_TOKEN", ""));
    }
}
