/*
 * Opens the print preview activity from the owner's activity, passing the owner's params as the
 * "jsonContent" extra.
 */
package com.wellavan.h5.wqbluetooth;

import android.content.Intent;

import com.wellavan.h5.wqbluetooth.acty.H5PrintPreviewActivity;

class PreviewStarter implements Runnable {
    final PrintStarter starter;

    PreviewStarter(PrintStarter starter) {
        this.starter = starter;
    }

    @Override
    public void run() {
        // Touches the activity, so it must run on the UI thread, where PrintStarter posts it.
        Intent intent = new Intent(starter.owner.activity, H5PrintPreviewActivity.class);
        intent.putExtra("jsonContent", starter.owner.params);
        starter.owner.activity.startActivity(intent);
    }
}
