/*
 * Filters a directory listing to names that start with "assetinspect_" plus the activity's current
 * visitId, dropping one excluded name.
 */
package com.wellavan.lightapp.assetinspect;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the cache files of the current visit, except the given file.
 */
class AssetInspectFileFilter implements FilenameFilter {

    final AssetInspectActivity activity;
    final String excludedName;

    AssetInspectFileFilter(AssetInspectActivity activity, String excludedName) {
        this.activity = activity;
        this.excludedName = excludedName;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // visitId is read on every call, so a later change on the activity affects later listings;
        // a null excludedName excludes nothing.
        return (filename.startsWith("assetinspect_" + activity.visitId) && !filename
                .equals(excludedName));
    }

}
