/*
 * Stand-in for Play Games' set-up (no Play Games service runs here): there is nothing to set up.
 */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {

    /**
     * Does nothing here.
     */
    public static void initialize(Context context) {
    }
}
