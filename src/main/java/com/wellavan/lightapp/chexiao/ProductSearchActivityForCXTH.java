/*
 * Product search for CXTH that allows multiple selections and shows their count, with no
 * preselected ids and no filter; confirming posts close_activity to
 * ProductSelectProductActivityForCXTH and then finishes this screen.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.event.ActivityEventBus;
import com.wellavan.lightapp.product.model.ProductDisplayMode;

public class ProductSearchActivityForCXTH extends CXBaseProductSearchActivity {
	@Override
	public boolean allowMultiSelect() {
		return true;
	}

	@Override
	public boolean showSelectedCount() {
		return true;
	}

	@Override
	public boolean isSingleChoice() {
		return false;
	}

	@Override
	public void onConfirmSelection() {
		ActivityEventBus.getInstance().post("close_activity", null, ProductSelectProductActivityForCXTH.class);
		super.finish();
	}

	@Override
	public String getSelectedIds() {
		return "";
	}
	
	@Override
	public ProductDisplayMode getProductFilterType() {
		return null;
	}
}
