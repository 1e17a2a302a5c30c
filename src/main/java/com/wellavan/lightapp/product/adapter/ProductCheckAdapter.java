/*
 * Makes a row's checkbox in this PdsvProductAdapter subclass toggle a plain cart entry for its
 * product. addToCart builds an entry from the tagged product and its offline default unit, then
 * either removes the existing entry or appends the new one, and refreshes the list.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ProductCheckAdapter extends PdsvProductAdapter{

	
	public ProductCheckAdapter(Context context,List<Product> products) {
		super(context,products);
	}
	
	
	@Override
	protected void addToCart(CheckBox checkBox) {
		CartItem item=new CartItem();
		Product p = (Product) checkBox
				.getTag();
		item.setPdId(p.getPdId());
		// Name and code come from the offline store's default unit, while the price comes from the
		// product itself.
		OfflineProduct offlineProduct=OfflineProductStore.getInstance(getContext()).getDefaultUnit(item.getPdId());
		item.setPrice(p.getPrice());
		item.setName(offlineProduct.getName());
		item.setCode(offlineProduct.getCode());
		// A second tap on the same product removes its existing plain entry instead of adding a
		// duplicate.
		if(getCache(item.getPdId())!=null){
			removeCache(item.getPdId());
		}else{
			getSelectedItems().add(item);
		}
		
		notifyDataSetChanged();
	}
	
	
}
