/*
 * Attaches a sale-count input watcher to a focused field and detaches it on blur, tracking it in
 * the owner adapter's textWatchers list.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class SaleFocusListener implements View.OnFocusChangeListener {

	final CheckBox checkBox;

	final CountView countView;
	final OrderProductAdapter owner;

	SaleFocusListener(OrderProductAdapter owner, CountView countView, CheckBox checkBox) {
		this.owner = owner;
		this.countView = countView;
		this.checkBox = checkBox;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			SaleNumberWatcher textWatcher = new SaleNumberWatcher(this, ProductPriceHelper.getMaxQuantity(), countView.getCountInput(), owner.getContext().getString(R.string.num_check_tips_25)
			         + ProductPriceHelper.getMaxQuantity());
			((EditText) v).addTextChangedListener(textWatcher);
			// Stored so the blur branch can remove this watcher from the field.
			owner.textWatchers.add(textWatcher);
		} else {
			// Detaches the first stored watcher and then empties the list.
			if (owner.textWatchers.size() > 0) {
				((EditText) v).removeTextChangedListener(owner.textWatchers.get(0));
			}
			owner.textWatchers.clear();
		}
	}
}
