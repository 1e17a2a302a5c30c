/*
 * Accepts any file whose name contains "_CAMERA" or "_ALBUM", whatever its directory; the stored
 * image preview is never consulted.
 */
package com.wellavan.lightapp.syorder.view;

import java.io.File;
import java.io.FilenameFilter;

class ImageFileFilter implements FilenameFilter {

    final SyImagePreview imagePreview;

    ImageFileFilter(SyImagePreview imagePreview) {
        super();
        this.imagePreview = imagePreview;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // The match is a case-sensitive substring test, so "a_camera.jpg" is rejected.
        return filename.contains("_CAMERA") ||
                filename.contains("_ALBUM");
    }
}
