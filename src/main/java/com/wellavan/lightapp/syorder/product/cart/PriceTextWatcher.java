/*
 * Reacts to edits of a cart line's unit price while that field has focus. It parses the typed
 * price, ignoring "¥" and commas, and when the line's baseQuantity equals its list price it
 * compares the two to treat the line as marked up, unchanged or discounted. Each case updates the
 * line's totals and discount text and sets the discount button and panel to match. The adapter's
 * data listener then hears of the change.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;

class PriceTextWatcher implements TextWatcher {

	final ProductCartAdapter owner;
	final ProductCartAdapter.ViewHolder holder;

	PriceTextWatcher(ProductCartAdapter owner, ProductCartAdapter.ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (holder.priceEdit.hasFocus()) {
			OrderLine snapshot = (OrderLine) holder.deleteButton.getTag();
			// Text that does not parse, such as an empty field, becomes a price of 0.
			snapshot.orderPrice = StringUtils.parseDouble(s.toString().replaceAll("¥", "").replaceAll(",", ""), 0d);
			if (snapshot.baseQuantity == snapshot.price) {
				// A marked-up line drops any discount and gets a greyed, disabled discount button,
				// so no discount can be added on top.
				if (snapshot.orderPrice > snapshot.baseQuantity) {// 加价了
					snapshot.actualAmount = snapshot.orderPrice * snapshot.orderCount;
					snapshot.discountAmount = "";
					snapshot.orderAmount = snapshot.price * snapshot.orderCount;
					holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot.actualAmount+"",2, true));
					holder.discount.setEnabled(false);
					holder.discount.setTextColor(Color.parseColor("#ededed"));
					holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
					holder.discountLayout.setVisibility(View.GONE);
					holder.discountEdit.setText("");
				} else if (snapshot.orderPrice == snapshot.baseQuantity) {// 正常
					snapshot.actualAmount = snapshot.orderPrice * snapshot.orderCount;
					snapshot.discountAmount = "";
					snapshot.orderAmount = snapshot.price * snapshot.orderCount;
					holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot.actualAmount+"",2, true));
					holder.discount.setEnabled(true);
					holder.discount.setTextColor(Color.parseColor("#101010"));
					holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
					holder.discountLayout.setVisibility(View.GONE);
					holder.discountEdit.setText("");
				} else {// 折价了
					// The discount is the price drop times the count: price 10, order price 8,
					// count 3 gives actual 24 and discount "6.0"; filling the discount field does
					// not recompute, since its watcher needs focus.
					snapshot.actualAmount = snapshot.orderPrice * snapshot.orderCount;
					snapshot.discountAmount = "" + (snapshot.price - snapshot.orderPrice) * snapshot.orderCount;
					snapshot.orderAmount = snapshot.price * snapshot.orderCount;
					holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot.actualAmount+"",2, true));
					holder.discount.setEnabled(true);
					holder.discountEdit.setText(snapshot.discountAmount);
					if (StringUtils.isEmpty(snapshot.discountAmount)) {
						holder.discount.setTextColor(Color.parseColor("#101010"));
						holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
						holder.discountLayout.setVisibility(View.GONE);
					} else {
						holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_ff9008_radius_4dp);
						holder.discount.setTextColor(Color.parseColor("#ffffff"));
						holder.discountLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		// When baseQuantity differs from price, only orderPrice has been stored before this
		// callback.
		if (owner.dataChangedListener != null) {
			owner.dataChangedListener.onDataChanged();
		}
	}
	}
}
