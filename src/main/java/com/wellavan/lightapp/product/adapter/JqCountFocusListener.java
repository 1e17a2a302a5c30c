/*
 * Works like CartCountFocusListener, but for the row's ticket-count input. On focus gain, a
 * JqCountWatcher limited to ProductPriceHelper.getMaxQuantity() is added to the input and to the
 * adapter's shared watchers list. On focus loss, the first listed watcher is removed from the
 * input and the list is emptied.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class JqCountFocusListener implements View.OnFocusChangeListener{
	final JqCartAdapter adapter;
	final JqCartAdapter.ViewHolder holder;
	JqCountFocusListener(JqCartAdapter adapter,JqCartAdapter.ViewHolder holder){
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			JqCountWatcher tw = new JqCountWatcher(this,
					ProductPriceHelper.getMaxQuantity(), holder.countView.getCountInput(),
					adapter.context.getString(R.string.num_check_tips_25)
							+ ProductPriceHelper.getMaxQuantity());
			((EditText) v).addTextChangedListener(tw);
			adapter.watchers.add(tw);
		} else {
			if (adapter.watchers.size() > 0) {
				((EditText) v).removeTextChangedListener(adapter.watchers.get(0));
			}
			adapter.watchers.clear();
		}
	}
}
