/*
 * Listener for the attention list's confirm dialog: a click on button3 closes the activity's
 * shared dialog, and any other view id is ignored.
 */
package com.wellavan.lightapp.dailyreport;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class MyAttentionCancelClickListener implements ConfirmDialog.ConfirmDialogListener {

    final MyAttentionListActivity activity;

    MyAttentionCancelClickListener(MyAttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:// 取消
                activity.dialog.dismiss();
                break;
        }
    }
}
