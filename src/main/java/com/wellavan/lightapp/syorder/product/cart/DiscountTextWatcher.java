/*
 * Recomputes a cart line's amounts as a discount is typed, acting only while the discount field
 * has focus so text set from code is not handled again. It caps the discount, lets the decimal
 * base class check the text, and then, for a line with a nonzero count, stores the discount,
 * derives the total and unit price, shows them and tells the adapter's data listener.
 */
package com.wellavan.lightapp.syorder.product.cart;

import android.text.Editable;
import android.widget.EditText;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.watcher.DecimalInputWatcher;

class DiscountTextWatcher extends DecimalInputWatcher {

	final ProductCartAdapter owner;
	final ProductCartAdapter.ViewHolder holder;

	DiscountTextWatcher(ProductCartAdapter owner, double maxValue, double minValue, EditText view,
					  String moreTipsText, String lessTipsText, ProductCartAdapter.ViewHolder holder) {
		super(maxValue, minValue, view, moreTipsText, lessTipsText);
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (holder.discountEdit.hasFocus()) {
			OrderLine snapshot = (OrderLine) holder.deleteButton.getTag();
			// The cap is the order amount less a tiny margin, so a discount stays strictly under
			// the full amount; a zero or near-zero order amount gives a cap of 0.
			setMaxValue(snapshot.orderAmount-0.00000001>0? snapshot.orderAmount-0.00000001:0);
			super.afterTextChanged(s);
			// Nothing is stored when the base class reports it adjusted the text, or while the
			// text ends with a dot such as "5.", which is still being typed.
			if(!isTextAdjusted() && !s.toString().endsWith(".")) {

				OrderLine snapshot_new = (OrderLine) holder.deleteButton.getTag();
				if (snapshot_new.orderCount != 0) {
					snapshot_new.discountAmount = s.toString();
					// Equal and lower order prices use the same formula: price 10, count 3,
					// discount "6" gives actual 24, order amount 30 and unit price 8. A raised
					// price keeps its totals and only stores the discount text.
					if (snapshot_new.baseQuantity == snapshot_new.price){
						if (snapshot_new.orderPrice > snapshot_new.baseQuantity){
							// 加价时不按折扣重新计算
						}else if (snapshot_new.orderPrice == snapshot_new.baseQuantity){
							snapshot_new.actualAmount = snapshot_new.price * snapshot_new.orderCount - StringUtils.parseDouble(snapshot_new.discountAmount, 0d);
							snapshot_new.orderAmount = snapshot_new.price * snapshot_new.orderCount;
							snapshot_new.orderPrice =snapshot_new.orderCount!=0?snapshot_new.actualAmount/snapshot_new.orderCount:0;
							holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(snapshot_new.orderPrice+"",2, !holder.priceEdit.isEnabled()));
							holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot_new.actualAmount+"",2, true));
						}else {
							snapshot_new.actualAmount = snapshot_new.price * snapshot_new.orderCount - StringUtils.parseDouble(snapshot_new.discountAmount, 0d);
							snapshot_new.orderAmount = snapshot_new.price * snapshot_new.orderCount;
							snapshot_new.orderPrice =snapshot_new.orderCount!=0?snapshot_new.actualAmount/snapshot_new.orderCount:0;
							holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(snapshot_new.orderPrice+"",2, !holder.priceEdit.isEnabled()));
							holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot_new.actualAmount+"",2, true));
						}
					}else if (snapshot_new.baseQuantity > snapshot_new.price){

						// When baseQuantity exceeds price the same recalculation runs; when it is
						// below price only the discount text is stored.
						snapshot_new.actualAmount = snapshot_new.price * snapshot_new.orderCount - StringUtils.parseDouble(snapshot_new.discountAmount, 0d);
						snapshot_new.orderAmount = snapshot_new.price * snapshot_new.orderCount;
						snapshot_new.orderPrice =snapshot_new.orderCount!=0?snapshot_new.actualAmount/snapshot_new.orderCount:0;

						holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(snapshot_new.orderPrice+"",2, !holder.priceEdit.isEnabled()));
						holder.totalAmount.setText("¥ "+ProductPriceHelper.formatNumberFixed(snapshot_new.actualAmount+"",2, true));
					}
					if (owner.dataChangedListener != null) {
						owner.dataChangedListener.onDataChanged();
					}
				}
			}
		}
	}
}
