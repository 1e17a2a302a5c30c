/*
 * Filename filter that accepts a name only if it contains "_CAMERA" as a case-sensitive substring.
 */
package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

class CameraImageFilter implements FilenameFilter {

    final ContinueCameraActivity activity;

    CameraImageFilter(ContinueCameraActivity act) {
        activity = act;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // For example "X_CAMERA.png" passes, while "X_camera.png" is rejected.
        if (filename.contains("_CAMERA")) {
            return true;
        }
        return false;
    }

}
