/*
 * Handles the copy-last-record dialog. The first button dismisses it, loads the cached record
 * through checkCacheAndLoad and logs an analytics event. The second button only dismisses it.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.compons.view.ConfirmDialog;

class CopyRecordDialogListener implements ConfirmDialog.ConfirmDialogListener{
	
    /**
     * Reaches the activity and its tipDialog through the item-click listener that opened this
     * dialog.
     */
    final CustomFormItemClickListener parent;

    CopyRecordDialogListener(CustomFormItemClickListener parent)
    {
    	this.parent = parent;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			parent.activity.tipDialog.dismiss();
			parent.activity.checkCacheAndLoad();
			MobclickAgent.onEvent(parent.activity, "wq_copy_last_record");
			break;
		case R.id.button2:
			parent.activity.tipDialog.dismiss();
			
			break;
		default:
			break;
		}
	}

}
