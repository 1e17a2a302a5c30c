/*
 * Lists nearby customers, showing a numbered name, the address, the code and a distance on each
 * row. getView reuses rows through a holder kept in the view tag, and getEntry and getItem both
 * return the customer at a position. The adapter keeps the caller's list by reference and has no
 * setter, so changes go into that same list followed by notifyDataSetChanged.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class NearbyCustomerAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CustomerInfo> items;
	
	public NearbyCustomerAdapter(Context ctx, ArrayList<CustomerInfo> data){
		this.context = ctx;
		this.items = data;
	}
	
	/**
	 * Typed form of getItem; ArrayList.get throws IndexOutOfBoundsException for a position outside
	 * the list.
	 */
	public CustomerInfo getEntry(int pos){
		return items.get(pos);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyItemHolder h = null;
		CustomerInfo customer = items.get(position);
		
		if (null == convertView) {
			/*
			 * use cache to optimize the list when scrolling the list
			 * 1.re-use the converView
			 * 2.do not find components(from XML) everytime
			 * */
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_layout_nearby_listitem, null);
			
			h = new NearbyItemHolder();
			// we save component holders as the tag of the converView
			convertView.setTag(h);
			// get components
			h.name = (TextView) convertView.findViewById(R.id.cm_id_tv_name);
			h.address = (TextView) convertView.findViewById(R.id.cm_id_tv_address);
			h.code = (TextView) convertView.findViewById(R.id.cm_id_tv_code);
			h.pendingApproval = (ImageView) convertView.findViewById(R.id.cm_id_tv_cmstate_pendingapproval);
			h.marked = (ImageView) convertView.findViewById(R.id.cm_id_tv_cmstate_marked);
			h.distance = (TextView) convertView.findViewById(R.id.distance);
		} else {
			// fetch the holder from tag of convertiView
			h = (NearbyItemHolder) convertView.getTag();
		}

		// The index is 1-based, so position 0 shows "1.Name".
		h.name.setText((position+1)+"."+customer.name);
		h.address.setText(customer.address);
		h.code.setText(customer.code);
		
		// A negative value or Integer.MAX_VALUE means the distance is unknown and the view is
		// hidden with INVISIBLE, which keeps the row's layout. Otherwise a value of 250 shows as
		// "250m".
		if(customer.distance<0||customer.distance==Integer.MAX_VALUE){
			h.distance.setVisibility(View.INVISIBLE);
		}else{
			h.distance.setVisibility(View.VISIBLE);
			h.distance.setText(customer.distance+"m");
		}
		return convertView;
	}
	
	class NearbyItemHolder {
		TextView name, address, code, distance;
		ImageView pendingApproval, marked;
	}
}
