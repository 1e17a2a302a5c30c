package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches files whose names carry the "_CAMERA" tag, whatever the folder.
 */
class CameraFileFilter2 implements FilenameFilter {
    final ContinueCameraNewActivity activity;

    CameraFileFilter2(ContinueCameraNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File folder, String filename) {
        return (filename.contains("_CAMERA"));
    }
}
