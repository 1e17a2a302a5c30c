package com.wellavan.compons.camera.model;

import java.io.File;

/**
 * Wraps a photo file so an array of them can be sorted with Arrays.sort: oldest first by
 * modification time, then by name, so the newest photo is the last one.
 */
public class SortableFile implements Comparable<SortableFile> {

    private final File file;
    private final long modified;

    public SortableFile(File file) {
        this.file = file;
        // Read once, so the order stays stable while the array is sorted.
        this.modified = file.lastModified();
    }

    public File getFile() {
        return file;
    }

    @Override
    public int compareTo(SortableFile other) {
        if (modified != other.modified) {
            return modified < other.modified ? -1 : 1;
        }
        return file.getName().compareTo(other.file.getName());
    }
}
