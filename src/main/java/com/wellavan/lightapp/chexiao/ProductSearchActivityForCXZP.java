/*
 * Single-choice product search for CXZP that uses the PDXS filter and disables scanning. Tapping a
 * row returns that product to the caller as the product extra with RESULT_OK and closes the
 * screen.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.product.model.ProductDisplayMode;

import java.io.Serializable;

public class ProductSearchActivityForCXZP extends CXBaseProductSearchActivity {
	@Override
	public boolean allowMultiSelect() {
		return false;
	}

	@Override
	public boolean showSelectedCount() {
		return false;
	}

	@Override
	public boolean isSingleChoice() {
		return true;
	}

	@Override
	public String getSelectedIds() {
		return "";
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	public ProductDisplayMode getProductFilterType() {
		return ProductDisplayMode.PDXS;
	}
	
	@Override
	public boolean isScanEnabled() {
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent data = new Intent();
		// Header rows shift list positions, so the header count is subtracted to index the result
		// list; e.g. with one header, position 1 is the first product.
		data.putExtra("product", (Serializable) getResultList().get(position - getListView().getHeaderViewsCount()));
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
