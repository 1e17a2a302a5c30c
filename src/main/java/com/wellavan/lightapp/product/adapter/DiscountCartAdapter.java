/*
 * Product selection list whose price line uses the cart item's price and unit suffix, and which
 * reports its tab type as "cxhh".
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class DiscountCartAdapter extends ProductSelectAdapter {
	
	
	
	public DiscountCartAdapter(Context context, List<Product> products) {
		super(context, products);
		
		
	}
	
	@Override
	public String getPriceText(Product product, CartItem ci) {
		// Builds the price label, "：", the currency symbol, the item price fixed to the configured
		// maximum decimals, then the unit suffix; false is passed to both the price and the suffix
		// lookups.
		return getContext().getString(R.string.price)
				+ "："
				+ getContext().getString(R.string.currency_symbol)
				+ ProductPriceHelper
						.formatNumberFixed(""
								+ ProductPriceHelper.getItemPrice(ci,
										product, false), ProductPriceHelper
			            .getPriceDecimalMaxLength(), true)
				+ ProductPriceHelper.getUnitSuffix(ci, product, false);
	}
	
	@Override
	public String getTabType() {
		return "cxhh";

	}

}
