/*
 * Forwards the CartItem tagged on the row's ImageView to the ReturnItemAdapter's listener when
 * tapped; with no listener set, the tap does nothing.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.view.View;
import android.widget.ImageView;

import com.wellavan.base.db.jxccache.CartItem;

class PartialRefundCallbackClickListener implements View.OnClickListener {
	final ImageView i;

	PartialRefundCallbackClickListener(ReturnItemAdapter owner, ImageView i) {
		this.owner = owner;
		this.i = i;
	}

	final ReturnItemAdapter owner;

	@Override
	public void onClick(View v) {
		final CartItem item = (CartItem) i.getTag();
		if (owner.listener != null)
			owner.listener.onItemAction(item);
	}
}
