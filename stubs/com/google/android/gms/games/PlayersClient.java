/*
 * Stand-in for Play Games' players (no Play Games service runs here): the local player. A test may
 * make fetching the player fail, as a network error would.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    public static Exception failure;

    public Task<Player> getCurrentPlayer() {
        return failure != null ? Tasks.forException(failure) : Tasks.forResult(new Player());
    }
}
