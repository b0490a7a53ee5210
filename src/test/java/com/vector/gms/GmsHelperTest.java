/*
 * Covers sign-in (code 128) and cloud load and save (codes 132 and 133). Sign-in asks through a
 * dialog, and its positive button sends reply 3 with the player as JSON taken from the games
 * stubs' statics. Load replies 6 and save replies 7, and both need a sign-in first.
 */
package com.vector.gms;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.vector.BridgeTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

public class GmsHelperTest extends BridgeTest {

    /** Asks for sign-in and answers the dialog with that button. */
    private AlertDialog signIn(int button) {
        request(128, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Authorization failed, Reconnect Google Play?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void signInSendsThePlayer() throws Exception {
        Player.localPlayerId = "p-7";
        // Quotes in the name check that the reply is escaped JSON, since JSONObject must parse it
        // back.
        Player.localDisplayName = "Jo \"Ace\"";
        AlertDialog dialog = signIn(DialogInterface.BUTTON_POSITIVE);
        // substring(2) drops the code 3 and its space.
        JSONObject player = new JSONObject(replies.get(0).substring(2));
        assertEquals("p-7", player.getString("id"));
        assertEquals("Jo \"Ace\"", player.getString("name"));

        request(128, "");
        // A second sign-in answers the same and shows no new dialog.
        assertEquals(replies.get(0), replies.get(1));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedPlayerFetchSendsEmpty() {
        PlayersClient.failure = new IOException("network error");
        signIn(DialogInterface.BUTTON_POSITIVE);
        request(128, "");
        // When the fetch fails, both the answered dialog and the repeat request reply code 3 with
        // empty info.
        assertEquals("[3 , 3 ]", replies.toString());
    }

    @Test
    public void cloudSaveAfterSignIn() {
        request(132, "");
        assertTrue(replies.isEmpty());
        signIn(DialogInterface.BUTTON_POSITIVE);
        replies.clear();
        request(132, "");
        request(133, "hello");
        request(132, "");
        // Loading before any save gives data ""; after "hello" is saved, loading gives "hello".
        assertEquals("[6 {\"status\":true, \"data\": \"\"}, 7 true, 6 {\"status\":true, \"data\": \"hello\"}]", replies.toString());
    }

    @Test
    public void refusedSignInSavesNothing() {
        signIn(DialogInterface.BUTTON_NEGATIVE);
        request(132, "");
        request(133, "hello");
        // Refusing sends an empty code 3; load then reports status false and save reports false.
        assertEquals("[3 , 6 {\"status\":false}, 7 false]", replies.toString());
    }
}
