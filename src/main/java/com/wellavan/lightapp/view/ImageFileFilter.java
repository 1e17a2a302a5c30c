/*
 * Accepts a file name only when it contains "_CAMERA" or "_ALBUM" anywhere, matched
 * case-sensitively. For example, "x_CAMERA.jpg" passes but "x_camera.jpg" does not.
 */
package com.wellavan.lightapp.view;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {
    ImageFileFilter(ImagePreview preview) {
        super();
        this.preview = preview;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if ((filename.contains("_CAMERA")) || (filename.contains("_ALBUM"))) {
            return true;
        } else {
            return false;
        }
    }

    final ImagePreview preview;
}
