/*
 * Each call builds one notification. An Intent to the target activity is wrapped in a
 * PendingIntent, then a NotificationCompat builder titled with title and subtitle gets an optional
 * expanded style and is posted under the same id on one channel. The three public methods differ
 * only in the big flag, and only the simple one skips the expanded style.
 */
package app.push.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;

import brinoria.tamil.veedu.house.construction.R;

/**
 * Posts the pushed messages as system notifications. A tap opens target with the extras the
 * notification list gives ST_Activity: "message", "title" (the second title, bm), "idd" (the
 * noti_cal row id, also the notification id) and "Noti_add" 1. Style "bi" shows the picture at url
 * when it loads, "bt" the message as big text.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "veedu_notifications";
    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showBigNotification(int id, String title, String message, String url, String style, String subtitle, Class<?> target) {
        show(id, title, message, url, style, subtitle, target, true);
    }

    public void showSimpleNotification(int id, String title, String message, String url, String style, String subtitle, Class<?> target) {
        show(id, title, message, url, style, subtitle, target, false);
    }

    public void showAppNotification(int id, String title, String message, String url, String style, String subtitle, Class<?> target) {
        show(id, title, message, url, style, subtitle, target, true);
    }

    void show(int id, String title, String message, String url, String style, String subtitle, Class<?> target, boolean big) {
        Intent intent = new Intent(context, target);
        intent.putExtra("message", message);
        intent.putExtra("title", subtitle);
        intent.putExtra("idd", id);
        intent.putExtra("Noti_add", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using id as the request code keeps one PendingIntent per notification.
        // FLAG_UPDATE_CURRENT replaces the extras when the same id is shown again, and
        // FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.nav_noti)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        if (big) {
            // Style must be non-null whenever big is true. The fetch blocks the calling thread,
            // and any failure yields null, so the message falls back to big text.
            Bitmap picture = style.equals("bi") ? loadBitmap(url) : null;
            if (picture != null) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(subtitle));
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
            }
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating an existing channel again keeps the user's
        // settings for it, so doing it on every post is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Posting with an id already in use replaces that notification instead of adding a second
        // one.
        manager.notify(id, builder.build());
    }

    /**
     * Returns null when the URL is malformed, when the stream fails, or when the bytes are not an
     * image, since decodeStream then returns null.
     */
    static Bitmap loadBitmap(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
