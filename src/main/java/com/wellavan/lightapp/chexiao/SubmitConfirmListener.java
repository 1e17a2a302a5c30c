/*
 * Reaches the submit activity through the click listener that opened the prompt; only button1
 * submits, and any other id does nothing here.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * Submits the order when the submit prompt is confirmed with button1.
 */
class SubmitConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final XiaoShouDanSubmitClickListener clickListener;

    SubmitConfirmListener(XiaoShouDanSubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                // The activity is reached through the click listener, which must still hold it
                // when the dialog is answered.
                clickListener.activity.submitOrder();
                break;
        }
    }
}
