/*
 * Selects the cached terminal-check files of the activity's current visit, except the one file
 * whose name is given, so that the caller can delete the other ones.
 */
package com.wellavan.lightapp.terminalcheck;

import java.io.File;
import java.io.FilenameFilter;

class CacheFileFilter implements FilenameFilter {
    final CheckProcessActivity activity;
    final String fileName;

    CacheFileFilter(CheckProcessActivity activity, String name) {
        this.activity = activity;
        this.fileName = name;
    }

    @Override
    public boolean accept(File dir, String filename) {
        if (filename.startsWith("terminal_" + activity.visitId)
                && !filename.equals(fileName)) {
            return true;
        }
        return false;
    }
}
