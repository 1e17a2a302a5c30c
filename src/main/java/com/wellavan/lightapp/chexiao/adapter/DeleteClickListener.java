/*
 * Passes the CartItem tagged on the row's delete button to the adapter's delete listener; with no
 * listener set, the tap is ignored.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.view.View;
import android.widget.ImageView;

import com.wellavan.base.db.jxccache.CartItem;

class DeleteClickListener implements View.OnClickListener {
	final ImageView i;
	DeleteClickListener(ChexiaoItemAdapter owner, ImageView i){
		this.owner = owner;
		this.i = i;
	}
	final ChexiaoItemAdapter owner;

	@Override
	public void onClick(View v) {
		final CartItem item = (CartItem) i.getTag();
		if (owner.deleteListener != null)
			owner.deleteListener.onDelete(item);
		
	}
}
