/*
 * Drives the bridge by request code and checks what Robolectric records: started intents, alarms,
 * notifications, vibration, toasts and dialogs. The codes cover manifest settings and device
 * facts, the no-ads flag, store pages, sharing and mail, local notifications, and the calls that
 * only answer "VectorNative".
 */
package com.vector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;

import com.cyletor.games.buddyfitness.MainActivity;
import com.vector.plugin.NotificationReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;

public class VectorNativeTest extends BridgeTest {
    private static final String SHARE_LINK = "https://play.google.com/store/apps/details?id=com.cyletor.games.buddyfitness";

    private Intent started() {
        // Takes the next recorded intent off Robolectric's list, so checks must follow request
        // order; it gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsAndDeviceFacts() {
        assertEquals("https://www.facebook.com/your.page", request(101, "VN_META_FBLIKE"));
        // Code 101 reads manifest meta-data by name, and a missing name gives "", as
        // Utility.readAppMetaValue does.
        assertEquals("", request(101, "VN_ABSENT"));
        assertEquals(SHARE_LINK, request(118, ""));
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", request(119, ""));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b");
        assertEquals("5e1f0a2b", request(111, ""));
        assertEquals("false", request(127, ""));
    }

    @Test
    public void noAdsFlagLastsAcrossRestarts() {
        assertEquals("false", request(115, ""));
        assertEquals("", request(114, ""));
        // Code 114 sets the flag and answers "", so 115 then reads "true".
        assertEquals("true", request(115, ""));
        // A new activity still reads "true" because the flag is kept in preferences, which
        // Robolectric keeps within one test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("true", request(115, ""));
    }

    @Test
    public void storePages() {
        request(104, "");
        // Code 104 opens the VN_META_MOREGAME page from the manifest.
        assertEquals("https://play.google.com/store/apps/dev?id=your_developer_id", started().getDataString());
        request(129, "com.example.other");
        assertEquals("market://details?id=com.example.other", started().getDataString());
        // With "false", code 106 opens the store page at once; with "true", it first asks in a
        // dialog.
        request(106, "false");
        assertEquals(SHARE_LINK, started().getDataString());

        request(106, "true");
        assertNull(started());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The page opens only after the positive button, once the main looper idles.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SHARE_LINK, started().getDataString());
    }

    @Test
    public void social() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        assertTrue(image.createNewFile());
        request(107, "{\"text\":\"Top score\",\"imgPath\":\"" + image + "\"}");
        // Code 107 wraps the share in a chooser, so the share intent is its EXTRA_INTENT.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // "/none.png" is not a file, so the share is text only, with no stream.
        request(107, "{\"text\":\"Top score\",\"imgPath\":\"/none.png\"}");
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Top score", send.getStringExtra(Intent.EXTRA_TEXT));

        request(108, "{\"text\":\"Top score\",\"imgPath\":\"\"}");
        // Robolectric records the intent without resolving it, so the Twitter-app intent is seen,
        // not the web fallback.
        assertEquals("com.twitter.android", started().getPackage());
        request(109, "");
        assertEquals("https://www.facebook.com/your.page", started().getDataString());
        request(110, "");
        assertEquals("https://twitter.com/your_account", started().getDataString());

        // The title key becomes the mail subject, and body becomes its text.
        request(122, "{\"address\":\"help@example.com\",\"title\":\"Hi\",\"body\":\"Thanks\"}");
        Intent mail = started();
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Thanks", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void localNotifications() throws Exception {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        request(123, "{\"key\":\"daily\",\"content\":\"Come back\",\"badgeNum\":2}");
        // The delay key is delayTim; without it, no alarm is set.
        assertNull(alarms.getNextScheduledAlarm());

        long now = System.currentTimeMillis();
        request(123, "{\"key\":\"daily\",\"content\":\"Come back\",\"delayTim\":60,\"badgeNum\":2}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // A delay of 60 seconds gives now plus 60000 ms, within a second for the time the request
        // took.
        assertEquals(now + 60_000, alarm.getTriggerAtMs(), 1_000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // getReceiverInfo throws NameNotFoundException when the manifest does not declare the
        // receiver, which fails the test.
        activity.getPackageManager().getReceiverInfo(fired.getComponent(), 0);
        // The alarm is not fired here, so the test calls the receiver with the saved intent.
        new NotificationReceiver().onReceive(activity, fired);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(2, posted.number);

        request(124, "daily");
        assertNull(alarms.getNextScheduledAlarm());
        // Code 124 removes both the alarm and the posted notification for that key.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void vibrate() {
        request(116, "250");
        assertEquals(250, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void leaderboardNoticeAndNoOps() {
        assertEquals("VectorNative", request(105, "{\"timeScope\":1,\"category\":\"steps\"}"));
        assertEquals("Leaderboards are being maintained!", ShadowToast.getTextOfLatestToast());
        // Each of these codes answers "VectorNative" with no reply and no started intent.
        for (int code : new int[] {102, 103, 121, 125, 126}) {
            assertEquals("VectorNative", request(code, "{}"));
        }
        assertTrue(replies.isEmpty());
        assertNull(started());
    }
}
