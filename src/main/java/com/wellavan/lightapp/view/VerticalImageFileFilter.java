/*
 * Accepts a file name only when it contains "_CAMERA" or "_ALBUM" anywhere, matched
 * case-sensitively. For example, "a_ALBUM.png" passes but "a_album.png" does not.
 */
package com.wellavan.lightapp.view;

import java.io.File;
import java.io.FilenameFilter;

class VerticalImageFileFilter implements FilenameFilter {
    VerticalImageFileFilter(ImagePreview_Vertical preview) {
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

    final ImagePreview_Vertical preview;
}
