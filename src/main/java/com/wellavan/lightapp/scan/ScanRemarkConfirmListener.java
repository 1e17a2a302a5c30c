/*
 * Handles the two buttons of the remark confirmation dialog in ScanRemarkActivity, carrying the
 * status and text that were chosen before the dialog opened.
 */
package com.wellavan.lightapp.scan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ScanRemarkConfirmListener implements ConfirmDialog.ConfirmDialogListener {

    final ScanRemarkActivity activity;
    
    final String fleeingStatus;
    final String content;
    
    ScanRemarkConfirmListener(ScanRemarkActivity activity, String fleeingStatus, String content) {
        this.activity = activity;
        this.fleeingStatus = fleeingStatus;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // On confirm, the dialog is closed first and then the stored status and content are
            // submitted.
            case R.id.button1:
                activity.tipDialog.dismiss();
                activity.submitRemark(fleeingStatus, content);
                break;
            // Cancel only closes the dialog, and nothing is submitted.
            case R.id.button2:
                activity.tipDialog.dismiss();
                break;
            default:
                break;
        }        
    }

}
