/*
 * While the row's jtCountView input has focus, a CountWatcher is attached to the focused view,
 * cast to EditText. The watcher is limited to ProductPriceHelper.getMaxQuantity() and carries
 * num_check_tips_25 plus that limit as its message. It is also recorded in the adapter's shared
 * watchers list. When focus is lost, the first recorded watcher is detached and the list is
 * emptied.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class CartCountFocusListener implements View.OnFocusChangeListener {
	final JqCartAdapter adapter;
	final JqCartAdapter.ViewHolder holder;

	CartCountFocusListener(JqCartAdapter adapter, JqCartAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			CountWatcher tw = new CountWatcher(this,
					ProductPriceHelper.getMaxQuantity(), holder.jtCountView.getCountInput(),
					adapter.context.getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity());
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
