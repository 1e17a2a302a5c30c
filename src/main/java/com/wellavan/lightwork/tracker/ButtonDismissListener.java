/*
 * Handles clicks from a ConfirmDialog that belongs to TrackerMainActivity by closing that
 * activity's allowHintDialog.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ButtonDismissListener implements ConfirmDialog.ConfirmDialogListener {
    final TrackerMainActivity activity;

    ButtonDismissListener(TrackerMainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Only the view with id button3 closes the dialog, and clicks on any other view are
        // ignored.
        switch(v.getId()) {
            case R.id.button3:
                activity.allowHintDialog.dismiss();
                break;
        }
    }
}
