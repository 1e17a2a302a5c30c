/*
 * Handles clicks for NewDailyTempletActivity's alertDialog: a click on the view with id button3
 * dismisses the dialog, and clicks on any other view are ignored.
 */
package com.welmerex.dailyreport;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class TempletDialogClickListener implements DialogClickListener {
    final NewDailyTempletActivity activity;

    TempletDialogClickListener(NewDailyTempletActivity newdailytempletactivity) {
        super();
        activity = newdailytempletactivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
			
		case R.id.button3:
		    activity.alertDialog.dismiss();
		    break;
		default:
		    break;
		}
    }
}
