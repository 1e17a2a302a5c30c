/*
 * Opens the gift editing screen for the cart, passing the cart's cacheKey under the "function"
 * extra.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.Intent;
import android.view.View;

import com.wellavan.lightapp.product.ProductGiftModifyDMSActivity;

class CartGiftModifyClickListener implements View.OnClickListener {
	final DMSCGOrderCartActivity activity;

	CartGiftModifyClickListener(
			final DMSCGOrderCartActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity.mContext,
				ProductGiftModifyDMSActivity.class);
		intent.putExtra("function", this.activity.cacheKey);
		// In supplier mode "cmId" is an empty string; otherwise it carries the name read from the
		// customer picker, not an id.
		intent.putExtra("cmId",
				this.activity.isSupplierMode ? "" : this.activity.customerSelectView
						.getCustomerName());
		// The result comes back to the cart activity under request code 10086.
		this.activity.startActivityForResult(intent, 10086);
	}
}
