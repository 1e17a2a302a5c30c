/*
 * Shows a popup list of strings, drawing the one equal to the selected string in orange and the
 * rest in near-black. addMode picks one of two row layouts when a row is inflated. Because addMode
 * is fixed in the constructor, every recycled row comes from the same layout.
 */
package com.wellavan.lightapp.kehu.model;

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

public class PopupItemAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private String selected;
	private boolean addMode;
	
	public PopupItemAdapter(Context context, List<String> items, boolean addMode, String selected){
		this.context = context;
		this.items = items;
		this.addMode = addMode;
		this.selected = selected;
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
		PopupItemHolder h=null;
		
		if(null==convertView){
			if(addMode){
				convertView = LayoutInflater.from(context).inflate(R.layout.cm_popup_item_addview, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.cm_popup_item_view, null);
			}
			h = new PopupItemHolder();
			convertView.setTag(h);
			
			h.text = (TextView) convertView.findViewById(R.id.cm_popupItem);
			h.container = (LinearLayout) convertView.findViewById(R.id.cm_popupItem_ll);
		}else{
			h = (PopupItemHolder) convertView.getTag();
		}
		
		h.text.setText(items.get(position));
		
		// A null selected matches nothing, and if the list holds the selected string more than
		// once, every copy is highlighted.
		if(items.get(position).equals(selected)){
			h.text.setTextColor(Color.rgb(255, 121, 10));
		}else{
			h.text.setTextColor(Color.rgb(26, 26, 26));
		}
		
		return convertView;
	}
	
	class PopupItemHolder{
		TextView text;
		LinearLayout container;
	}

}
