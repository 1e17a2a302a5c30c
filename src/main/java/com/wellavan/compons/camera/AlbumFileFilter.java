/*
 * Accepts a file name during a folder listing only when it contains "_ALBUM" anywhere in it,
 * case-sensitive, not just as a suffix.
 */
package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

class AlbumFileFilter implements FilenameFilter {
    final CameraAlbumActivity activity;

    AlbumFileFilter(CameraAlbumActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean accept(File folder, String filename) {
        return (filename.contains("_ALBUM"));
    }
}
