/*
 * Closes the map tip dialog when its button3 is tapped, and ignores other clicks. It goes through
 * mapTipDialog.dismiss(), so any dismiss listener registered on that dialog also runs.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 提示对话框按钮点击监听器
 */
class MapCloseDialogListener implements ConfirmDialog.ConfirmDialogListener{
    private final SeniorVisitPlanMapActivity activity;

    MapCloseDialogListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                activity.mapTipDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
