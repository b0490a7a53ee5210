/*
 * Static helpers with no state, all acting through the Activity passed in. Links and shares go to
 * startActivity as intents, while vibration and alarms go through system services. Only otherGame
 * and twShare catch ActivityNotFoundException, to fall back to a web address; elsewhere it reaches
 * the caller. Scheduling and removal agree on key.hashCode(), which is both the alarm's request
 * code and the id NotificationReceiver posts under.
 */
package com.vector.plugin;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.io.File;

/**
 * Store pages, sharing, local notifications and vibration for VectorNative: each starts an intent
 * or a system service from the game's activity.
 */
public class BasePlatform {

    public static void rate(Activity activity, String link) {
        openLink(activity, link);
    }

    public static void fbLike(Activity activity, String link) {
        openLink(activity, link);
    }

    public static void twFollow(Activity activity, String link) {
        openLink(activity, link);
    }

    public static void moreGame(Activity activity) {
        // Utility gives "" when the manifest lacks VN_META_MOREGAME, and that empty text is viewed
        // as is.
        openLink(activity, Utility.readAppMetaValue(activity, "VN_META_MOREGAME"));
    }

    /**
     * That app's page in the store app, or on the store's site when no store app is installed.
     */
    public static void otherGame(Activity activity, String appId) {
        try {
            // A market: link needs a store app; with none, startActivity throws and the catch
            // falls back to the https page.
            openLink(activity, "market://details?id=" + appId);
        } catch (ActivityNotFoundException e) {
            openLink(activity, "https://play.google.com/store/apps/details?id=" + appId);
        }
    }

    public static void share(Activity activity, String text, String imgPath) {
        activity.startActivity(Intent.createChooser(shareIntent(text, imgPath), null));
    }

    /**
     * Shares through the Twitter app, or through Twitter's site, with the text only, when the app
     * is not installed.
     */
    public static void twShare(Activity activity, String text, String imgPath) {
        try {
            // setPackage makes startActivity throw when the Twitter app is missing. The web
            // fallback carries only text, escaped by Uri.encode, so "Top score" becomes
            // Top%20score.
            activity.startActivity(shareIntent(text, imgPath).setPackage("com.twitter.android"));
        } catch (ActivityNotFoundException e) {
            openLink(activity, "https://twitter.com/intent/tweet?text=" + Uri.encode(text));
        }
    }

    public static void mailUS(Activity activity, String address, String subject, String body) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        mail.putExtra(Intent.EXTRA_SUBJECT, subject);
        mail.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(mail);
    }

    /**
     * Posts the text with that badge number after delaySeconds. A later call with the same key
     * replaces this one.
     */
    public static void scheduleNewNotification(Activity activity, String key, String text, int delaySeconds, int badgeNum) {
        Intent intent = new Intent(activity, NotificationReceiver.class)
                .putExtra(NotificationReceiver.EXTRA_KEY, key)
                .putExtra(NotificationReceiver.EXTRA_TEXT, text)
                .putExtra(NotificationReceiver.EXTRA_BADGE, badgeNum);
        // The L keeps the product in long; an int would overflow past about 2,147,483 seconds.
        // Example: 60 gives now plus 60000 ms. set is inexact, so the alarm may come later.
        activity.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delaySeconds * 1000L, notificationAlarm(activity, key, intent));
    }

    /**
     * Cancels that key's alarm and takes its notification away if it has been posted.
     */
    public static void removeSingleNotification(Activity activity, String key) {
        activity.getSystemService(AlarmManager.class)
                .cancel(notificationAlarm(activity, key, new Intent(activity, NotificationReceiver.class)));
        // Two keys with the same hashCode share one alarm and one notification id.
        activity.getSystemService(NotificationManager.class).cancel(key.hashCode());
    }

    public static void Vibrate(Activity activity, int ms) {
        // createOneShot throws IllegalArgumentException for ms of 0 or less.
        activity.getSystemService(Vibrator.class)
                .vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    private static void openLink(Activity activity, String link) {
        // There is no catch here, so ActivityNotFoundException goes back to the caller; the
        // fallbacks in otherGame and twShare depend on that.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * The text, with the image when imgPath names an existing file.
     */
    private static Intent shareIntent(String text, String imgPath) {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
        // A missing file or an empty imgPath fails isFile and gives a text-only share; a null
        // imgPath makes new File throw NullPointerException.
        File image = new File(imgPath);
        if (image.isFile()) {
            send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        } else {
            send.setType("text/plain");
        }
        return send;
    }

    /**
     * Intents differing only in extras match, so removal finds the alarm by key alone.
     */
    private static PendingIntent notificationAlarm(Context context, String key, Intent intent) {
        // FLAG_UPDATE_CURRENT puts the newest extras into an existing PendingIntent, and
        // AlarmManager.set with an equal one replaces the earlier alarm, which is how a repeated
        // key replaces its schedule.
        return PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
