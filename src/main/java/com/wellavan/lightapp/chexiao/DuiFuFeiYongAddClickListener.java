/*
 * Click handler on the fee screen that opens the fee list screen with no extras, started from the
 * fee activity itself.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;

class DuiFuFeiYongAddClickListener implements View.OnClickListener {

    final DuiFuFeiYongActivity activity;
    DuiFuFeiYongAddClickListener(DuiFuFeiYongActivity aty){
        activity=aty;
    }
    @Override
    public void onClick(View v) {
        Intent in = new Intent(activity.mContext, DuiFuFeiYongListActivity.class);
        activity.startActivity(in);
    }
}
