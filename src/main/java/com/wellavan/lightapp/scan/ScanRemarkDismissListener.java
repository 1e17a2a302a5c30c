/*
 * Closes the ScanRemarkActivity tip dialog when button3 is pressed, and ignores clicks from any
 * other view.
 */
package com.wellavan.lightapp.scan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ScanRemarkDismissListener implements ConfirmDialog.ConfirmDialogListener {

    final ScanRemarkActivity activity;

    ScanRemarkDismissListener(ScanRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switching on the view id lets this listener react only to button3.
        switch (v.getId()) {
            case R.id.button3:
                activity.tipDialog.dismiss();
                break;
            default:
                break;
        }        
    }
}
