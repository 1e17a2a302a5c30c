/*
 * Feeds a list view with one row per CartItem, showing book value, real value and the money
 * difference between hand price and real price. For each row, getView looks up the product and its
 * top unit in the OfflineProductStore singleton and copies the offline unit name into the cart
 * item. It then asks ProductPriceHelper for the book price chosen by cacheType, the real value and
 * the formatted difference. withTax goes to every price call.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class CancelProductAdapter extends BaseAdapter{
	private Context context;
	private List<CartItem> items;
	private boolean withTax;
	private String cacheType;

	/**
	 * withttax decides for every row whether ProductPriceHelper works with taxed prices. cacheType
	 * picks which book-price getter getView calls.
	 */
	public CancelProductAdapter(Context context, List<CartItem> items, boolean withttax, String cacheType) {
		this.context = context;
		this.items = items;
		this.withTax = withttax;
		this.cacheType = cacheType;
	}
	
	public CartItem getItemAt(int position){
		return items.get(position);
	}
	
	
	/**
	 * Only rows bound after this call use the new type; rows already on screen keep their text
	 * until they are bound again.
	 */
	public void setCacheType(String cacheType) {
		this.cacheType = cacheType;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.product_cart_listview_item_for_cxpdcy, null);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.tvDisPrice);
			holder.amountText = (TextView) convertView.findViewById(R.id.tvJe);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.product_cart_title_tv);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.tvPropDetail);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CartItem dbd = items.get(position);

		// Set on every bind so that each row, recycled or new, caps the title at two lines.
		holder.titleText.setMaxLines(2);
		Product p = OfflineProductStore.getInstance(context).getProductById(dbd.getProductId());
		// 使用离线库中的单位名称
		OfflineProduct product = OfflineProductStore.getInstance(context).getTopUnit(dbd.getUnitId());
		// This writes into the CartItem held in the caller's list, so the offline unit name stays
		// on the item after the row is drawn.
		if (product != null) {
			dbd.setUnitName(product.getUnitName());
		}
		
		// Missing or unparsable prices count as 0. For example, hand 12.5 and real 10 give a
		// diffMoney of 2.5, which takes the positive branch below.
		double handPrice = StringUtils.toDouble(dbd.getHandPrice(), 0d);
		double realPrice = StringUtils.toDouble(dbd.getRealPrice(), 0d);
		
		// 差额
		double diffMoney = handPrice - realPrice;
		
		String bookPriceStr = "";
		// Only the three listed cache types fetch a book price, and equals on the constant keeps a
		// null cacheType from throwing. Any other type leaves the string empty, which falls
		// through to the fallback below.
		if ("cx_pd_zc_cache".equals(cacheType)) {
			bookPriceStr = ProductPriceHelper.getZcBookPrice(p, withTax); 
		}else if("cx_pd_th_cache".equals(cacheType)){
			bookPriceStr = ProductPriceHelper.getThBookPrice(p, withTax);
		}else if("cx_pd_hh_cache".equals(cacheType)){
			bookPriceStr = ProductPriceHelper.getHhBookPrice(p, withTax);
		}
		
		// An empty book price becomes "0" followed by the offline unit name, or a bare "0" when no
		// top unit was found.
		if(StringUtils.isEmpty(bookPriceStr)){
			bookPriceStr = "0" + (product == null ? "" : product.getUnitName());
		}
		holder.priceText.setText(context.getString(R.string.book_value)
				+ "："
				+ bookPriceStr + "    " + 
				context.getString(R.string.real_value)
				+ "："
				+ ProductPriceHelper.getRealValue(dbd, withTax));
		// The exact sign of diffMoney picks the label. A negative difference is negated before
		// formatting, so formatDiffAmount gets the magnitude: -3 shows the chexiao_pk label with
		// the amount for 3.
		if (diffMoney == 0) {
			holder.amountText.setText(context.getString(R.string.chexiao_pp));
		} else if (diffMoney > 0) {
			holder.amountText.setText(context.getString(R.string.chexiao_py)
					+ "："
					+ ProductPriceHelper.formatDiffAmount(dbd.getProductId(), diffMoney, withTax));
		} else {
			holder.amountText.setText(context.getString(R.string.chexiao_pk)
					+ "："
					+ ProductPriceHelper.formatDiffAmount(dbd.getProductId(), -diffMoney, withTax));
		}
		
		// The title comes from ProductPriceHelper for the product looked up above.
		holder.titleText.setText(ProductPriceHelper.getProductTitle(context, p, true, true));
		
		// Visibility is set in both branches so a recycled row does not keep the previous
		// product's state.
		if (StringUtils.isEmpty(p.propDetail)) {
			holder.detailText.setVisibility(View.GONE);
		} else {
			holder.detailText.setVisibility(View.VISIBLE);
			holder.detailText.setText(p.propDetail);
		}

		return convertView;
	}
	
	static class ViewHolder{
		TextView priceText;
		TextView amountText;
		TextView titleText;
		TextView detailText;
	}
}
