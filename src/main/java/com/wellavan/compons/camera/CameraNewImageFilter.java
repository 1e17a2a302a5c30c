/*
 * Filename filter that accepts any name containing "_CAMERA", with no trailing underscore
 * required.
 */
package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

class CameraNewImageFilter implements FilenameFilter {

    final ContinueCameraNewActivity activity;

    CameraNewImageFilter(ContinueCameraNewActivity act) {
        activity = act;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // For example "A_CAMERA.jpg" passes here but not in CameraNewFileFilter.
        if (filename.contains("_CAMERA")) {
            return true;
        }
        return false;
    }

}
