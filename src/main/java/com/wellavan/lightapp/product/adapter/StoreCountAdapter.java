/*
 * Order product list set up for viewing stock counts: rows are not checkable, ordering is off,
 * selection is single, counts may not be zero, and the detail screen is the full-view product
 * page. Both text methods build stock text rather than prices, with the price line showing a
 * remaining count.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class StoreCountAdapter extends OrderSelectProductAdapter {


	public StoreCountAdapter(Context context, List<Product> products) {
		super(context, products);

	}

	@Override
	public String getStockText(Product product) {
		// Shows real and available stock, each parsed with a fallback of 0, formatted with the
		// unit for the product's code, and joined by spaces.
		return getContext()
				.getString(R.string.real_store_count)
				+ "："
				+ ProductPriceHelper.formatQuantityWithUnit(product.getCode(),
						StringUtils.parseDouble(product.getRealStock(), 0.0), modifyPriceCanZero,
						true)
				+ "        "
				+ getContext()
						.getString(R.string.enable_store_count)
				+ "："
				+ ProductPriceHelper.formatQuantityWithUnit(product.getCode(),
						StringUtils.parseDouble(product.getEnableStock(), 0.0), modifyPriceCanZero,
						true);
	}

	@Override
	public String getPriceText(Product product, CartItem ci) {
		// An empty formatted stock falls back to "0" followed by the unit name.
		String stock = ProductPriceHelper.formatProductStockByCode(
				product.getCode(), CarSaleHelper.isProductFeatureEnabled());
		return getContext()
				.getString(R.string.car_left_count_2)
				+ (StringUtils.isEmpty(stock) ? "0" + product.getUnitName()
						: stock);
	}

	@Override
	public boolean isCheckable() {
		return false;
	}

	@Override
	public boolean isOrderEnabled() {
		return false;
	}

	@Override
	public boolean isShowEnableStock() {
		return false;
	}

	@Override
	public String getSaleTabName() {
		// The sale tab is labeled with the pick-up count string.
		return getContext().getString(
				R.string.pick_up_count);
	}

	@Override
	public String getModeKey() {
		return "default";
	}


	@Override
	public boolean isCountCanZero() {
		return false;
	}

	@Override
	public boolean isMultiSelect() {
		return false;
	}


	@Override
	public String getOrderLabel() {
		return ExmobiApp.getInstance().getString(R.string.label_store_16);
	}

	@Override
	public String getActionLabel() {
		// The action label reuses the price string.
		return ExmobiApp.getInstance().getString(R.string.price);
	}

	@Override
	public Class<?> getDetailActivity() {

		return ProductDetailFullViewActivity.class;
	}

	@Override
	public boolean isStockShown() {
		// CarSaleHelper decides whether stock shows each time this is called; this class does not
		// fix it.
		return CarSaleHelper.isThStockShown();
	}

}
