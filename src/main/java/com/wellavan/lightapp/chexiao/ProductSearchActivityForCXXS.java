/*
 * Multi-select product search for CXXS that hides the selected count. The chosen items live in
 * static state on ProductSelectProductActivityForCXXS. onConfirmSelection reads them to open
 * CXXSItemModifyActivity with the joined product ids, while the preselected ids come from
 * ProductCartManager.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.gaea.client.event.ActivityEventBus;
import com.wellavan.lightapp.chexiao.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.model.ProductDisplayMode;
import com.wellavan.lightapp.product.model.ProductItem;

public class ProductSearchActivityForCXXS extends CXBaseProductSearchActivity {
	@Override
	public boolean allowMultiSelect() {
		return true;
	}

	@Override
	public boolean showSelectedCount() {
		return false;
	}

	@Override
	public boolean isSingleChoice() {
		return false;
	}
	
	@Override
	public void onConfirmSelection() {
		// Ids are joined with commas and the trailing comma is removed, e.g. products 3 and 7 give
		// 3,7; with no selection the id stays empty and no screen is opened or closed.
		String id = "";
		for (PromotionItem item : ProductSelectProductActivityForCXXS.selectedProducts) {
			id += item.productId + ",";
		}
		if (id.endsWith(",")) {
			id = id.substring(0, id.length() - 1);
		}
		if (!TextUtils.isEmpty(id)) {
			Intent intent = new Intent(context, CXXSItemModifyActivity.class);
			intent.putExtra("ids", id);
			intent.putExtra("isSeniorVisit", getIntent().getBooleanExtra("isSeniorVisit", false));
			startActivity(intent);
			ActivityEventBus.getInstance().post("close_activity", null, ProductSelectProductActivityForCXXS.class);
		}
		// The static selection is cleared and this screen finished whether or not anything was
		// chosen.
		ProductSelectProductActivityForCXXS.clearSelectedProducts();
		super.finish();
	}

	@Override
	public String getSelectedIds() {
		// Same joining as onConfirmSelection, but over the cart's selected products.
		String ids = "";
		for (ProductItem item : ProductCartManager.getInstance().getSelectedProducts()) {
			ids += item.productId + ",";
		}
		if (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}
	
	@Override
	public ProductDisplayMode getProductFilterType() {
		return null;
	}
	
	@Override
	protected ProductSelectAdapter createAdapter() {
		// Called before getResultList is handed to the adapter.
		prepareList();
		ProductSelectAdapter adapter = new ProductSelectAdapter(getResultList(), context);
		// isSeniorVisit chooses the entry type: GJBF when true, MENU when false or when the extra
		// is missing.
		adapter.setDataChangedListener(getIntent().getBooleanExtra("isSeniorVisit", false) ? ProductEntryType.GJBF : ProductEntryType.MENU);
		return adapter;
	}
}
