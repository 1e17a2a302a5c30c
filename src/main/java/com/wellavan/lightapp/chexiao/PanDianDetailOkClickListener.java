package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.CustomDialog;

/**
 * Dialog button listener for the stocktaking detail screen. Only the button with id button1 acts,
 * sending the void request; any other button does nothing.
 */
class PanDianDetailOkClickListener implements CustomDialog.OnButtonClickListener {
    final CheLiangPanDianDetailActivity activity;
    PanDianDetailOkClickListener(CheLiangPanDianDetailActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button1:
                activity.requestVoid();
                break;
            default:
                break;
        }

    }
}
