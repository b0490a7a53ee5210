/*
 * Starts MainActivity under Robolectric and prints replies, then sends each request line to
 * VectorNative.invokePlat and prints what it returns. Finally it runs the main thread's posted
 * work and prints the started activities, oldest first, and the shown dialogs.
 */
package com.cyletor.games.buddyfitness;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.vector.VectorNative;
import com.vector.plugin.VectorNativeUnityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The game's part, run only by the README's start command:
 * mvn -q test -Dtest=GameExample -Drequests=examples/requests.txt
 * Each line of the requests file is a code, one space, then extraInfo to the end of the line.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Installed after setup; from then on each reply prints as "reply code info".
        VectorNativeUnityHelper.callBack = (code, info) -> System.out.println("reply " + code + " " + info);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("requests")))) {
            if (line.isEmpty()) {
                continue;
            }
            int space = line.indexOf(' ');
            // A line without a space is all code, with extraInfo "": "118" gives 118 and "", while
            // "107 {}" gives 107 and "{}". A line that is not a number stops the run with
            // NumberFormatException.
            int code = Integer.parseInt(space < 0 ? line : line.substring(0, space));
            String extraInfo = space < 0 ? "" : line.substring(space + 1);
            System.out.println(code + " -> " + VectorNative.invokePlat(code, extraInfo));
        }
        // Work the requests posted to the main thread runs only now, so its replies print after
        // all the request lines.
        shadowOf(getMainLooper()).idle();
        // Robolectric hands the started intents back newest first.
        Deque<String> started = new ArrayDeque<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Pushing reverses the order: if A then B were started, they come back as B, A, and
            // pushing gives A, B.
            started.push(intent.toUri(0));
        }
        started.forEach(uri -> System.out.println("started " + uri));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every shown dialog is taken as an AlertDialog; another kind would throw
            // ClassCastException.
            System.out.println("dialog " + shadowOf((AlertDialog) dialog).getMessage());
        }
    }
}
