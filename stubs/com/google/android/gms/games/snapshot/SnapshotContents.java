/*
 * Stand-in for Play Games: a saved game's bytes (no Play Games service runs here). Written bytes
 * reach the file on commit.
 */
package com.google.android.gms.games.snapshot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class SnapshotContents {
    private final File file;
    private byte[] bytes;

    SnapshotContents(File file) {
        this.file = file;
    }

    public byte[] readFully() throws IOException {
        if (bytes == null) {
            bytes = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        }
        return bytes;
    }

    public void writeBytes(byte[] content) {
        bytes = content;
    }

    public void commit() throws IOException {
        Files.write(file.toPath(), readFully());
    }
}
