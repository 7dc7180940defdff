/*
 * Turns each alarm broadcast into one posted notification. The intent's notification_id serves
 * both as the notification id and as the PendingIntent request code, and its message becomes the
 * text under the app name.
 */
package com.galvotor.zokuwives;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that showLocalNotification schedules and posts its message under the id
 * notification_id. Tapping the notification opens the game and clears it.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id falls back to 0.
        int notificationId = intent.getIntExtra("notification_id", 0);

        Intent launchIntent = new Intent(context, AppActivity.class);
        // With the id as request code, each id gets its own PendingIntent; FLAG_UPDATE_CURRENT
        // updates one already made for the same id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces a notification still shown.
        manager.notify(notificationId, notification);
    }
}
