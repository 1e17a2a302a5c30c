package com.wellavan.compons.camera;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Matches only names with "_CAMERA_", a trailing underscore, which is stricter than
 * CurrentPictureFileFilter.
 */
class ContinueCameraFileFilter implements FilenameFilter {
    final ContinueCameraActivity activity;

    ContinueCameraFileFilter(ContinueCameraActivity continueCameraActivity){
        super();
        activity = continueCameraActivity;
    }

    @Override
    public boolean accept(File folder, String filename) {
        return (filename.contains("_CAMERA_"));
    }
}
