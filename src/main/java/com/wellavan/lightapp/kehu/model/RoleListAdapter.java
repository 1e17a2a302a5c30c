/*
 * Shows RoleItem entries in cm_store_role_item_view rows with name, description and a tick for
 * selected roles, keeping a RoleViewHolder in each row's tag so recycled rows skip the lookups.
 * setItems replaces the list without notifying, so the caller refreshes the list afterwards.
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

public class RoleListAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<RoleItem> items;
	
	
	public RoleListAdapter(Context context,
			ArrayList<RoleItem> items) {
		super();
		this.context = context;
		this.items = items;
	}
	
	public void setItems(ArrayList<RoleItem> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks getView for no rows and getView needs no
		// null check of its own.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoleViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new RoleViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_store_role_item_view, null);
			mHolder.nameView = (TextView) convertView
					.findViewById(R.id.role_name);
			mHolder.descriptionView = (TextView) convertView
					.findViewById(R.id.role_des);
			mHolder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.role_seleted_iv);
			mHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
			convertView.setTag(mHolder);
		} else {
			mHolder = (RoleViewHolder) convertView.getTag();
		}
		
		RoleItem item = items.get(position);
		mHolder.nameView.setText(item.name);
		mHolder.descriptionView.setText(item.description);
		if(item.selected){
			mHolder.selectedIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the tick's space, so the row lays out the same
			// whether selected or not.
			mHolder.selectedIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	public class RoleViewHolder {
		TextView nameView;
		TextView descriptionView;
		ImageView selectedIcon;
		View bottomLine;
	}

}
