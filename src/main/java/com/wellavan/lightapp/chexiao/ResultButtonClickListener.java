/*
 * Listener for the result dialog of DuiFuHuoWuActivity; it holds the activity and its
 * ActivityHandler.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * 结果对话框的按钮监听器
 * button1 重置表单
 * button2 打开列表页面并关闭当前页面
 */
class ResultButtonClickListener implements ConfirmDialog.ConfirmDialogListener {

    final DuiFuHuoWuActivity activity;
    final DuiFuHuoWuActivity.ActivityHandler parentListener;

    ResultButtonClickListener(DuiFuHuoWuActivity.ActivityHandler parentListener, DuiFuHuoWuActivity activity) {
        this.parentListener = parentListener;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Stays on the current screen; only resetForm runs.
                activity.resetForm();
                break;
            case R.id.button2:
                // The list screen is started before finish, so the activity is removed and going
                // back from the list does not return to it.
                Intent intent = new Intent(activity, DuiFuHuoWuListActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
