/*
 * Binds a list of ProductInfo lines to store_detail_listview_item rows for a ListView. Row views
 * are recycled through a ViewHolder kept in each view's tag. Each row shows the item label, brand,
 * code, barcode, remark and formatted count, plus a price with the unit name from the offline
 * product store and an amount; the delete button is hidden.
 */
package com.wellavan.lightapp.store.adapter;

import android.content.Context;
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
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context context;
	private List<ProductInfo> items;
	private boolean showDetail;

	public ProductListAdapter(Context context, List<ProductInfo> items, boolean showDetail) {
		this.context = context;
		this.items = items;
		this.showDetail = showDetail;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ProductInfo data = items.get(position);

		// Only a new row is inflated and has its child views looked up. A recycled row reuses the
		// holder from its tag, so every field below is set again on each bind to overwrite the
		// previous row's content.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.store_detail_listview_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
			holder.propView = (TextView) convertView.findViewById(R.id.tvPropDetail);
			holder.codeView = (TextView) convertView.findViewById(R.id.code_tv);
			holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
			holder.barcodeView = (TextView) convertView.findViewById(R.id.barcode_tv);
			holder.countView = (TextView) convertView.findViewById(R.id.count_tv);
			holder.amountView = (TextView) convertView.findViewById(R.id.je_tv);
			holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.remark_ll);
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark_tv);
			holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line);
			holder.deleteView = (TextView) convertView.findViewById(R.id.delete); // 删除按钮

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Looks up the top unit for the line's unit product id. When there is none, the price is
		// shown without a "/unit" suffix.
		OfflineProduct product = OfflineProductStore.getInstance(context).getTopUnit(data.getUnitProductId());
		holder.titleView.setText(ProductPriceHelper.buildItemLabel(context, data, false, false));
		// Visibility is set in both branches because a recycled row may have had the brand hidden
		// or shown.
		if (StringUtils.isEmpty(data.brand)) {
			holder.propView.setVisibility(View.GONE);
		} else {
			holder.propView.setVisibility(View.VISIBLE);
			holder.propView.setText(data.brand);
		}

		// The code line is left blank when the line has no code.
		holder.codeView.setText(TextUtils.isEmpty(data.code) ? "" : context.getString(R.string.code) + "：" + data.code);
		// The price is turned into a String with + "" and formatted to the price decimal length.
		// For a unit named "box" the text reads price label, "：¥", the formatted price, then
		// "/box".
		holder.priceView.setText(context.getString(R.string.price) + "：" + "¥"
				+ ProductPriceHelper.formatNumberFixed(data.getPrice() + "", ProductPriceHelper.getPriceDecimalMaxLength(), true) + (product == null ? "" : "/" + product.getUnitName()));
		// The amount uses the amount decimal length, which is a separate setting from the price
		// decimal length.
		holder.amountView.setText("¥" + ProductPriceHelper.formatNumberFixed(data.amount + "", ProductPriceHelper.getAmountDecimalMaxLength(), true));
		holder.barcodeView.setText(TextUtils.isEmpty(data.barcode) ? "" : context.getString(R.string.barcode) + "：" + data.barcode);

		// A null or empty remark hides the whole remark layout, not just its text view.
		if (data.getRemark() == null || "".equals(data.getRemark())) {
			holder.remarkLayout.setVisibility(View.GONE);
		} else {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkView.setText(data.getRemark());
		}

		// The count view shows the reply's formatted count as is.
		holder.countView.setText(data.formatNum);
		// The delete button is hidden on every row of this adapter.
		holder.deleteView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Caches a row's child views, found once at inflation, so that rebinding skips findViewById.
	 */
	static class ViewHolder {
		View bottomLine;
		LinearLayout remarkLayout;
		TextView titleView;
		TextView propView;
		TextView codeView;
		TextView priceView;
		TextView barcodeView;
		TextView countView;
		TextView amountView;
		TextView remarkView;
		TextView deleteView;
	}

}
