/*
 * Runs when the alarm fires. It makes sure the channel exists, then builds a notification titled
 * with the app's label whose tap opens the app's launch activity, and posts it.
 */
package com.vector.plugin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the local notification that BasePlatform.scheduleNewNotification set an alarm for. Its id
 * comes from the key, so that the same key replaces it.
 */
public class NotificationReceiver extends BroadcastReceiver {
    /**
     * BasePlatform fills these extras, so the names must match on both sides.
     */
    static final String EXTRA_KEY = "key";
    static final String EXTRA_TEXT = "text";
    static final String EXTRA_BADGE = "badgeNum";
    private static final String CHANNEL_ID = "vector_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // Android 8 and later need a channel; creating it again with the same id adds no second
        // channel, so this can run on every alarm.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_DEFAULT));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(label)
                .setContentText(intent.getStringExtra(EXTRA_TEXT))
                .setNumber(intent.getIntExtra(EXTRA_BADGE, 0))
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        manager.notify(intent.getStringExtra(EXTRA_KEY).hashCode(), notification);
    }
}
