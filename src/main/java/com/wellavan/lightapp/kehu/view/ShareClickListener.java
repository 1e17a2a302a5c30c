package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * Opens the share manager for the view's customer with who it is shared with now, as the
 * customer screens do; the result (119) comes back to the activity that shows the view.
 */
class ShareClickListener implements View.OnClickListener {

	/** The share manager, started by name: it sits in the share screens. */
	static final String SHARE_MANAGER = "com.wellavan.lightapp.kehu.share.ShareManagerActivity";

	final CustomerShareView view;
	final Context context;

	ShareClickListener(CustomerShareView view, Context context) {
		this.view = view;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (!(context instanceof Activity)) {
			return;
		}
		view.setTag(view.getCode());
		Intent intent = new Intent();
		intent.setClassName(context, SHARE_MANAGER);
		intent.putExtra("SharedIds", view.getSharedIds());
		intent.putExtra("cmId", view.getCmId());
		intent.putExtra("SharedNames", view.getSharedNames());
		intent.putExtra("code", view.getCode());
		((Activity) context).startActivityForResult(intent, 101);
		((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
