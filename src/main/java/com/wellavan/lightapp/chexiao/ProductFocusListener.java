/*
 * Attaches a ProductTextWatcher to the input when it gains focus and detaches it on blur. The
 * watcher is kept in the activity's textWatchers list, which ModifyFocusListener also fills, so
 * that the blur branch can find it again.
 */
package com.wellavan.lightapp.chexiao;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class ProductFocusListener implements View.OnFocusChangeListener {
	final BuFenHuiKuProductModifyActivity activity;

	ProductFocusListener(final BuFenHuiKuProductModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The limit and the tip both use ProductPriceHelper.getMaxQuantity(); the watcher
			// checks hhCountView's input.
			ProductTextWatcher textWatcher = new ProductTextWatcher(this,
					ProductPriceHelper.getMaxQuantity(), activity.hhCountView.getCountInput(),
					activity.getString(R.string.num_check_tips_25)
							+ ProductPriceHelper.getMaxQuantity());
			((EditText) v).addTextChangedListener(textWatcher);
			activity.textWatchers.add(textWatcher);
		} else {
			if (activity.textWatchers.size() > 0) {
				((EditText) v).removeTextChangedListener((TextWatcher) activity.textWatchers.get(0));
			}
			activity.textWatchers.clear();
		}
	}
}
