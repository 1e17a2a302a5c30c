/*
 * Filename filter that accepts a name only if it contains "_CAMERA" as a case-sensitive substring.
 */
package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

class CameraFileFilter implements FilenameFilter {

    final ContinueCameraActivity activity;

    CameraFileFilter(ContinueCameraActivity act) {
        activity = act;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // For example "IMG_CAMERA1.jpg" passes, while "img_camera1.jpg" is rejected.
        if (filename.contains("_CAMERA")) {
            return true;
        }
        return false;
    }

}
