/*
 * Posts a system notification from a title, a message, a timestamp string, a target intent and an
 * optional image URL. showNotification wraps the intent in a PendingIntent. When the URL looks
 * like a web address, it downloads the image on the calling thread. A decoded bitmap produces a
 * big-picture notification on channel "fast_Vpn_big" with a fixed id. Otherwise
 * showSimpleNotification posts a big-text notification on channel "fast_Vpn" with a time-based id.
 * Both paths create their channel on Android O and later before notifying. Because of the network
 * download, Android requires showNotification to run off the main thread when an image URL is
 * given.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class NotificationHelper {

    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Posts nothing when message is null or empty. ticker is never shown as ticker text: it is
     * only parsed as a "yyyy-MM-dd HH:mm:ss" time for the big-picture notification.
     */
    public void showNotification(String title, String message, String ticker, Intent intent, String imageUrl) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing instance of the target
        // activity at the top of the stack, instead of starting a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The current time, cast to int, is the request code, so calls in different milliseconds
        // get distinct PendingIntents rather than updating one. FLAG_IMMUTABLE exists only from
        // API 23, hence the version check.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        // This builder constructor takes no channel, so each path sets a channel id before
        // build().
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Requires more than four characters and a Patterns.WEB_URL match; any other value
            // falls back to the text notification.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                Bitmap bitmap = null;
                HttpURLConnection connection = null;
                // Blocking download. An IOException leaves bitmap null, which routes to the text
                // notification, and the finally block disconnects whenever a connection was
                // opened.
                try {
                    URL url = new URL(imageUrl);
                    connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode as an image, which also
                    // leads to the text fallback.
                    bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) connection.disconnect();
                }
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(title);
                    // Html.fromHtml strips markup for the summary line, while setContentText later
                    // receives the raw message.
                    bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());

                    bigPictureStyle.bigPicture(bitmap);
                    bigPictureStyle.bigLargeIcon(bitmap);
                    // The setWhen value set here is overwritten below by the time parsed from
                    // ticker.
                    builder.setSmallIcon(R.drawable.ic_status_bar).
                            setTicker(title)
                            .setWhen(System.currentTimeMillis())
                            .setAutoCancel(true)
                            .setContentTitle(title)
                            .setContentIntent(pendingIntent)
                            .setSound(alarmSound)
                            .setStyle(bigPictureStyle);

                    @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Stays 0 if ticker does not match the pattern, so the notification time
                    // becomes the epoch.
                    long date = 0;
                    try {

                        Date mDate = simpleDateFormat.parse(ticker);
                        date = mDate.getTime();

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Continues the builder configured above. The channel id here must match the
                    // channel created below, or the notification is not shown on Android O and
                    // later.
                    Notification child = builder.setWhen(date)
                            .setSmallIcon(R.drawable.ic_status_bar)
                            .setLargeIcon(bitmap)
                            .setContentText(message)
                            .setChannelId("fast_Vpn_big")
                            .build();


                    NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Channels exist from API 26. Creating one with an existing id does not
                    // duplicate it, but can rename it, here to the current title.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel("fast_Vpn_big", title, importance);
                        mNM.createNotificationChannel(notificationChannel);
                    }
                    // A constant id means each new big-picture notification replaces the previous
                    // one instead of adding another.
                    mNM.notify(5434, child);

                } else {
                    showSimpleNotification(builder, R.drawable.ic_status_bar, title, message, pendingIntent, alarmSound);
                }
            } else {
                showSimpleNotification(builder, R.drawable.ic_status_bar, title, message, pendingIntent, alarmSound);
            }

        } else {
            showSimpleNotification(builder, R.drawable.ic_status_bar, title, message, pendingIntent, alarmSound);
        }

    }

    /**
     * Text fallback, also used when the image fails. Big-text style lets long messages expand. The
     * channel "fast_Vpn" is created on API 26 and later, as in the image path.
     */
    public final void showSimpleNotification(NotificationCompat.Builder builder, int smallIcon, String title, String message, PendingIntent pendingIntent, Uri alarmSound) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        Notification notification = builder.setSmallIcon(smallIcon).
                setTicker(title)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setStyle(bigTextStyle)
                .setChannelId("fast_Vpn")
                .setContentText(message)
                .build();

        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("fast_Vpn", title, importance);
            mNM.createNotificationChannel(notificationChannel);
        }
        // The current time truncated to int is the id, so successive text notifications stack
        // rather than replace each other, unlike the fixed id of the image path.
        mNM.notify((int) System.currentTimeMillis(), notification);

    }

}
