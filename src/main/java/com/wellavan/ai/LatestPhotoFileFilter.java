/*
 * Accepts only file names containing "_CAMERA", matched case-sensitively anywhere in the name,
 * whatever directory they are listed from.
 */
package com.wellavan.ai;

import java.io.File;
import java.io.FilenameFilter;

class LatestPhotoFileFilter implements FilenameFilter {
    final SkuDetectTakePicActivity activity;

    LatestPhotoFileFilter(SkuDetectTakePicActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean accept(File dir, String filename) {
        if (filename.contains("_CAMERA")) {
            return true;
        }
        return false;
    }
}
