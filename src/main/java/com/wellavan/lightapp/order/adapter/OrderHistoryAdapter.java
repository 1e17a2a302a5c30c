/*
 * Binds one order per row of a history list: the order number, the confirming employee, the date
 * part of the order date and, for the order's single product, a unit price with its top unit and a
 * formatted count. bindView fills each row from the list passed in at construction and looks up
 * the product's top unit in the offline product store.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class OrderHistoryAdapter extends BaseListAdapter {
	
	//返回的列表
	private List<OrderInfo> orders = null;
	
	/**
	 * The list is kept as passed, not copied, so getCount and bindView read whatever it holds when
	 * they are called.
	 */
	public OrderHistoryAdapter(Context context,List<OrderInfo> orders) {
		super(context);
		this.orders = orders;
	}

	@Override
	public int getLayoutId() {
		return R.layout.order_product_history_item;
	}

	@Override
	public View bindView(int position, View contentView, ViewGroup parent, ViewHolder holder) {
		
		TextView productNameTV = (TextView) holder.findView(contentView, R.id.orderCode);	
		TextView priceTV = (TextView) holder.findView(contentView, R.id.tvPrice);	
		TextView countTV = (TextView) holder.findView(contentView, R.id.tvCount);
		TextView submitorTV = (TextView) holder.findView(contentView, R.id.tvSubmitor);
		TextView submitDateTV = (TextView) holder.findView(contentView, R.id.tvSubmitDate);
		
		// The view with id ll is hidden on the first row and shown on every other row. Both
		// branches set it, so a contentView bound earlier for another position does not keep its
		// old state.
		View ll = holder.findView(contentView, R.id.ll);
		if (position == 0)
			ll.setVisibility(View.GONE);
		else
			ll.setVisibility(View.VISIBLE);

		OrderInfo order = orders.get(position);
		productNameTV.setText(order.orderNo);	
				
		//确认人员
		submitorTV.setText(order.confirmEmpName);
		
		// Only the first ten characters of the date are shown, such as the date part of a
		// timestamp; a date shorter than ten characters shows blank.
		if(order.orderDate != null && order.orderDate.length() >= 10){
			submitDateTV.setText(order.orderDate.substring(0, 10));
		}else{
			submitDateTV.setText("");
		}
		
		// Without a product, price and count are cleared.
		if(order.oneProduct != null){
			OfflineProduct topUnit = OfflineProductStore.getInstance(getContext()).getTopUnit(order.oneProduct.getProductId());
			// The price string is parsed with 0.0 as the fallback argument, turned back into text
			// and formatted to the configured price decimal length. When a top unit exists, a
			// slash and the unit's name follow the price.
			priceTV.setText(
					"¥" + ProductPriceHelper.formatNumberFixed(StringUtils.parseDouble(order.oneProduct.getPrice(), 0.0)+"", ProductPriceHelper.getPriceDecimalMaxLength(),true) + 
					(topUnit == null ? "" : "/" + topUnit.getName()));
			countTV.setText(ProductPriceHelper.formatQuantityValue(order.oneProduct.count, false));
		}else{
			priceTV.setText("");
			countTV.setText("");
		}
				
		return contentView;
	}
	
	public OrderInfo getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}
	
}
