/*
 * Subscribes a WqFileExplorer plugin to EventCenter and opens the file-picker activity. The intent
 * carries the plugin's requestId and, when one is set, its starting filePath.
 */
package com.wellavan.h5.io;

import android.content.Intent;
import android.text.TextUtils;

import com.wellavan.lightapp.im.activity.SelectFileActivity;
import com.wellavan.lightapp.view.event.EventCenter;

class FileExplorerTask implements Runnable {
    final WqFileExplorer plugin;
    FileExplorerTask(WqFileExplorer plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        EventCenter.getInstance().addObserver(plugin);
        Intent intent = new Intent(plugin.activity, SelectFileActivity.class);
        intent.putExtra("returnTo", plugin.requestId);
        // A null or empty filePath is left out of the intent entirely.
        if (!TextUtils.isEmpty(plugin.filePath)) {
            intent.putExtra("filepath", plugin.filePath);
        }
        plugin.activity.startActivity(intent);
    }
}
