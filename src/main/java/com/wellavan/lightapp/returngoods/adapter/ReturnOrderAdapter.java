/*
 * Feeds a ListView with one summary row per customer return order in the public orders list.
 * getView reuses row views through a tag-held ViewHolder and rebinds every field from the
 * CustomerReturnOrder at that position: name, return number, amount, product count, submit time
 * and user, a status badge and an optional supplier line. The amount uses confirmAmount unless it
 * reads as zero, and the badge checks hcStatus before it looks at returnStatus.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderAdapter extends BaseAdapter {

	private Context context;
	public List<CustomerReturnOrder> orders = new ArrayList<CustomerReturnOrder>();
	private OrderListener listener;
	
	
	/**
	 * Returns the live list, not a copy, so changes made through it change the rows shown.
	 */
	public List<CustomerReturnOrder> getOrders() {
		return orders;
	}

	public interface OrderListener {
	}
	
	public void setListener(OrderListener listener) {
		this.listener = listener;
	}

	public ReturnOrderAdapter(Context context) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating against the parent without attaching keeps the row root's own layout
			// params; the ListView attaches the view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.return_goods_orders_list_item, parent, false);
			holder = new ViewHolder();
			holder.goodName = (TextView) convertView.findViewById(R.id.rgoli_tv_good_name);
			holder.orderCode = (TextView) convertView.findViewById(R.id.rgoli_tv_return_order_code);
			holder.returnMoney = (TextView) convertView.findViewById(R.id.rgoli_tv_return_order_money);
			holder.varietyCount = (TextView) convertView.findViewById(R.id.rgoli_tv_return_variety_count);
			holder.submitTime = (TextView) convertView.findViewById(R.id.rgoli_tv_submit_time);
			holder.submitUser = (TextView) convertView.findViewById(R.id.rgoli_tv_submit_user);
			holder.state = (TextView) convertView.findViewById(R.id.rgoli_iv_state);
			holder.supplierLayout = (LinearLayout)convertView.findViewById(R.id.rgoli_ll_supplier);
			holder.supplier = (TextView)convertView.findViewById(R.id.rgoli_tv_supplier);
			holder.modified = (TextView)convertView.findViewById(R.id.tvGaiJia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomerReturnOrder order = orders.get(position);
		// Visibility is set both ways so a recycled row does not keep another order's marker.
		holder.modified.setVisibility(order.isChangePrice?View.VISIBLE:View.GONE);
		holder.goodName.setText(order.cmName);
		holder.orderCode.setText(order.returnNo);
		// Uses confirmAmount unless it reads as 0.0, otherwise returnAmount; for example,
		// confirmAmount "0" and returnAmount "35.5" show 35.5, formatted to
		// getAmountDecimalMaxLength decimals. The chosen double is turned back into a String with
		// + "" before formatting.
		holder.returnMoney.setText("¥"+ProductPriceHelper.formatNumberFixed(
				(StringUtils.toDouble(order.confirmAmount, 0.0)==0.0?StringUtils.toDouble(order.returnAmount, 0.0):StringUtils.toDouble(order.confirmAmount, 0.0)) + "",
				ProductPriceHelper.getAmountDecimalMaxLength(), true));
		// The concatenation turns the count into a String, so the text overload of setText is
		// used.
		holder.varietyCount.setText(order.productCount + "");
		holder.submitTime.setText(order.returnTime);
		holder.submitUser.setText(order.returnEmpName + context.getString(R.string.submit));
		
		// A hcStatus of "1" or "2" overrides returnStatus; both show the same badge shape with
		// different labels.
		if ("1".equals(order.hcStatus)) {
			holder.state.setText(context.getString(R.string.beihongchong));
			holder.state.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);	
		} else if ("2".equals(order.hcStatus)) {
			holder.state.setText(context.getString(R.string.hongchong));
			holder.state.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
		} else {
			// An unknown status clears the text and background of the recycled view.
			if ("0".equals(order.returnStatus)) {
				holder.state.setText(context.getString(R.string.label_kaoqin_7));
				holder.state.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			} else if ("1".equals(order.returnStatus)) {
				holder.state.setText(context.getString(R.string.has_finish));
				holder.state.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
			} else if ("2".equals(order.returnStatus)) {
				holder.state.setText(context.getString(R.string.label_kaoqin_8_1));
				holder.state.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
			} else if ("3".equals(order.returnStatus)) {
				holder.state.setText(context.getString(R.string.has_approve));
				holder.state.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
			} else {
				holder.state.setText("");
				holder.state.setBackgroundResource(0);
			}
		}

		// The supplier line shows only for a non-empty dealerName; while it is hidden, the old
		// text stays in the view.
		if(!TextUtils.isEmpty(order.dealerName)) {
			holder.supplier.setText(order.dealerName);
			holder.supplierLayout.setVisibility(View.VISIBLE);
		}else{
			holder.supplierLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder {
		TextView goodName;
		TextView orderCode;
		TextView returnMoney;
		TextView varietyCount;
		TextView submitTime;
		TextView submitUser;
		TextView state;
		LinearLayout supplierLayout;
		TextView supplier;
		TextView modified;
	}
}
