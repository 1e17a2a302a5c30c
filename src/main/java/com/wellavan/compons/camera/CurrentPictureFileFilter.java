/*
 * Accepts a file name during a folder listing when it contains "_CAMERA", so names containing
 * "_CAMERA_" match as well.
 */
package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

class CurrentPictureFileFilter implements FilenameFilter {
    final ContinueCameraNewActivity activity;

    CurrentPictureFileFilter(ContinueCameraNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File folder, String filename) {
        return (filename.contains("_CAMERA"));
    }
}
