/*
 * Binds a list of ProductInfo order lines to rows of dms_order_detail_listview_item for a
 * ListView. getView inflates a row only when no recycled one is passed in, keeps its child views
 * in an OrderDetailViewHolder stored as the row's tag, and then fills the row from the item at
 * that position. Each optional field is set both to visible and to hidden, so a recycled row keeps
 * nothing from the item it showed before. Whether the unit price shows is read from PurchaseConfig
 * on each bind, and the price's unit suffix comes from OfflineProductStore.
 */
package com.wellavan.lightapp.dms.order.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list is kept by reference and read by getCount, getItem and getView alike, so
	 * changes to it appear once the adapter is told to refresh.
	 */
	private List<ProductInfo> items;

	public OrderDetailAdapter(Context context, List<ProductInfo> items) {
		this.context = context;
		this.items = items;
	}
	/**
	 * 采购是否启用，启用则显示单价
	 */
	public boolean isCaigouEnabled(){
		// This is read on every getView call, so a change in PurchaseConfig shows or hides unit
		// prices the next time rows are bound.
		return PurchaseConfig.getInstance().isPriceVisible();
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
		// The position doubles as the id, so an id stays tied to an item only while the list order
		// is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderDetailViewHolder holder = null;
		ProductInfo info = items.get(position);

		// With no row to recycle, inflate one, look up its child views once and keep them as the
		// tag; a recycled row reuses the holder from its first bind.
		if (convertView == null) {
			holder = new OrderDetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dms_order_detail_listview_item, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_title_tv);
			holder.propDetailTv = (TextView) convertView
					.findViewById(R.id.tvPropDetail);
			holder.fhCountTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_fh_tv);
			holder.priceTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_price_tv);
			holder.shCountTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_sh_tv);
			holder.countTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_count_tv);
			holder.unitTv = (TextView) convertView.findViewById(R.id.tvUnit);
			holder.divider = convertView.findViewById(R.id.view);
			holder.remarkLayout = (LinearLayout) convertView
					.findViewById(R.id.order_detail_item_remark_ll);
			holder.remarkTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_remark_tv);
			holder.bottomLine = convertView
					.findViewById(R.id.order_detail_bottom_line);
			holder.deleteTv = (TextView) convertView
					.findViewById(R.id.order_detail_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (OrderDetailViewHolder) convertView.getTag();
		}

		// The separator shows under every row but the last: with three items, positions 0 and 1
		// show it and position 2 hides it.
		if (position < items.size() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else
			holder.bottomLine.setVisibility(View.GONE);

		holder.titleTv.setText(ProductPriceHelper.buildItemLabelWithTags(context, info, false, false));

		if(StringUtils.isBlank(info.brand)){
			holder.propDetailTv.setVisibility(View.GONE);
		}else{
			holder.propDetailTv.setVisibility(View.VISIBLE);
            holder.propDetailTv.setText(info.brand);
		}

		// The top unit for the line's unit id is used only for the "/unit" suffix of the price;
		// when the store returns null, the suffix is left out.
		OfflineProduct offlineProduct = OfflineProductStore.getInstance(context)
				.getTopUnit(info.getUnitId());
		String priceRmb = context.getString(R.string.label_pd_17) + "：¥"
				+ ProductPriceHelper.formatNumberFixed("" + StringUtils.toDoubleOrDefault(info.getPrice(), 0.0), ProductPriceHelper.getPriceDecimalMaxLength(), true) + (offlineProduct == null ? "" : "/" + offlineProduct.getUnitName());
		// The full text, the label prefix with its colon, and a colour are passed to
		// highlightKeyword, and its result becomes the TextView text.
		holder.priceTv.setText(ReportTextUtils.highlightKeyword(priceRmb, context.getString(R.string.label_pd_17) + "：", Color.parseColor("#808080")));

		// 如果未启用采购不显示单价
		holder.priceTv.setVisibility(isCaigouEnabled() ? View.VISIBLE : View.GONE);

		if(TextUtils.isEmpty(info.endDate)){
			holder.shCountTv.setVisibility(View.GONE);
		}else {
			holder.shCountTv.setVisibility(View.VISIBLE);
			holder.shCountTv.setText(context.getString(R.string.sh_count)
					+ info.endDate);
		}

		// A non-empty color field takes precedence and is shown after the fh_count label.
		// Otherwise inboundCount is shown after the rksl label, and the row is hidden when both
		// are empty.
		if(TextUtils.isEmpty(info.color)){
			if(TextUtils.isEmpty(info.inboundCount)){
				holder.fhCountTv.setVisibility(View.GONE);
			}else {
				holder.fhCountTv.setVisibility(View.VISIBLE);
				holder.fhCountTv.setText(context.getString(R.string.rksl)
						+ info.inboundCount);
			}
		}else{
			holder.fhCountTv.setVisibility(View.VISIBLE);
			holder.fhCountTv.setText(context.getString(R.string.fh_count)
					+ info.color);
		}


		// The remark block is hidden only for a null or empty remark; a remark of spaces still
		// shows.
		if (info.getRemark() == null || "".equals(info.getRemark())) {

			holder.remarkLayout.setVisibility(View.GONE);

		} else {
			holder.remarkLayout.setVisibility(View.VISIBLE);
			holder.remarkTv.setText(info.getRemark());
		}
		// countTv shows the ordered count with its unit, as the order reply formats it.
		holder.countTv.setText(info.formatOrderCount);
		// The delete action is hidden on every row of this adapter.
		holder.deleteTv.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Keeps the child views found once per inflated row, so binding a recycled row needs no
	 * findViewById.
	 */
	static class OrderDetailViewHolder {
		TextView titleTv;
		TextView propDetailTv;
		TextView fhCountTv;
		TextView priceTv;
		TextView shCountTv;
		TextView countTv;
		TextView unitTv;
		View divider;
		LinearLayout remarkLayout;
		TextView remarkTv;
		View bottomLine;
		TextView deleteTv;
	}

}
