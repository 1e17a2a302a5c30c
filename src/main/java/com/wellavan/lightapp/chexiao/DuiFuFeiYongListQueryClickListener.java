/*
 * Query button handler that passes the click to the list activity's refresh method.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuFeiYongListQueryClickListener implements View.OnClickListener {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListQueryClickListener(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
