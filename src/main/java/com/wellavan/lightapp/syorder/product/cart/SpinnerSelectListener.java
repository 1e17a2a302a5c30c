/*
 * Applies a unit picked in a cart row's spinner to that row's order line. The first selected
 * option is compared with the line's stored unit code to tell whether the unit really changed. The
 * matching priceUnits entry then sets the unit label and code, and on a real change resets price,
 * order price and discount; the matching hsPriceUnits entry sets baseQuantity and the shown
 * original price.
 */
package com.wellavan.lightapp.syorder.product.cart;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.view.SySpinnerView;

import java.util.List;

/**
 * 单位选择改变
 */
class SpinnerSelectListener implements SySpinnerView.SpinnerChangeListener {
	final ProductCartAdapter owner;
	final ProductCartAdapter.ViewHolder holder;

	SpinnerSelectListener(ProductCartAdapter owner, ProductCartAdapter.ViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public void onChanged(List<SelectableOption> options) {
		OrderLine product = (OrderLine) holder.deleteButton.getTag();
		// A null or empty selection changes nothing.
		if (options == null || options.size() <= 0) {
			return;
		}
		boolean unitchanged = true; // 单位是否改变
		SelectableItem selected = (SelectableItem) options.get(0);
		// The unit counts as unchanged only when a stored code exists and equals the selected
		// option's key.
		if (!StringUtils.isEmpty(product.orderUnitSourceCode) && selected.getKey().equals(product.orderUnitSourceCode)) {
			unitchanged = false;
		} 
		//修改单价
		for (int i = 0; i < product.priceUnits.size(); i++) {
			SelectableItem option = (SelectableItem) product.priceUnits.get(i);
			if (selected.name.equals(option.name)) {
				product.unit = selected.label;
				product.orderUnitSourceCode = selected.name;
				if (unitchanged) {//如果单位改变了就重置版本价、下单价和折扣
					// A label that does not parse gives a price of 0.
					product.price =  StringUtils.parseDouble(option.label, 0d);
					product.orderPrice =  StringUtils.parseDouble(option.label, 0d);
					product.discountAmount = "";
				}
				holder.priceEdit.setText(ProductPriceHelper.formatNumberFixed(product.orderPrice+"",2,  !holder.priceEdit.isEnabled()));
				break;
			}
		}
		//查询当前单位选择器的原价
		for (int i = 0; i < product.hsPriceUnits.size(); i++) {
			SelectableItem option = (SelectableItem) product.hsPriceUnits.get(i);
			if (selected.name.equals(option.name)) {
				product.baseQuantity = StringUtils.parseDouble(option.label,0d);
				holder.price.setText("原价：¥"+ProductPriceHelper.formatNumber(product.baseQuantity+"",2, true)+"/"+product.unit);
				break;
			}
		}
		//修改数量
		if (unitchanged) {
			holder.countEdit.setText(""+product.orderCount);
		}
	}
}
