/*
 * Posts a notification from the app context. On Android O and later it first registers the updates
 * channel, then builds a notification that closes itself when tapped and opens the given intent.
 * Each call takes a new id, used as both the notification id and the PendingIntent request code,
 * so earlier notifications stay on screen with their own intents.
 */
package com.selrano.portal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * App-wide helpers.
 */
public final class Utils {

    private static final String CHANNEL_ID = "updates";
    /**
     * Shared by all threads; getAndIncrement hands each call a distinct id, starting at 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Posts a notification of its own; tapping it opens intent.
     */
    public static void showNotification(String title, String text, Intent intent) {
        // Set in BaseDroidApp.onCreate, so calls must come after that.
        Context context = BaseDroidApp.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        int id = nextId.getAndIncrement();
        // A distinct request code per id keeps FLAG_UPDATE_CURRENT from replacing the extras of
        // another notification's pending intent.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    private Utils() {
    }
}
