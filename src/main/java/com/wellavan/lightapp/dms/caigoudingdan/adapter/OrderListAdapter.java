/*
 * Lists purchase orders, one row per PurchaseOrder, showing cmName as the title, the order amount,
 * the product count, the purchase number, the date, the creator name and a status badge. Rows
 * reuse views through OrderListHolder. Each optional field is hidden when its value is null or
 * empty and shown again otherwise, so recycled rows keep no stale text. The badge background is
 * chosen from the purchaseStatus code, and several codes share a background.
 */
package com.wellavan.lightapp.dms.caigoudingdan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<PurchaseOrder> orders;

	public OrderListAdapter(Context context, List<PurchaseOrder> orders) {
		super();
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		OrderListHolder holder;
		if (convertView == null) {
			holder = new OrderListHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dms_cg_order_listitem, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.order_search_title_tv);
			holder.orderNoLayout = (LinearLayout) convertView.findViewById(R.id.order_search_order_no_ll);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.order_search_order_no_tv);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.order_search_price_ll);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_search_price_tv);
            holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_type_ll);
			holder.typeView = (TextView) convertView.findViewById(R.id.order_search_type_tv);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.order_search_date_ll);
			holder.dateView = (TextView) convertView.findViewById(R.id.order_search_date_tv);
			holder.confirmEmpView = (TextView) convertView.findViewById(R.id.order_search_confirmemp_tv);
			holder.stateView = (TextView) convertView.findViewById(R.id.order_search_state_tv);
            convertView.setTag(holder);
		}
		else {
			holder = (OrderListHolder) convertView.getTag();
		}

		final PurchaseOrder ci = orders.get(position);

		holder.titleView.setText(ci.cmName);
		// orderAmount is turned into text with String.valueOf, formatted to the amount decimal
		// length, then prefixed with ¥.
		holder.priceView.setText("¥"+ProductPriceHelper.formatNumberFixed(String.valueOf(ci.orderAmount), ProductPriceHelper.getAmountDecimalMaxLength(), true));
		
		// The price row's visibility follows PurchaseConfig's price setting.
		if(!PurchaseConfig.getInstance().isPriceVisible()){
			holder.priceLayout.setVisibility(View.GONE);
		}
		
		holder.typeView.setText(String.valueOf(ci.productCount));
		
		// Null and the empty string are treated alike for each optional field below.
		if (ci.purchaseNo == null || "".equals(ci.purchaseNo)) {
			holder.orderNoLayout.setVisibility(View.GONE);
		}else{
			holder.orderNoLayout.setVisibility(View.VISIBLE);
			holder.orderNoView.setText(ci.purchaseNo);
		}
		
		if (ci.date == null || "".equals(ci.date)) {
			holder.dateLayout.setVisibility(View.GONE);
		}else{
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateView.setText(ci.date);
		}
		
		if (ci.createName == null || "".equals(ci.createName)) {
			holder.confirmEmpView.setVisibility(View.GONE);
		}else{
			holder.confirmEmpView.setVisibility(View.VISIBLE);
			holder.confirmEmpView.setText(ci.createName);
		}
		
		if (ci.purchaseStatusName == null || "".equals(ci.purchaseStatusName)) {
			holder.stateView.setVisibility(View.GONE);
		}else{
			holder.stateView.setVisibility(View.VISIBLE);
			holder.stateView.setText(ci.purchaseStatusName);
		}
		
		//根据订单状态设置对应背景
		holder.stateView.setTextColor(Color.WHITE);
		// The text color was reset to white just above for every row, so only the transparent
		// fallbacks need to change it.
		if (ci.purchaseStatus == null || "".equals(ci.purchaseStatus)) {
			holder.stateView.setBackgroundColor(Color.TRANSPARENT);
			holder.stateView.setTextColor(Color.parseColor("#1a1a1a"));
		}
		else if ("CG_DFH".equals(ci.purchaseStatus)
				|| "CG_DQR".equals(ci.purchaseStatus)||"XS_DFH".equals(ci.purchaseStatus)||"XS_DQR".equals(ci.purchaseStatus)) {
			holder.stateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		}
		else if ("CG_DRK".equals(ci.purchaseStatus)|| "XS_DQS".equals(ci.purchaseStatus)) {
			// CG_DRK and XS_DQS share this background with the two FHZ codes further down; any
			// code not listed falls to the last branch.
			holder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		}
		else if ("CG_YWC".equals(ci.purchaseStatus)||"XS_YWC".equals(ci.purchaseStatus)) {
			holder.stateView.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
		}
		else if ("XS_YQX".equals(ci.purchaseStatus)|| "CG_YQX".equals(ci.purchaseStatus)) {
			holder.stateView.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		}
		else if ("XS_FHZ".equals(ci.purchaseStatus)|| "CG_FHZ".equals(ci.purchaseStatus)) {
			holder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		}
		else {
			// An unknown code looks the same as a missing one: no background and the #1a1a1a text
			// color.
			holder.stateView.setBackgroundColor(Color.TRANSPARENT);
			holder.stateView.setTextColor(Color.parseColor("#1a1a1a"));
		}

		return convertView;
	}

    /**
     * Holds the row's views so that findViewById runs only when a row is first inflated.
     */
    static class OrderListHolder {
        TextView titleView;
        LinearLayout orderNoLayout;
        TextView orderNoView;
        LinearLayout priceLayout;
        TextView priceView;
        LinearLayout typeLayout;
        TextView typeView;
        LinearLayout dateLayout;
        TextView dateView;
        TextView confirmEmpView;
        TextView stateView;
    }
}
