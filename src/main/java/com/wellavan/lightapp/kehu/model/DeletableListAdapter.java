/*
 * Shows customers with name, code and address. When built with delete true, each row also gets a
 * button that removes that customer through DeleteClickListener. The listener edits this same list
 * object, so the caller's list shrinks too, and items is package-visible for that reason.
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

public class DeletableListAdapter extends BaseAdapter {
	private Context context;
	ArrayList<CustomerInfo> items;
	/**
	 * Fixed at construction; no setter changes it.
	 */
	private boolean deletable = false;

	public DeletableListAdapter(Context context,
			ArrayList<CustomerInfo> data, boolean delete) {
		this.context = context;
		items = data;
		deletable = delete;
	}
	
	/**
	 * Same as setItems; does not refresh the view.
	 */
	public void setData(ArrayList<CustomerInfo> items) {
		setItems(items);
	}

	public void setItems(ArrayList<CustomerInfo> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Needs a non-null list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift after a delete.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_layout_main_listitem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.cm_id_iv_delete);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_name);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_address);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_code);
			holder.dividerLine = convertView.findViewById(R.id.divider_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 删除按钮
		if(deletable){
			holder.deleteButton.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind, so a recycled view removes the row now at
			// this position.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
		}else{
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		
		// 线
		if (position == items.size() - 1) {
			// The last row trades its divider for the bottom line.
			holder.dividerLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}

		holder.nameView.setText(items.get(position).name);
		String address = items.get(position).address;
		// A null or empty address hides the view but keeps its space; its old text stays set but
		// unseen.
		if (address == null || address.length() == 0) {
			holder.addressView.setVisibility(View.INVISIBLE);
		} else {
			holder.addressView.setText(address);
			holder.addressView.setVisibility(View.VISIBLE);
		}
		holder.codeView.setText(items.get(position).code);
		return convertView;
	}
	
	class ViewHolder {
		ImageView deleteButton;
		TextView nameView;
		TextView codeView;
		TextView addressView;
		View dividerLine;
		View bottomLine;
	}
}
