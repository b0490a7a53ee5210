/*
 * Stand-in for Play Games: a saved game (no Play Games service runs here), kept in a file.
 */
package com.google.android.gms.games.snapshot;

import java.io.File;

public class Snapshot {
    private final SnapshotContents contents;

    public Snapshot(File file) {
        this.contents = new SnapshotContents(file);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
