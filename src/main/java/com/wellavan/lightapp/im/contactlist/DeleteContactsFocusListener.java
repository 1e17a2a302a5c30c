/*
 * Moves DeleteContactsActivity's search box between left-aligned and centred on focus change:
 * left-aligned while input is active, centred once input is inactive and the box is empty.
 */
package com.wellavan.lightapp.im.contactlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;

class DeleteContactsFocusListener implements View.OnFocusChangeListener {
	final DeleteContactsActivity activity;

	DeleteContactsFocusListener(DeleteContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.searchEditText
				.getLayoutParams();
		// A non-empty box with inactive input keeps its rules; addRule with 0 removes the opposite
		// alignment first.
		if (StringUtils.isInputActive(activity.mContext,
				activity.searchEditText)) {
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
		} else if (!StringUtils.isInputActive(activity.mContext,
				activity.searchEditText)
				&& TextUtils.isEmpty(activity.searchEditText.getText()
						.toString())) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT,
					RelativeLayout.TRUE);
		}
		// Setting the params again is what makes the parent lay out with the changed rules.
		activity.searchEditText.setLayoutParams(lp);
	}

}
