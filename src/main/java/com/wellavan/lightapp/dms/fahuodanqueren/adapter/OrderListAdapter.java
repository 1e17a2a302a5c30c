/*
 * Binds OrderItem records to rows showing cmName, order number, sale kinds, amount, creation time,
 * creator name and a status badge. Rows are recycled through OrderListViewHolder. PurchaseConfig
 * decides whether the amount is shown, and the order status code picks the badge's visibility and
 * background.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderItem;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	private Context context;
	private List<OrderItem> items;
	
	public OrderListAdapter(Context context, List<OrderItem> items) {
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View
	getView(int position, View view, ViewGroup parent) {
		OrderListViewHolder holder = null;
		// Inflates and looks up views only for a new row; a recycled row takes its holder from the
		// view tag.
		if (view == null) {
			holder = new OrderListViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.dms_fhd_listitem, null);
			holder.titleText = (TextView)view.findViewById(R.id.title_tv);
			holder.codeText = (TextView)view.findViewById(R.id.code_tv);
			holder.amountText = (TextView)view.findViewById(R.id.xsje_tv);
			holder.typeText = (TextView)view.findViewById(R.id.xspz_tv);
			holder.dateText = (TextView)view.findViewById(R.id.xd_date_tv);
			holder.salesmanText = (TextView)view.findViewById(R.id.xdr_tv);
			holder.amountLayout = view.findViewById(R.id.llAmount);
			holder.stateText = (TextView) view.findViewById(R.id.order_search_state_tv);
			view.setTag(holder);
		}else {
			holder = (OrderListViewHolder)view.getTag();
		}
		// Only hides the amount layout; no branch here makes it visible again, so the result rests
		// on the setting alone.
		if(!PurchaseConfig.getInstance().isPriceVisible()){
			holder.amountLayout.setVisibility(View.GONE);
		}
		OrderItem item = items.get(position);
		
		holder.titleText.setText(item.cmName);
		holder.codeText.setText(item.orderNo);
		holder.typeText.setText(item.saleKinds);
		// Prefixes the raw orderAmount with a ¥ sign, with no number formatting.
		holder.amountText.setText("¥"+item.orderAmount);
		holder.dateText.setText(item.createTime);
		holder.salesmanText.setText(item.creatorName);
		// A null or empty status code hides the badge; otherwise the badge shows orderStatusName.
		if(item.orderStatus != null && !"".equals(item.orderStatus)){
			holder.stateText.setVisibility(View.VISIBLE);
			holder.stateText.setText(item.orderStatusName);
		} else {
			holder.stateText.setVisibility(View.GONE);
		}
		// The codes XS_DFH, XS_DQS and XS_YWC each get their own background. Any other non-empty
		// code hides the badge that was just made visible above.
		if(item.orderStatus !=null && !"".equals(item.orderStatus)){
			if("XS_DFH".equals(item.orderStatus)){//待发货
				holder.stateText.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if("XS_DQS".equals(item.orderStatus)){//待签收
				holder.stateText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			}else if("XS_YWC".equals(item.orderStatus)){//已完成
				holder.stateText.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
			} else {
				holder.stateText.setVisibility(View.GONE);
			}
		}
		return view;
	}

	/**
	 * Holds one row's child views, created once per inflated row and reused through the view tag.
	 */
	static class OrderListViewHolder {
		TextView titleText;
		TextView codeText;
		TextView typeText;
		TextView amountText;
		TextView dateText;
		TextView salesmanText;
		TextView stateText;
		View amountLayout;
	}
}
