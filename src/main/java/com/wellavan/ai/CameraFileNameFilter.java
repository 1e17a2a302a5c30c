/*
 * Keeps a listed file only when its name contains "_CAMERA". The match is case-sensitive and may
 * fall anywhere in the name, so a name like "IMG_CAMERA.jpg" passes.
 */
package com.wellavan.ai;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤文件名
 */
class CameraFileNameFilter implements FilenameFilter {
    final SkuDetectTakePicActivity activity;

    CameraFileNameFilter(SkuDetectTakePicActivity activity) {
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
