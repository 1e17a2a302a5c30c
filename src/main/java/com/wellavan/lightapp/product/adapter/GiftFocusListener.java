/*
 * Attaches a gift-count input watcher while a field has focus and detaches it on blur, keeping
 * track of it in the adapter's shared textWatchers list.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class GiftFocusListener implements View.OnFocusChangeListener {

	final CountView countView;
	final CheckBox checkBox;
	final DmsCpSelectAdapter adapter;

	GiftFocusListener(DmsCpSelectAdapter adapter, CountView countView, CheckBox checkBox) {
		this.adapter = adapter;
		this.countView = countView;
		this.checkBox = checkBox;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The error text is the limit message followed by the maximum quantity, for example
			// the tip string followed by 9999.0 if the maximum is 9999.
			GiftNumberWatcher watcher = new GiftNumberWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(), adapter.getContext().getString(R.string.num_check_tips_25)
			         + ProductPriceHelper.getMaxQuantity());
			((EditText) v).addTextChangedListener(watcher);
			// Keeping the watcher in the shared list is what lets the blur branch find and remove
			// it.
			adapter.textWatchers.add(watcher);
		} else {
			// Removes the head of the shared list from this field, then empties the whole list.
			if (adapter.textWatchers.size() > 0) {
				((EditText) v).removeTextChangedListener(adapter.textWatchers.get(0));
			}
			adapter.textWatchers.clear();
		}
	}
}
