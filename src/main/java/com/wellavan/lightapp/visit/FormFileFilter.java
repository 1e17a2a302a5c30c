/*
 * Accepts cache file names that start with the activity's funcId, except the one file named
 * exactly funcId followed by suffix.
 */
package com.wellavan.lightapp.visit;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 过滤缓存文件
 */
class FormFileFilter implements FilenameFilter {
    
    final CustomFormActivity activity;
    
    final String suffix;
    
    FormFileFilter(CustomFormActivity activity, String suffix) {
        this.activity = activity;
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // With funcId f1 and suffix .x, "f1_2.x" passes and "f1.x" is rejected; funcId must be
        // non-null.
        return filename.startsWith(activity.funcId) && !filename.equals(activity.funcId+suffix);
    }
}
