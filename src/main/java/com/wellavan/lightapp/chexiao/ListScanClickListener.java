/*
 * Launches the capture activity when the view is clicked and expects a result back.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.qr.PeiSongCaptureActivity;

class ListScanClickListener implements View.OnClickListener {
    final CXPeiSongListActivity activity;
    
    ListScanClickListener(CXPeiSongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, PeiSongCaptureActivity.class);
        // Request code 100 lets the activity's result callback tell this scan apart from other
        // activities it starts.
        activity.startActivityForResult(intent, 100);
    }
}
