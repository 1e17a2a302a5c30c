/*
 * Filename filter that keeps only names containing "_CAMERA" or "_ALBUM"; the directory argument
 * is ignored.
 */
package com.wellavan.h5.photo;

import java.io.File;
import java.io.FilenameFilter;

/**
 * filter rules : 过滤规则
 */
class CameraAlbumFilter implements FilenameFilter {
    final WqGetPhoto photo;

    CameraAlbumFilter(WqGetPhoto photo) {
        this.photo = photo;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // Case-sensitive substring test anywhere in the name: "IMG_CAMERA_01.jpg" passes,
        // "img_camera.jpg" does not.
        return filename.contains("_CAMERA") || filename.contains("_ALBUM");
    }
}
