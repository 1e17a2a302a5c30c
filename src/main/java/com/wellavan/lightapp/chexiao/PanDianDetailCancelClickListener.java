package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.CustomDialog;

/**
 * Dialog button listener for the stocktaking detail screen. Only button1 acts, sending the
 * approve request; other buttons are ignored here.
 */
class PanDianDetailCancelClickListener implements CustomDialog.OnButtonClickListener {
    final CheLiangPanDianDetailActivity activity;
    PanDianDetailCancelClickListener(CheLiangPanDianDetailActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button1:
                activity.requestApprove();
                break;
            default:
                break;
        }

    }
}
