/*
 * Reacts to taps in the call dialog from ContactListAdapter.showCallDialog: only button1 dials the
 * stored number with ACTION_CALL and plays a slide transition, and other buttons do nothing here.
 */
package com.wellavan.lightapp.kehu.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CallDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final ContactListAdapter adapter;

	final String phone;
	
	CallDialogListener(ContactListAdapter adapter,String phone) {
		this.adapter = adapter;
		this.phone = phone;
	}

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
    	case R.id.button1:
    	Intent intent = new Intent(Intent.ACTION_CALL,
    			Uri.parse("tel:" + phone));
    	// The call and the transition both go through the adapter's context, which the cast below
    	// needs to be an Activity.
    	adapter.context.startActivity(intent);
    	((Activity)adapter.context).overridePendingTransition(
    			R.anim.slide_right_in,
    			R.anim.slide_left_out);
    	break;
    	}
    }

}
