/*
 * Keeps a cart item's count in step with the per-unit count fields of a row in multi-unit mode.
 * The item is read from the cart layout's tag at each event. A count change re-totals every
 * CountView in the row and stores the sum in the product's default unit, while a unit change
 * writes the new unit straight into the item.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.view.CountView;

class OrderProductJtCountListener implements CountView.CountListener {
	
	final OrderProductAdapter adapter;
	final RelativeLayout layout;
	final LinearLayout countViewLayout;
	
	OrderProductJtCountListener(OrderProductAdapter adapter, RelativeLayout layout, LinearLayout countViewLayout) {
		this.adapter = adapter;
		this.layout = layout;
		this.countViewLayout = countViewLayout;
	}
	
	@Override
	public void onUnitChanged(CountView view, OfflineProduct unit) {
		CartItem item = (CartItem) this.layout.getTag();
		item.setUnitId(unit.getUnitId());
		item.setUnitName(unit.getUnitName());
	}
	
	@Override
	public void onCountChanged(CountView view, String count) {
		CartItem item = (CartItem) this.layout.getTag();
		if (item == null) {
			return;
		}
		// Each field adds its count times its unit ratio, and empty fields count as 0, so 2 at
		// ratio 12 plus 6 at ratio 1 stores 30. This reverses the split done in
		// OrderProductAdapter.bindView.
		double countDouble = 0;
		int childCount = countViewLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = countViewLayout.getChildAt(i);
            if (childAt instanceof CountView) {
        		double ratio = ((CountView) childAt).getUnit().getRatio();
        		String countStr = ((CountView) childAt).getCountText();
        		double countDou = StringUtils.toDouble(countStr, 0);
        		countDouble += ratio * countDou;
            }
        }
        OfflineProduct defaultUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(item.getProductId());
        item.setCount(StringUtils.formatNumber("" + countDouble));
        item.setUnitId(defaultUnit.getUnitId());
        item.setUnitName(defaultUnit.getUnitName());
	}
	
}
