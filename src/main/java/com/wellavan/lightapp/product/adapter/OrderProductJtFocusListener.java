/*
 * Attaches a count validator to a unit field while it has focus. On focus gain, a CountTextWatcher
 * bound to the maximum quantity is added to the focused EditText and recorded in the adapter's
 * shared list. On focus loss, the recorded watcher is removed and the list is cleared. The focused
 * view must be an EditText.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class OrderProductJtFocusListener implements View.OnFocusChangeListener {
	
	final OrderProductAdapter adapter;
	final CountView countView;
	final CheckBox checkBox;
	
	OrderProductJtFocusListener(OrderProductAdapter adapter, CountView countView, CheckBox checkBox) {
		this.adapter = adapter;
		this.countView = countView;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The error message is the num_check_tips_25 string followed by the maximum quantity.
			CountTextWatcher watcher = new CountTextWatcher(this, ProductPriceHelper.getMaxQuantity(), this.countView.getCountInput(), this.adapter.getContext().getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
			((EditText) v).addTextChangedListener(watcher);
			adapter.textWatchers.add(watcher);
		} else {
			if (adapter.textWatchers.size() > 0) {
				((EditText) v).removeTextChangedListener(adapter.textWatchers.get(0));
			}
			adapter.textWatchers.clear();
		}
	}
	
}
