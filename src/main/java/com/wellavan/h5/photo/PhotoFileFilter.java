/*
 * Filters directory listings by file name alone; the directory argument and the stored WqGetPhoto
 * reference play no part in the decision.
 */
package com.wellavan.h5.photo;

import java.io.File;
import java.io.FilenameFilter;

/**  
 *  Accepts files whose names contain _CAMERA or _ALBUM.
 **/

class PhotoFileFilter implements FilenameFilter {

    final WqGetPhoto h5GetPhoto;

    PhotoFileFilter(WqGetPhoto wqgetphoto) {
        h5GetPhoto = wqgetphoto;
    }

    @Override
    public boolean accept(File file, String s) {
        // Each test is a case-sensitive substring match anywhere in the name, so "a_camera.jpg" is
        // rejected.
        if (s.contains("_CAMERA")){
        	return true;
        }else if (s.contains("_ALBUM")){
        	return true;
        }else{
        	return false;
        }
    }
}
