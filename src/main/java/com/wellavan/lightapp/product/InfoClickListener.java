/*
 * Shows the owner's popup window anchored to the clicked view, with an x offset of 0 and a y
 * offset of 0.5 dip converted to pixels.
 */
package com.wellavan.lightapp.product;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

class InfoClickListener implements View.OnClickListener {
	final BaseProductSelectActivityDMS owner;

	InfoClickListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.popupWindow.show(v, 0, StringUtils.dipToPx(owner.mContext, 0.5f));
	}
}
