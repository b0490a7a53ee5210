/*
 * Stand-in for Play Games' sign-in (no Play Games service runs here): the local player is not
 * signed in at first, signIn always succeeds, and the app's own preferences remember it, as the
 * device would.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private static final String SIGNED_IN = "signedIn";
    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(isSignedIn(context)));
    }

    public Task<AuthenticationResult> signIn() {
        account(context).edit().putBoolean(SIGNED_IN, true).apply();
        return Tasks.forResult(new AuthenticationResult(true));
    }

    static boolean isSignedIn(Context context) {
        return account(context).getBoolean(SIGNED_IN, false);
    }

    private static SharedPreferences account(Context context) {
        return context.getSharedPreferences("play_games_stand_in", Context.MODE_PRIVATE);
    }
}
