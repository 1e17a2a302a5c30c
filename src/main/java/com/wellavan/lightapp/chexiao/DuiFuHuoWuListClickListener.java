/*
 * Opens the goods list screen from the goods screen, with no extras.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

class DuiFuHuoWuListClickListener implements View.OnClickListener {

    final DuiFuHuoWuActivity activity;
    DuiFuHuoWuListClickListener(DuiFuHuoWuActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        Intent in = new Intent(activity.mContext, DuiFuHuoWuListActivity.class);
        activity.startActivity(in);
    }
}
