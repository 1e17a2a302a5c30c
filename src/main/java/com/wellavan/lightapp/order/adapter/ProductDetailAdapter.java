/*
 * Binds product line rows with the label, properties, price per unit, remark and quantity, plus a
 * delete marker. Views are inflated once per row and cached in a ProductDetailHolder tag. Each
 * bind looks up the product and its top unit in OfflineProductStore, and the product found there
 * decides the property text and whether the delete marker shows.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class ProductDetailAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> products;

	public ProductDetailAdapter(Context context, List<ProductInfo> products) {
		this.context = context;
		this.products = products;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProductInfo info = products.get(position);
		ProductDetailHolder holder = null;
		if (convertView == null) {
			holder = new ProductDetailHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fahuodan_detail_listview_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_detail_item_title_tv);
			holder.propView = (TextView) convertView
					.findViewById(R.id.tvPropDetail); // 属性
			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_detail_item_price_tv);

			holder.countView = (TextView) convertView
					.findViewById(R.id.order_detail_item_count_tv);
			holder.dividerView = convertView.findViewById(R.id.view);
			holder.remarkLayout = (LinearLayout) convertView
					.findViewById(R.id.order_detail_item_remark_ll);
			holder.remarkView = (TextView) convertView
					.findViewById(R.id.order_detail_item_remark_tv);

			holder.bottomLine = convertView
					.findViewById(R.id.order_detail_bottom_line);
			holder.deleteView = (TextView) convertView
					.findViewById(R.id.order_detail_item_delete);

			convertView.setTag(holder);
		} else {
			holder = (ProductDetailHolder) convertView.getTag();
		}
		// Null when the offline store lacks this product; the properties then come from info, and
		// the delete marker shows.
		Product pt = OfflineProductStore.getInstance(context).getProductById(
				info.getProductId());

		// Every row except the last shows a bottom line.
		if (position < products.size() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		holder.titleView.setText(ProductPriceHelper.buildItemLabel(context,
				info, true, false));

		// When the product is found, its properties replace the item's own prop, even if pt.prop
		// is empty.
		if (StringUtils.isEmpty((pt == null) ? info.prop : pt.prop)) {
			holder.propView.setVisibility(View.GONE);
		} else {
			holder.propView.setVisibility(View.VISIBLE);
			holder.propView.setText((pt == null) ? info.prop : pt.prop);
		}

		OfflineProduct op = OfflineProductStore.getInstance(context)
				.getTopUnit(info.getUnitId());

		// The price is parsed to a double (0 as fallback), turned back into a string and formatted
		// with the price decimals. For example, price "3" with unit "Box" gives the label text,
		// "：¥", the formatted 3, then "/Box"; without a unit the suffix is left off.
		String label = context.getString(R.string.label_pd_17) + "："
				+ "¥"
				+ ProductPriceHelper.formatDecimal(String.valueOf(StringUtils.toDouble(info.getPrice(), 0d)),
						ProductPriceHelper.getPriceDecimals(), true)

						+ ((op == null) ? "" : ("/" + op.getName()));

		// ReportTextUtils.highlight receives the full label, its prefix and a color.
		holder.priceView.setText(ReportTextUtils.highlight(label, context
		                .getString(R.string.label_pd_17) + "：", Color.parseColor("#808080")));

		// A null remark and an empty remark both hide the remark block.
		if (info.getRemark() == null || "".equals(info.getRemark())) {
			holder.remarkLayout.setVisibility(View.GONE);
		} else {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkView.setText(info.getRemark());
		}

		holder.countView.setText(ProductPriceHelper.formatQuantityValue(info.count, false));

		// The delete marker is hidden only for a found product whose status and price flag are
		// both something other than "0"; a missing product, or either flag equal to "0", shows it.
		if (null != pt
				&& !"0".equals(pt.status)
				&& !"0".equals(pt.getPriceFlag())) {
			holder.deleteView.setVisibility(View.GONE);
		} else {
			holder.deleteView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	static class ProductDetailHolder {
		TextView titleView;
		TextView propView;
		TextView priceView;
		TextView countView;
		View dividerView;
		LinearLayout remarkLayout;
		TextView remarkView;
		View bottomLine;
		TextView deleteView;
	}

}
