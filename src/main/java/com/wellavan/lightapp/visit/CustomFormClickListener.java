/*
 * Handles clicks from CustomFormActivity's confirm dialog. A click on button3 closes hintDialog
 * and re-enables submitButton so the form can be sent again. Clicks on any other view are ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomFormClickListener implements ConfirmDialog.ConfirmDialogListener {

    final CustomFormActivity activity;
    CustomFormClickListener(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button3:
                // 提示信息的确定
                activity.hintDialog.dismiss();
                activity.submitButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
}
