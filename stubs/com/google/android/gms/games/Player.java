/*
 * Stand-in for Play Games: the one local player (no Play Games service runs here). A test may set
 * its id and display name.
 */
package com.google.android.gms.games;

public class Player {
    public static String localPlayerId = "local-player";
    public static String localDisplayName = "Local Player";

    public String getPlayerId() {
        return localPlayerId;
    }

    public String getDisplayName() {
        return localDisplayName;
    }
}
