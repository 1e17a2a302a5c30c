/*
 * Handles a tap on a cart row's discount button by opening or closing the discount panel and
 * dropping any typed discount. Either way the line's discount text is cleared, and a line with a
 * nonzero count then has its totals and unit price recomputed without a discount, shown in the row
 * and reported to the adapter's data listener.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.graphics.Color;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;

class ToggleEditClickListener implements View.OnClickListener {

	final ProductCartAdapter owner;
	final ProductCartAdapter.ViewHolder holder;

	ToggleEditClickListener(ProductCartAdapter owner, ProductCartAdapter.ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {

		OrderLine snapshot_next = (OrderLine) holder.deleteButton.getTag();

		// The panel's visibility is the toggle state; the button colours follow it.
		if (holder.discountLayout.getVisibility() == View.VISIBLE) {
			// 已显示，隐藏之
			holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_white);
			holder.discountLayout.setVisibility(View.GONE);
			holder.discount.setTextColor(Color.parseColor("#101010"));
		} else {
			// 未显示，显示之
			holder.discount.setBackgroundResource(R.drawable.btn_bg_rect_ff9008_radius_4dp);
			holder.discountLayout.setVisibility(View.VISIBLE);
			holder.discount.setTextColor(Color.parseColor("#ffffff"));
			// Emptying the discount field here does not reach the discount watcher, which acts
			// only while that field has focus.
			holder.discountEdit.setText("");
		}
		// Cleared before the recalculation, so no typed discount enters it.
		snapshot_next.discountAmount = "";
		if (snapshot_next.orderCount != 0) {
			// With an equal or lower order price the line returns to its list price: price 10,
			// count 3 gives actual 30, order amount 30 and unit price 10. A raised price is left
			// as it is.
			if (snapshot_next.baseQuantity == snapshot_next.price){
				if (snapshot_next.orderPrice > snapshot_next.baseQuantity){
					// 加价时不按折扣重新计算
				}else if (snapshot_next.orderPrice == snapshot_next.baseQuantity){
					snapshot_next.actualAmount = snapshot_next.price * snapshot_next.orderCount - StringUtils.parseDouble(snapshot_next.discountAmount, 0d);
					snapshot_next.orderAmount = snapshot_next.price * snapshot_next.orderCount;
					snapshot_next.orderPrice =snapshot_next.orderCount!=0?snapshot_next.actualAmount/snapshot_next.orderCount:0;
					holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(snapshot_next.orderPrice+"",2, !holder.priceEdit.isEnabled() ? true : false));
					holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot_next.actualAmount+"",2, true));
				}else {
					snapshot_next.actualAmount = snapshot_next.price * snapshot_next.orderCount - StringUtils.parseDouble(snapshot_next.discountAmount, 0d);
					snapshot_next.orderAmount = snapshot_next.price * snapshot_next.orderCount;
					snapshot_next.orderPrice =snapshot_next.orderCount!=0?snapshot_next.actualAmount/snapshot_next.orderCount:0;
					holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(snapshot_next.orderPrice+"",2, !holder.priceEdit.isEnabled() ? true : false));
					holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot_next.actualAmount+"",2, true));
				}
			}else if (snapshot_next.baseQuantity > snapshot_next.price){

				// When baseQuantity exceeds price the same reset applies; when it is below price
				// nothing is recomputed, though the data listener is still told.
				snapshot_next.actualAmount = snapshot_next.price * snapshot_next.orderCount - StringUtils.parseDouble(snapshot_next.discountAmount, 0d);
				snapshot_next.orderAmount = snapshot_next.price * snapshot_next.orderCount;
				snapshot_next.orderPrice =snapshot_next.orderCount!=0?snapshot_next.actualAmount/snapshot_next.orderCount:0;

				holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(snapshot_next.orderPrice+"",2, !holder.priceEdit.isEnabled() ? true : false));
				holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot_next.actualAmount+"",2, true));
			}
			if (owner.dataChangedListener != null) {
				owner.dataChangedListener.onDataChanged();
			}
		}
	}
}
