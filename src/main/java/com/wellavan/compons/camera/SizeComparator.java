/*
 * Comparator over plain Objects, so any list of Camera.Size can be sorted; an element of another
 * type throws ClassCastException when compared.
 */
package com.wellavan.compons.camera;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Sorts camera sizes ascending by width, then by height. Equal sizes compare as 0.
 */
class SizeComparator implements Comparator<Object> {

    final ContinueCameraActivity activity;

    SizeComparator(ContinueCameraActivity act) {
        activity = act;
    }

    /**
     * For example, 640x480 against 640x720 returns -1, and 1280x720 against 640x480 returns 1.
     */
    public int compareSizes(Camera.Size lhs, Camera.Size rhs) {
        if (lhs.width > rhs.width) {
            return 1;
        } else if ((lhs.width == rhs.width) && (lhs.height > rhs.height)) {
            return 1;
        } else if ((lhs.width == rhs.width) && (lhs.height == rhs.height)) {
            return 0;
        }
        return -1;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSizes((Camera.Size) lhs, (Camera.Size) rhs);
    }

}
