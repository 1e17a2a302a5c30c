/*
 * Hides the detail content and shows a progress dialog when customer loading starts on
 * TiHuoShenQingDetailActy. Any load error, whatever its code, still goes on to loadDetail.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class TiHuoShenQingDetailLoadListener implements CustomerLoader.LoadCallback {

    private final TiHuoShenQingDetailActy activity;

    TiHuoShenQingDetailLoadListener(TiHuoShenQingDetailActy acty){
        this.activity = acty;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog("");
        activity.findViewById(R.id.rlcontent).setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorCode) {
        activity.loadDetail();
    }
}
