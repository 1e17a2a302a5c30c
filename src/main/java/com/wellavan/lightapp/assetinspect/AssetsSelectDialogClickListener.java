/*
 * Handles button clicks in the asset selection tip dialog. A click on button3 dismisses the
 * activity's tipDialog, and any other button id falls to an empty default and does nothing.
 */
package com.wellavan.lightapp.assetinspect;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AssetsSelectDialogClickListener implements ConfirmDialog.OnButtonClickListener {

    final AssetsSelectActivity.ResultHandler item;
    final AssetsSelectActivity activity;

    AssetsSelectDialogClickListener(AssetsSelectActivity.ResultHandler item,
            AssetsSelectActivity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button3:
            activity.tipDialog.dismiss();
            break;

        default:
            break;
        }
    }

}
