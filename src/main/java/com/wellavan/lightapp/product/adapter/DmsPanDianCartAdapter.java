/*
 * Lists cart rows that compare each product's stock on record with the counted quantity, and shows
 * the difference. getView looks up the product in OfflineProductStore, formats both quantities
 * with ProductPriceHelper and labels the difference by its sign. Delete and modify taps go through
 * ProductCartDeleteListener and ProductCartModifyListener. Both read the row's item from the
 * delete icon tag and use this adapter's listener, context, isJT and function.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class DmsPanDianCartAdapter extends BaseAdapter {
	Context context;
	/**
	 * Sent to the edit screen by ProductCartModifyListener; setFunction can replace it after
	 * construction.
	 */
	String function;
	/**
	 * May be null; the delete listener then ignores taps.
	 */
	OnItemListener listener;

	private List<CartItem> items;// 购物车对象

	boolean isJT;//是否是集团

	public DmsPanDianCartAdapter(Context context, List<CartItem> items,
							   boolean isJT, String function) {
		super();
		this.context = context;
		this.items = items;
		this.isJT = isJT;
		this.function = function;
	}

	public CartItem getCartItem(int position) {
		return items.get(position);
	}

	public void setListener(OnItemListener listener) {
		this.listener = listener;
	}
	
	public void setFunction(String function){
		this.function=function;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getCartItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled: views are looked up and listeners attached only when convertView is
		// null; otherwise the ViewHolder saved in the tag is reused.
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.product_cart_listview_item_for_ksfpd, null);

			holder.priceText = (TextView) convertView
					.findViewById(R.id.tvDisPrice);
			holder.amountText = (TextView) convertView.findViewById(R.id.tvJe);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.product_cart_title_tv);
			holder.propDetailText = (TextView) convertView
					.findViewById(R.id.tvPropDetail);
			
			holder.deleteIcon = (ImageView) convertView
					.findViewById(R.id.ivDelete);
			holder.deleteText = (TextView) convertView
					.findViewById(R.id.product_cart_product_delete_tv);
			holder.modifyLayout = (LinearLayout) convertView
					.findViewById(R.id.llModify);
			
			holder.deleteIcon.setOnClickListener(new ProductCartDeleteListener(this, holder));
			holder.modifyLayout.setOnClickListener(new ProductCartModifyListener(this, holder));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CartItem item = items.get(position);
		// Refreshed on every bind, so the click listeners act on the item this row now shows.
		holder.deleteIcon.setTag(item);
		holder.titleText.setMaxLines(2);
		Product product = OfflineProductStore.getInstance(context)
				.getProductById(item.getProductId());
		// Runs before the missing-product return, so the item's top unit is set even for rows that
		// show no product.
		OfflineProduct topUnitObj = OfflineProductStore.getInstance(context)
				.getTopUnit(item.getUnitId());
		if (topUnitObj != null) {
			item.setTopUnit(topUnitObj.getName());
		}
		// A missing product empties the texts, shows the delete marker and returns before any
		// difference is computed.
		if (product == null) {
			holder.titleText.setText("");
			holder.priceText.setText("");
			holder.amountText.setText("");
			holder.propDetailText.setVisibility(View.GONE);
			holder.deleteText.setVisibility(View.VISIBLE);
			return convertView;
		}

		// The difference is the counted quantity minus the stock: counted 12 against stock 10
		// gives 2, and counted 8 gives -2.
		double diffC = StringUtils.toDouble(item.getCount(), 0)
				- StringUtils.toDouble(product.getStock(), 0); // 账面数：与本行所示同源（缓存不存 bookCount）

		String priceStr = ProductPriceHelper.formatProductStock(product, isJT);
		// With no formatted stock, shows "0" followed by the top unit name, or a bare "0" when
		// there is no top unit.
		String disPriceStr = StringUtils.isEmpty(priceStr) ? "0"
				+ (topUnitObj == null ? "" : topUnitObj.getName()) : priceStr;

		String curPriceStr = ProductPriceHelper
				.formatItemQuantity(item, isJT);
		// Same fallback as the stock text, applied to the counted quantity.
		String priceStr2 = StringUtils.isEmpty(curPriceStr) ? "0"
				+ (topUnitObj == null ? "" : topUnitObj.getName()) : curPriceStr;
		holder.priceText.setText(context.getString(R.string.book_value) + "："
				+ disPriceStr + "    "
				+ context.getString(R.string.real_value) + "：" + priceStr2);

		String diffString = "";
		// A zero difference shows the chexiao_pp label alone. Otherwise the sign picks chexiao_py
		// or chexiao_pk, and the size goes through formatQuantityByUnits as an absolute value, so
		// -2 is shown as 2.
		if (diffC == 0) {
			diffString = context.getString(R.string.chexiao_pp);
		} else {
			diffString = diffC > 0 ? context
					.getString(R.string.chexiao_py) : context
					.getString(R.string.chexiao_pk);
			diffString += "：" + ProductPriceHelper.formatQuantityByUnits(item.getProductId(),
							Math.abs(diffC), isJT);
		}
		holder.amountText.setText(diffString);

		holder.titleText.setText(ProductPriceHelper.buildProductLabelWithTags(
				context, product, true, true));

		if (StringUtils.isEmpty(product.nameSpec)) {
			holder.propDetailText.setVisibility(View.GONE);
		} else {
			holder.propDetailText.setVisibility(View.VISIBLE);
			holder.propDetailText.setText(product.nameSpec);
		}
		// The delete marker shows when the product status is "0" or its main unit is "0"; the
		// product is known to be non-null here.
		if ("0".equals(product.status) || "0".equals(product.getMainUnit())) {
			holder.deleteText.setVisibility(View.VISIBLE);
		} else {
			holder.deleteText.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Row view cache kept in the row tag and held by its two listeners; unlike DmsCartAdapter's
	 * holder it has no divider lines.
	 */
	static class ViewHolder {
		TextView titleText;
		TextView amountText;
		TextView priceText;
		TextView propDetailText;
		ImageView deleteIcon;
		TextView deleteText;
		LinearLayout modifyLayout;
	}

}
