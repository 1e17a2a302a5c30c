/*
 * Handles the two buttons of the attention list's confirm dialog. button1 only dismisses it.
 * button2 dismisses it, returns the activity's recommendIndex to the caller as the "atteIndex"
 * extra with RESULT_OK, and finishes the activity.
 */
package com.wellavan.lightapp.dailyreport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class MyAttentionDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

    final MyAttentionListActivity activity;

    MyAttentionDialogClickListener(MyAttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:// 取消
                activity.dialog.dismiss();
                break;
            case R.id.button2:// 确定
                activity.dialog.dismiss();
                Intent intent = activity.getIntent();
                // The extra goes onto the activity's own launching intent, which is then reused as
                // the result intent.
                intent.putExtra("atteIndex", activity.recommendIndex);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
        }
    }
}
