/*
 * Dismisses the owning CMCustomView's dialog when the click comes from the button with id button2;
 * clicks reported for any other id do nothing here.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.CustomDialog;

/**
 * 自定义表单控件弹窗的按钮监听
 */
class CMCustomViewDismissListener implements CustomDialog.OnButtonClickListener{


    final CMCustomView view;

    CMCustomViewDismissListener(CMCustomView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button2) {
            view.dialog.dismiss();
        }
    }
}
