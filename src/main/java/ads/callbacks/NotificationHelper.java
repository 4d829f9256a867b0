/*
 * Posts a system notification for a message that opens the given intent when tapped.
 * showNotification builds the pending intent and picks a layout: a big-picture notification when
 * thumbnail is a web URL whose image downloads and decodes, otherwise the expanded-text layout in
 * showBasicNotification. The picture variant posts under one fixed id, so each replaces the last,
 * and takes its time from created_at; the text variant uses an id from the current time and shows
 * the current time. Both create their channel on Android O and later. The image download runs on
 * the calling thread, so callers must not be on the main thread.
 */
package ads.callbacks;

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

public class NotificationHelper   {
    /**
     * Fixed id for picture notifications; posting again with the same id replaces the earlier one.
     */
    public int notificationId = 5434;
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * A null or empty msg posts nothing. intent must be non-null because its flags are set;
     * created_at is read only in the picture branch.
     */
    public void showNotification(String title, String msg, String created_at, Intent intent, String thumbnail) {
        if (TextUtils.isEmpty(msg))
            return;

        // With clear-top plus single-top, an existing instance of the target activity is reused
        // instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Current milliseconds truncated to int give each pending intent its own request code, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier notification's intent.
        int requestID = (int) System.currentTimeMillis();
        int flags;
        // FLAG_IMMUTABLE exists from API 23, and newer Android releases require a mutability flag
        // on pending intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, requestID, intent,
                flags);
        // The one-argument builder has no channel, so each branch sets one with setChannelId.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // A null or empty thumbnail goes straight to the text layout; a thumbnail that is not a
        // web URL reaches the final else and gets it too.
        if (TextUtils.isEmpty(thumbnail)) {

            showBasicNotification(mBuilder, R.drawable.ic_status_bar, title, msg, resultPendingIntent, alarmSound);

        } else if (thumbnail != null && thumbnail.length() > 4 && Patterns.WEB_URL.matcher(thumbnail).matches()) {

            // An IOException, or a stream that does not decode as an image, leaves bitmap null and
            // falls back to the text layout; the connection is disconnected either way.
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(thumbnail);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }
            if (bitmap == null) {
                showBasicNotification(mBuilder, R.drawable.ic_status_bar, title, msg, resultPendingIntent, alarmSound);
            } else {
                String channelID = "fast_Vpn_big";
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.setBigContentTitle(title);
                bigPictureStyle.setSummaryText(Html.fromHtml(msg).toString());
                bigPictureStyle.bigPicture(bitmap);
                bigPictureStyle.bigLargeIcon(bitmap);
                mBuilder.setSmallIcon(R.drawable.ic_status_bar).setTicker(title).setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(title)
                        .setContentIntent(resultPendingIntent)
                        .setSound(alarmSound)
                        .setStyle(bigPictureStyle);
                long timeInMilliseconds = 0;
                // Parsed in the device's default time zone; if parsing fails, the time stays 0 and
                // the notification is stamped with the epoch.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date mDate = sdf.parse(created_at);

                    timeInMilliseconds = mDate.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // This setWhen replaces the current time set on the builder above.
                Notification notification = mBuilder.setWhen(timeInMilliseconds).setSmallIcon(R.drawable.ic_status_bar).setLargeIcon(bitmap)

                        .setContentText(msg).setChannelId(channelID).build();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                // The channel id is fixed and named after the current title; re-creating an
                // existing channel does not change its importance.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    CharSequence name = title;
                    NotificationChannel mChannel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(mChannel);
                }

                notificationManager.notify(notificationId, notification);
            }

        } else {
            showBasicNotification(mBuilder, R.drawable.ic_status_bar, title, msg, resultPendingIntent, alarmSound);
        }
    }


    /**
     * Posts an expanded-text notification on a fixed channel, stamped with the current time; its
     * id comes from the current milliseconds, so each call adds a notification rather than
     * replacing one.
     */
    public final void showBasicNotification(NotificationCompat.Builder mBuilder, int resID, String title, String msg, PendingIntent resultPendingIntent, Uri alarmSound) {
        String channelID = "fast_Vpn";
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        Notification notification = mBuilder.setSmallIcon(resID).setTicker(title).setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(bigTextStyle).setChannelId(channelID).setContentText(msg).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
       if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = title;
            NotificationChannel mChannel = new NotificationChannel(channelID, name, NotificationManager.IMPORTANCE_HIGH);
          notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify((int) System.currentTimeMillis(), notification);

    }
}
