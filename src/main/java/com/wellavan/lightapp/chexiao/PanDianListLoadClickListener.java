/*
 * Reloads records with the activity's current queryParams, keeping pageIndex as it is.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class PanDianListLoadClickListener implements View.OnClickListener {

    final CheLiangPanDianListActy activity;
    PanDianListLoadClickListener(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.loadRecords(activity.queryParams);
    }
}
