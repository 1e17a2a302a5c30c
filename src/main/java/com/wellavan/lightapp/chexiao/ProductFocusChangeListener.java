/*
 * Attaches a quantity-limit text watcher to an input while it has focus and detaches it on focus
 * loss. Watchers are tracked in the activity's textWatchers list, which other inputs using this
 * listener share.
 */
package com.wellavan.lightapp.chexiao;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class ProductFocusChangeListener implements View.OnFocusChangeListener {
	final BuFenHuiKuProductModifyActivity activity;
	/**
	 * Count view whose input the watcher checks; the focused view passed to onFocusChange is cast
	 * to EditText separately.
	 */
	final CountView v;
	ProductFocusChangeListener (BuFenHuiKuProductModifyActivity activity, CountView v) {
		this.activity = activity;
		this.v = v;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The watcher gets the maximum quantity, the count view's input and a tip message made
			// of a string resource followed by that maximum.
			ProductAmountWatcher watcher = new ProductAmountWatcher(this,
					ProductPriceHelper.getMaxQuantity(),
					this.v.getCountInput(),
					activity.getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
			((EditText) v).addTextChangedListener(watcher);
			activity.textWatchers.add(watcher);
		} else {
			// Only the first stored watcher is removed before the list is cleared; the size check
			// keeps get(0) off an empty list.
			if (activity.textWatchers.size() > 0) {
				((EditText) v).removeTextChangedListener((TextWatcher) activity.textWatchers.get(0));
			}
			activity.textWatchers.clear();
		}
	}

}
