/*
 * Feeds ApprovalItem rows to a list view. Each row shows the name, the address, an add-or-modify
 * status label, and either a check icon or an arrow. The caller owns the list and the select mode.
 * Neither setter refreshes the view, so notifyDataSetChanged must follow setItems or setSelectMode
 * before the change shows.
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

public class ApprovalListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ApprovalItem> items;
	/**
	 * When true, rows show the check icon, drawn from each item's selected flag, in place of the
	 * arrow.
	 */
	private boolean selectMode;
	
	public ApprovalListAdapter(Context context, ArrayList<ApprovalItem> items){
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Same as setItems; it keeps the caller's list rather than copying it.
	 */
	public void setData(ArrayList<ApprovalItem> items) {
		setItems(items);
	}

	public void setItems(ArrayList<ApprovalItem> items){
		this.items = items;
	}
	
	public void setSelectMode(boolean selectMode){
		this.selectMode = selectMode;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view draws nothing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_approval_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.cm_approval_name);
			holder.addressView = (TextView) convertView.findViewById(R.id.cm_approval_addr);
			holder.statusView = (TextView) convertView.findViewById(R.id.cm_approval_status);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_iv);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.right_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reached only for positions below getCount, so items is non-null here.
		ApprovalItem item = items.get(position);
		holder.nameView.setText(item.name);
		holder.addressView.setText(item.address);
		// Status "1" shows the add label; any other value, null included, shows the modify label.
		holder.statusView.setText("1".equals(item.status) ? 
				context.getString(R.string.cm_approval_add_status) : context.getString(R.string.cm_approval_modify_status));
		// Both icons are set on every bind because a recycled row keeps the previous row's
		// visibility.
		if(selectMode){
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.GONE);
		}else{
			holder.checkIcon.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		}
		// The check image is set even while hidden, so a recycled view never shows another item's
		// selection.
		if(item.selected){
			holder.checkIcon.setImageResource(R.drawable.im_fileselct_selected);
		}else{
			holder.checkIcon.setImageResource(R.drawable.im_fileselct_normal);
		}
		return convertView;
	}
	
	public class ViewHolder{
		TextView nameView;
		TextView addressView;
		TextView statusView;
		ImageView checkIcon;
		ImageView arrowIcon;
	}

}
