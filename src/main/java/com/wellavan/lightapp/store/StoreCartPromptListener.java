/*
 * Handles the select-customer prompt dialog. button1 opens the customer picker and then dismisses
 * the prompt, button2 only dismisses it, and any other view is ignored.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class StoreCartPromptListener implements DialogClickListener{

    final StoreCartActivity activity;

    StoreCartPromptListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View argView) {//没有选客户 提示窗事件
        switch (argView.getId()) {
        case R.id.button1: // 确定
            activity.customerSelectView.openCustomerSelect();
            activity.selectCustomerDialog.dismiss();
            break;
        case R.id.button2: // 取消
            activity.selectCustomerDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
