/*
 * Binds order line items to detail rows, showing the label, properties, unit price with its unit,
 * the original price when it differs, the remark and the quantity. Each row also looks up its
 * product and top unit in OfflineProductStore by product id and unit id. Views are inflated once
 * per row and cached in an OrderProductHolder tag for reuse.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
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
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> products;

	public OrderProductAdapter(Context context, List<ProductInfo> products) {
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

		OrderProductHolder holder = null;
		if (convertView == null) {
			holder = new OrderProductHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_listview_item, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.order_detail_item_title_tv);
			holder.propView = (TextView) convertView
					.findViewById(R.id.tvPropDetail); // 属性
			holder.codeView = (TextView) convertView
					.findViewById(R.id.order_detail_item_code_tv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.order_detail_item_price_tv);
			holder.barcodeView = (TextView) convertView
					.findViewById(R.id.order_detail_item_barcode_tv);
			holder.countView = (TextView) convertView
					.findViewById(R.id.order_detail_item_count_tv);
			holder.unitView = (TextView) convertView
					.findViewById(R.id.tvUnit);
			holder.priceLabelView = (TextView) convertView.findViewById(R.id.tvPriceLabel);

			holder.sysPriceView = (TextView) convertView.findViewById(R.id.tv_sys_price);
			// The strike-through flag is set on the paint once, when the row is inflated, so it
			// stays on this view through every reuse.
			holder.sysPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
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
			holder = (OrderProductHolder) convertView.getTag();
		}

		// May be null when the offline store has no product for this id; the barcode and code
		// branch below handles that case.
		Product pt = OfflineProductStore.getInstance(context).getProductById(
				info.getProductId());

		// Every row except the last shows a bottom line, e.g. with three items positions 0 and 1
		// show it and position 2 hides it.
		if (position < products.size() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		holder.titleView.setText(ProductPriceHelper.buildItemLabel(context,
				info, false, false));

		if (StringUtils.isEmpty(info.propValues)) {
			holder.propView.setVisibility(View.GONE);
		} else {
			holder.propView.setVisibility(View.VISIBLE);
			holder.propView.setText(info.propValues);
		}

		// The unit is used only for the price label; a null result leaves empty parentheses.
		OfflineProduct op = OfflineProductStore.getInstance(context)
				.getTopUnit(info.getUnitId());

		// 单价, eg:单价（箱）：¥2
		{
			// For example, a unit named "Box" gives the price string followed by "(Box)：".
			String priceLabel = context.getString(R.string.price)
					+ "(" + ((op == null) ? "" : op.getName() )+ ")" + "：";
			holder.priceLabelView.setText(priceLabel);
		}

		holder.priceView
				.setText(context.getString(R.string.currency_symbol)
						+ ProductPriceHelper.formatPrice(info.getPrice(), true));

		// 价格是否被修改
		boolean flag = StringUtils.toDouble(info.sysPrice, 0d) != StringUtils
				.toDouble(info.getPrice(), 0d);
		// Changed prices use the first color and unchanged prices the second; the original price
		// below is shown only when the price has changed.
		holder.priceView.setTextColor((flag ? Color.parseColor("#EB464A")
				: Color.parseColor("#808080")));

		// 显示原价：
		holder.sysPriceView.setVisibility(flag ? View.VISIBLE : View.GONE);
		// The text is set even when the view is hidden.
		holder.sysPriceView.setText(context.getString(R.string.currency_symbol)
				+ ProductPriceHelper.formatPrice(info.sysPrice, true));

		// With no offline product, both code rows are hidden; otherwise each shows its label and
		// value, or an empty string when the value is empty.
		if (pt == null) {
			holder.barcodeView.setVisibility(View.GONE);
			holder.codeView.setVisibility(View.GONE);
		} else {
			holder.barcodeView.setVisibility(View.VISIBLE);
			holder.codeView.setVisibility(View.VISIBLE);

			holder.barcodeView.setText((TextUtils.isEmpty(pt.getBarcode()) ? ""
					: (context.getString(R.string.barcode) + "：" +pt.getBarcode())));

			holder.codeView.setText(TextUtils.isEmpty(pt.getCode()) ? ""
					: (context.getString(R.string.code)  + "：" +pt.getCode()));
		}

		// A null remark and an empty remark both hide the remark block.
		if (info.getRemark() == null || "".equals(info.getRemark())) {
			holder.remarkLayout.setVisibility(View.GONE);
		} else {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkView.setText(info.getRemark());
		}

		holder.countView.setText(ProductPriceHelper.formatQuantityValue(info.count, false));

		// These run after the product branch, so the delete, barcode and code views end up hidden
		// on every row, whatever was set above.
		holder.deleteView.setVisibility(View.GONE);
		holder.barcodeView.setVisibility(View.GONE);
		holder.codeView.setVisibility(View.GONE);
		
		return convertView;
	}

	/**
	 * Cached child views of one order row, stored as the row's tag.
	 */
	static class OrderProductHolder {
		TextView titleView;
		TextView propView;
		TextView codeView;
		TextView priceView;
		TextView sysPriceView;
		TextView priceLabelView;

		TextView barcodeView;
		TextView countView;
		TextView unitView;
		View dividerView;
		LinearLayout remarkLayout;
		TextView remarkView;
		View bottomLine;
		TextView deleteView;
	}

}
