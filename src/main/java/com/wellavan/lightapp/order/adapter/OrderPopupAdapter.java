/*
 * Lists plain strings for a popup menu and gives the row equal to the selected string a highlight
 * text colour. The selection starts at the first item and changes only through setSelectedItem.
 * getView compares each row's text against it every time a row is drawn.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.List;

public class OrderPopupAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private String selectedItem = "";


	public OrderPopupAdapter(Context context, List<String> items) {
		super();
		this.context = context;
		this.items = items;
		// An empty list leaves the selection as an empty string, so no row matches unless one of
		// the items is itself empty.
		selectedItem = (items.size() > 0 ? items.get(0) : "");
	}

	/**
	 * Only stores the value; no redraw is triggered here.
	 */
	public void setSelectedItem (String item) {
		selectedItem = item;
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
		ViewHolder holder = null; 
		if(convertView == null) { 
			convertView=LayoutInflater.from(context).inflate(R.layout.order_popup_item_view, null);
			holder = new ViewHolder(); 
			convertView.setTag(holder); 
			holder.label = (TextView)convertView.findViewById(R.id.order_popupItem);
			holder.checkIcon = convertView.findViewById(R.id.imageView1);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.order_popupItem_ll);
		}else { 
			holder = (ViewHolder)convertView.getTag(); 
		}
		holder.label.setText(items.get(position));
		// Matching is by string equality, so every row with the same text as the selection is
		// highlighted.
		if (selectedItem.equals(items.get(position))) {
			holder.label.setTextColor(Color.parseColor("#ff9908"));
			holder.checkIcon.setVisibility(View.INVISIBLE);
		}
		else {
			holder.checkIcon.setVisibility(View.INVISIBLE);
			holder.label.setTextColor(Color.parseColor("#1a1a1a"));
		}
		return convertView;
	} 

	class ViewHolder { 
		LinearLayout layout;
		TextView label;
		View checkIcon;
	}
}
