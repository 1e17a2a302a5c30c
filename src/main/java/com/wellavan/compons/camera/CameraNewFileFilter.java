/*
 * Filename filter that needs "_CAMERA_" with the trailing underscore, which is stricter than the
 * image filters.
 */
package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

class CameraNewFileFilter implements FilenameFilter {

    final ContinueCameraNewActivity activity;

    CameraNewFileFilter(ContinueCameraNewActivity act) {
        activity = act;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // For example "A_CAMERA_1.jpg" passes, but "A_CAMERA.jpg" is rejected here even though
        // CameraNewImageFilter accepts it.
        if (filename.contains("_CAMERA_")) {
            return true;
        }
        return false;
    }

}
