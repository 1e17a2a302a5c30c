/*
 * Binds OrderInfo search results to rows of dms_order_search_listitem for a ListView. getView
 * inflates a row only when none is passed in for recycling and keeps the looked-up views in an
 * OrderSearchViewHolder tag. It then writes the customer name, order number, amount, product
 * count, creation time, creator and a status badge. The badge text prefers the name from the
 * reply, then the label from OrderConfig, then the raw status code. Its background is picked from
 * a fixed set of status codes and cleared for any other code.
 */
package com.wellavan.lightapp.dms.order.adapter;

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
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.order.model.OrderInfo;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class OrderSearchAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The caller's list, held by reference and indexed directly by getView.
	 */
	private List<OrderInfo> items;
	public OrderSearchAdapter(Context context, List<OrderInfo> items) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderSearchViewHolder holder = null;
		
		// Inflate and find the child views once per new row; recycled rows take the holder from
		// their tag.
		if(convertView == null){
			holder = new OrderSearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dms_order_search_listitem,null);
			holder.titleTv = (TextView) convertView.findViewById(R.id.order_search_title_tv);
			holder.codeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_code_ll);
			holder.codeTv = (TextView) convertView.findViewById(R.id.order_search_code_tv);
			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.order_search_price_ll);
			holder.priceTv = (TextView) convertView.findViewById(R.id.order_search_price_tv);
			holder.typeLayout = (LinearLayout) convertView.findViewById(R.id.order_search_type_ll);
			holder.typeTv = (TextView) convertView.findViewById(R.id.order_search_type_tv);
			holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.order_search_date_ll);
			holder.dateTv = (TextView) convertView.findViewById(R.id.order_search_date_tv);
			holder.confirmEmpTv = (TextView) convertView.findViewById(R.id.order_search_confirmemp_tv);
			holder.stateTv = (TextView) convertView.findViewById(R.id.order_search_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (OrderSearchViewHolder) convertView.getTag();
		}
		OrderInfo orderInfo = items.get(position);
		holder.titleTv.setText(orderInfo.cmName);
		holder.codeTv.setText(orderInfo.purchaseNo);
		// 如果未启用采购则不显示金额
		if(!PurchaseConfig.getInstance().isPriceVisible()){
			holder.priceLayout.setVisibility(View.GONE);
		}
		// The amount is formatted with the amount decimal length, not the price length used in
		// OrderDetailAdapter, and the text is set even when the price row is hidden.
		holder.priceTv.setText("¥"+ ProductPriceHelper
				.formatNumberFixed("" + StringUtils.toDoubleOrDefault(orderInfo.orderAmount, 0.0), ProductPriceHelper.getAmountDecimalMaxLength(), true));

		// A product count of 0 hides the row; any other value is shown as decimal text, so 3
		// becomes "3".
		if(orderInfo.productCount == 0){
			holder.typeLayout.setVisibility(View.GONE);
		} else {
			holder.typeLayout.setVisibility(View.VISIBLE);
			holder.typeTv.setText(String.valueOf(orderInfo.productCount));
		}
		
		// The creation time row is hidden when there is none.
		if(orderInfo.createTime == null || "".equals(orderInfo.createTime)){
			holder.dateLayout.setVisibility(View.GONE);
		} else {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.dateTv.setText(orderInfo.createTime);
		}
		
		// The creator view is hidden for a null or empty name and shown otherwise, so a recycled
		// row carries nothing over.
		if(orderInfo.createName==null || "".equals(orderInfo.createName)){
			holder.confirmEmpTv.setVisibility(View.GONE);
		} else {
			holder.confirmEmpTv.setVisibility(View.VISIBLE);
			holder.confirmEmpTv.setText(orderInfo.createName);
		}
		
		if(orderInfo.orderStatus != null && !"".equals(orderInfo.orderStatus)){
			holder.stateTv.setVisibility(View.VISIBLE);
			//先使用接口返回的文本，如果不存在的话，再使用字典表中的数据
			if(!TextUtils.isEmpty(orderInfo.orderStatusName)) {
				holder.stateTv.setText(orderInfo.orderStatusName);

			}else {
				SelectableItem state = OrderConfig
						.getInstance().getStatusItem(orderInfo.orderStatus);
				if (state != null) {
					holder.stateTv.setText(state.label);
				} else {
					holder.stateTv.setText(orderInfo.orderStatus);
				}
			}
			// Backgrounds depend only on orderStatus: XS_DFH and XS_DQR share one shape, XS_DQS
			// and XS_FHZ share another, and XS_YWC and XS_YQX each have their own.
			if ("XS_DFH".equals(orderInfo.orderStatus)||"XS_DQR".equals(orderInfo.orderStatus)) { // "待发货"
				holder.stateTv
						.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if("XS_DQS".equals(orderInfo.orderStatus)){	//待签收
				holder.stateTv
				.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if("XS_YWC".equals(orderInfo.orderStatus)){
				holder.stateTv
				.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
			} else if("XS_YQX".equals(orderInfo.orderStatus)){
				holder.stateTv.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else if("XS_FHZ".equals(orderInfo.orderStatus)){
				holder.stateTv.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else {
				// The colour value 0 is fully transparent, so a status not listed above clears any
				// shape left from a recycled row.
				holder.stateTv.setBackgroundColor(0);
			}
		} else {
			// Hidden here; the branch above makes stateTv visible again for a later order that
			// has a state.
			holder.stateTv.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Keeps the child views found when a row is inflated; codeLayout is looked up but not changed
	 * while binding.
	 */
	static class OrderSearchViewHolder {
		TextView titleTv;
		LinearLayout codeLayout;
		TextView codeTv;
		LinearLayout priceLayout;
		TextView priceTv;
		LinearLayout typeLayout;
		TextView typeTv;
		LinearLayout dateLayout;
		TextView dateTv;
		TextView confirmEmpTv;
		TextView stateTv;
	}

}
