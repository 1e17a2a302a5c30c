/*
 * Opens BuFenHuiKuProductModifyActivity for the CartItem tagged on the row's ImageView and passes
 * it as pdCache.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.BuFenHuiKuProductModifyActivity;

class PartialRefundModifyClickListener implements View.OnClickListener {
	final ImageView imageView;

	PartialRefundModifyClickListener(ReturnItemAdapter list,
			ImageView imageView) {
		this.owner = list;
		this.imageView = imageView;
	}

	final ReturnItemAdapter owner;
	@Override
	public void onClick(View v) {
		// Needs context to be a WqBaseActivity, because the result comes back through
		// startActivityForResult.
		Intent intent = new Intent(owner.context,
				BuFenHuiKuProductModifyActivity.class);
		// The item is read from the tag at click time, so the tag must hold the row's current
		// item; request code 2222 identifies the reply in the activity's onActivityResult.
		CartItem tmp = (CartItem) imageView.getTag();
		intent.putExtra("pdCache", tmp);
		((WqBaseActivity) owner.context).startActivityForResult(intent,
				2222);
	}
}
