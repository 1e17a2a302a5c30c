/*
 * Configures the shared product-selection list for sales entry: single selection, no checkboxes,
 * no order or available-stock display, and sales-specific title and action labels.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.sales.permission.SalesPermission;

import java.util.List;

public class SalesProductAdapter extends OrderSelectProductAdapter{
	
	public SalesProductAdapter(Context context,List<Product> list){
		super(context,list);
	}
	
	@Override
	public boolean isCheckable(){
		return false;
	}
	
	@Override
	public boolean isOrderEnabled(){
		return false;
	}
	
	@Override
	public boolean isShowEnableStock(){
		return false;
	}
	
	/**
	 * 业务模式
	 */
	@Override
	public String getModeKey(){
		// Mode key "default" selects the base business mode for this list.
		return "default";
	}
	
	/**
	 * Whether a zero count is allowed here follows the sales price-modification permission, looked
	 * up on each call.
	 */
	@Override
	public boolean isCountCanZero(){
		return SalesPermission.getInstance(ExmobiApp.getInstance()).isPriceModifyAllowed();
	}
	
	/**
	 * 是否是多选方式
	 */
	@Override
	public boolean isMultiSelect(){
		return false;
	}
	
	@Override
	public String getOrderLabel(){
		return ExmobiApp.getInstance().getString(R.string.sales_product_title);
	}
	
	@Override
	public String getActionLabel(){
		return ExmobiApp.getInstance().getString(R.string.sales_price);
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Fixed to true, unlike isCountCanZero, which depends on the permission.
	 */
	@Override
	public boolean isZeroCountAllowed() {
		return true;
	}
}
