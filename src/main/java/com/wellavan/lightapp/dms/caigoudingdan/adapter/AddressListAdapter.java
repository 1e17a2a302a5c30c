/*
 * Binds a list of delivery addresses to rows of a selectable list built on BaseListAdapter, which
 * supplies the row layout through getLayoutId and a holder whose findView looks up each child
 * view. bindView fills in the name, phone and joined address, and switches separators and a
 * default tag by position. getItem and getAddressAt read straight from the held list, so the
 * caller's list and the adapter share one object.
 */
package com.wellavan.lightapp.dms.caigoudingdan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;

import java.util.List;

public class AddressListAdapter extends BaseListAdapter{
	
	/**
	 * Held by reference and public, so a caller that changes this list must notify the adapter
	 * before the next layout pass.
	 */
	public List<DeliveryItem> addresses;

	public AddressListAdapter(Context context,List<DeliveryItem> addresses) {
		super(context);
		this.addresses = addresses;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.dms_cg_order_select_address_item;
	}

	@Override
	public View bindView(int position, View convertView,
			ViewGroup parent, ViewHolder holder) {
		
		DeliveryItem address = addresses.get(position);
		
		TextView tvDefault = (TextView) holder.findView(convertView,R.id.tvDefault);
		TextView tvName = (TextView) holder.findView(convertView,R.id.tvName);
		TextView tvPhone = (TextView) holder.findView(convertView,R.id.tvPhone);
		TextView tvAddress = (TextView) holder.findView(convertView,R.id.tvAddress);
		View line1 = holder.findView(convertView,io.rong.imkit.R.id.line1);
		View line2 = holder.findView(convertView,R.id.line2);
		View ll = holder.findView(convertView,R.id.ll);
		
		tvName.setText(addresses.get(position).receiveName);
		tvPhone.setText(addresses.get(position).receivePhone);
		// The parts are joined with no separator, so province A, city B, area C and street D give
		// "ABCD".
		tvAddress.setText(address.province+address.city+address.area+address.receiveAddr);
		
		// Only the last row shows line2 instead of line1. Both branches set both views because
		// rows are recycled.
		if (position == addresses.size()-1) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.VISIBLE);
		}else{
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
		}
		
		// The block is hidden only when the address is not main and both name and phone are empty.
		// Prepending "" compares isMain as text whatever its type, so an isMain of 1 or "1" both
		// count as main.
		if (("1".equals(""+address.isMain))||!(StringUtils.isEmpty(address.receiveName) && StringUtils.isEmpty(address.receivePhone))) {
			ll.setVisibility(View.VISIBLE);
		}else {
			ll.setVisibility(View.GONE);
		}
		if (("1".equals(""+address.isMain))) {
			tvDefault.setVisibility(View.VISIBLE);
		}else {
			tvDefault.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddressAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public DeliveryItem getAddressAt(int position){
		return addresses.get(position);
	}
	
}
