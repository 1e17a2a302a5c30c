/*
 * Responds to the dialog on TiHuoHuiZongActivity by opening TiHuoShenQingListActy and then calling
 * back() on the summary screen. The clicked view is not checked, so every button does this.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class TiHuoHuiZongAddClickListener implements ConfirmDialog.ConfirmDialogListener {

    private final TiHuoHuiZongActivity activity;

    TiHuoHuiZongAddClickListener(TiHuoHuiZongActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext,
                TiHuoShenQingListActy.class);
        activity.mContext.startActivity(intent);
        activity.back();
    }

}
