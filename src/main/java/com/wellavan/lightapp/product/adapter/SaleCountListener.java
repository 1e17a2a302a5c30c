/*
 * Keeps a sale CartItem in step with its CountView for an OrderProductAdapter row. The item comes
 * from the cart area's plain tag. When the unit changes, the listener resets the count, rescales
 * the price by the ratio of the new unit to the old one, and rewrites the price text.
 */
package com.wellavan.lightapp.product.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;

class SaleCountListener implements CountView.CountListener {

	final RelativeLayout layout;

	final CheckBox checkBox;

	final TextView priceView;
	final OrderProductAdapter owner;

	SaleCountListener(OrderProductAdapter owner, RelativeLayout layout, CheckBox checkBox, TextView priceView) {
		this.owner = owner;
		this.layout = layout;
		this.checkBox = checkBox;
		this.priceView = priceView;
	}

	@Override
	public void onUnitChanged(CountView view, OfflineProduct u) {
		Product product = (Product) checkBox.getTag();
		// Uses the unkeyed tag, unlike the keyed sale and gift tags set by DmsCpSelectAdapter.
		CartItem item = (CartItem) layout.getTag();
		// The old unit is looked up before the item's unit id is overwritten below; afterwards it
		// could no longer be found.
		OfflineProduct oldUnit = OfflineProductStore.getInstance(owner.getContext()).getTopUnit(item.getUnitId());
		if (!item.getUnitId().equals(u.getUnitId())) {
			item.setCount(null);
		}
		item.setUnitId(u.getUnitId());
		item.setUnitName(u.getUnitName());
		// The price is read after the new unit has been set on the item, then rescaled.
		double oldPrice = ProductPriceHelper.getItemPrice(item, product);
		oldPrice = StringUtils.toDouble(oldPrice, 0);
		// 按新旧单位的换算比例换算价格

		oldPrice = StringUtils.toDouble(u.getRatio(), 1) / (oldUnit != null ? StringUtils.toDouble(oldUnit.getRatio(), 1) : 1) * oldPrice;
		item.setPrice(oldPrice);

		// The "/unit" suffix is added only when the new unit has a name.
		priceView.setText(owner.getContext().getString(R.string.price) + "：" + ProductPriceHelper.formatNumberFixed(oldPrice + "", ProductPriceHelper.getPriceDecimalMaxLength(), true)
		         + owner.getContext().getString(R.string.unit_yuan) + (StringUtils.isEmpty(u.getUnitName()) ? "" : "/" + u.getUnitName()));
	}

	@Override
	public void onCountChanged(CountView view, String count) {
		CartItem cartItem = (CartItem) layout.getTag();
		// Rows without a tagged item ignore count edits.
		if (cartItem != null) {
			cartItem.setCount(StringUtils.parseDouble(count));
		}

	}

}
