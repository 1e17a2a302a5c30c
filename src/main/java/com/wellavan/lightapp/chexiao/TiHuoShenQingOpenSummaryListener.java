/*
 * Opens TiHuoHuiZongActivity from the request screen and passes the activity's carId as the
 * "carId" extra. The current screen is not finished, so it stays underneath.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

class TiHuoShenQingOpenSummaryListener implements View.OnClickListener {

    private final TiHuoShenQingActivity activity;

    TiHuoShenQingOpenSummaryListener(TiHuoShenQingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext,
                TiHuoHuiZongActivity.class);
        intent.putExtra("carId", activity.carId);
        activity.startActivity(intent);
    }

}
