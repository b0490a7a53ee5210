/*
 * Stand-in for Play Games' saved games (no Play Games service runs here): once the player has
 * signed in, each snapshot is a file of that name in the app's files folder.
 */
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

public class SnapshotsClient {
    /** One device holds one copy, so there is never a conflict to resolve. */
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private final Context context;

    SnapshotsClient(Context context) {
        this.context = context;
    }

    /** An absent snapshot opens empty. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        if (!GamesSignInClient.isSignedIn(context)) {
            return Tasks.forException(new IllegalStateException("The player has not signed in"));
        }
        // createIfNotFound and conflictPolicy are ignored, and the name is taken as a path under
        // the files folder.
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(new File(context.getFilesDir(), fileName))));
    }

    public Task<Void> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        try {
            // The metadata change is dropped, and only the bytes are written.
            snapshot.getSnapshotContents().commit();
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
