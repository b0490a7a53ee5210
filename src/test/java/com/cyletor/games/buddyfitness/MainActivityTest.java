/*
 * Checks that start-up registers the activity with VectorNative and that a reply sent from another
 * thread reaches the game only through the main looper.
 */
package com.cyletor.games.buddyfitness;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vector.BridgeTest;
import com.vector.VectorNative;
import com.vector.plugin.VectorNativeUnityHelper;

import org.junit.Test;

public class MainActivityTest extends BridgeTest {

    @Test
    public void startJoinsTheBridge() {
        assertSame(activity, VectorNative.getActivity());
        // An unknown code still answers "".
        assertEquals("", request(999, "anything"));
    }

    @Test
    public void replyReachesTheGameOnTheUiThread() throws Exception {
        VectorNativeUnityHelper.callBack = (code, info) ->
                replies.add(code + " " + info + (Looper.myLooper() == getMainLooper() ? " on ui" : ""));
        Thread worker = new Thread(() -> VectorNative.invokeGameInMainLooper(5, "[]"));
        worker.start();
        worker.join();
        // The reply was posted from the worker, but nothing runs until the main looper idles; the
        // reply then carries " on ui".
        assertTrue(replies.isEmpty());
        shadowOf(getMainLooper()).idle();
        assertEquals("[5 [] on ui]", replies.toString());
    }
}
