/*
 * Stand-in for Play Games' players (no Play Games service runs here): the local player.
 */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(new Player());
    }
}
