/*
 * Keeps one of a CartItem's three quantities equal to the sum of several CountViews placed in one
 * LinearLayout, with each count converted by its unit's rate. index picks the slot: 1 is the
 * second quantity, 2 the third, and any other value the first. The item is read from the tag of
 * view.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;
import com.welmerex.gaea.client.util.StringUtils;

class SubtotalCountListener implements CountView.CountListener {
	final LinearLayout layout; final View view;
	final int index;
	SubtotalCountListener(ProductSelectAdapter owner, View view, LinearLayout layout, int index) {
		this.owner = owner;
		this.view = view; this.layout = layout;
		this.index = index;
	}
	final ProductSelectAdapter owner;

	@Override
	public void onUnitChanged(CountView v, OfflineProduct unit) {
		CartItem item = (CartItem) view.getTag();
		if(index == 1){
			item.setSecondUnitId(unit.getUnitId());
			item.setSecondUnitName(unit.getUnitName());
		} else if(index == 2){
			item.setThirdUnitId(unit.getUnitId());
			item.setThirdUnitName(unit.getUnitName());
		} else {
			item.setUnitId(unit.getUnitId());
			item.setUnitName(unit.getUnitName());
		}
	}

	@Override
	public void onCountChanged(CountView v, String newCount) {
		CartItem item = (CartItem) view.getTag();
		if (item != null) {
			// sum the counts of all count views, converted by each unit's rate
			double subtotal = 0;
			// Every CountView child is summed, not only the one that changed. For example, counts
			// 2 and 3 at rates 12 and 1 give 27; children that are not CountViews are skipped, and
			// unparsable counts add 0.
			for(int i = 0; i < layout.getChildCount(); i++){
				View cv = layout.getChildAt(i);
				if(cv instanceof CountView){
					CountView cv1 = (CountView)cv;
					double num = StringUtils.parseDouble(cv1.getCount(), 0);
					double unit = cv1.getUnit().getRate();
					subtotal += num * unit;
				}
			}
			if(index == 1){
				item.setSecondCount(StringUtils.formatNumber("" + subtotal));
			} else if(index == 2){
				item.setThirdCount(StringUtils.formatNumber("" + subtotal));
			} else {
				item.setCount(StringUtils.formatNumber("" + subtotal));
			}
		}
	}
}
