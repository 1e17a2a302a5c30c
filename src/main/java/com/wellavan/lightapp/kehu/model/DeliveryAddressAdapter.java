/*
 * Lists delivery addresses with optional set-default, edit and delete actions. getView binds each
 * DeliveryItem into a recycled holder and attaches new listeners that carry the row position.
 * Those listeners share the adapter's lastClickTime to drop rapid clicks and forward to the
 * DeliveryActionListener given through setListener. setItems redraws the list itself, while
 * setActions only stores its flags.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;

import java.util.ArrayList;

public class DeliveryAddressAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DeliveryItem> items;
	private boolean showSetDefault;
	private boolean showDelete;
	
	public DeliveryAddressAdapter(Context ctx, ArrayList<DeliveryItem> data){
		this.context = ctx;
		this.items = data;
	}
	
	/**
	 * May stay null, in which case the action listeners record the click time and do nothing else.
	 */
	DeliveryActionListener listener;
	public void setListener(DeliveryActionListener cb){
		this.listener = cb;
	}
	
	public void setItems(ArrayList<DeliveryItem> data){
		this.items = data;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so rows already drawn keep their old buttons until the
	 * next redraw.
	 */
	public void setActions(boolean showDelete, boolean showSetDefault){
		this.showDelete = showDelete;
		this.showSetDefault = showSetDefault;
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
		DeliveryItemHolder h=null;
		
		if(null==convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_layout_deliveryaddr_item, null);
			h = new DeliveryItemHolder();
			convertView.setTag(h);
			
			h.hint = (TextView) convertView.findViewById(R.id.delivery_item_hint);
			h.name = (TextView) convertView.findViewById(R.id.delivery_item_name);
			h.mobile = (TextView) convertView.findViewById(R.id.delivery_item_mobile);
			h.address = (TextView) convertView.findViewById(R.id.delivery_item_addr);
			h.line = convertView.findViewById(R.id.delivery_item_line);
			h.opts = (RelativeLayout) convertView.findViewById(R.id.delivery_item_opts);
			h.setDefault = (TextView) convertView.findViewById(R.id.delivery_item_setdefault);
			h.edit = (TextView) convertView.findViewById(R.id.delivery_item_edit);
			h.delete = (TextView) convertView.findViewById(R.id.delivery_item_delete);
			h.bottomLine = (RelativeLayout) convertView.findViewById(R.id.delivery_item_bottomline);
		}else{
			h = (DeliveryItemHolder) convertView.getTag();
		}
		// The last row hides its bottom divider and the others show it; with 3 items, position 2
		// hides it. Both branches are set because recycled rows carry the previous state.
		if(position==items.size()-1){
			h.bottomLine.setVisibility(View.GONE);
		}else{
			h.bottomLine.setVisibility(View.VISIBLE);
		}
		
		DeliveryItem item = items.get(position);
		
		// isMain "1" marks the default address: its hint shows and the name loses its 12dp
		// left padding.
		if("1".equals(item.isMain)){
			h.hint.setVisibility(View.VISIBLE);
			h.name.setPadding(0, 0, 0, 0);
			h.setDefault.setCompoundDrawablesWithIntrinsicBounds(R.drawable.daily_checkbox_checked, 0, 0, 0);
			
		}else{
			h.hint.setVisibility(View.GONE);
			h.name.setPadding(StringUtils.dip2px(context, 12F), 0, 0, 0);
			h.setDefault.setCompoundDrawablesWithIntrinsicBounds(R.drawable.daily_checkbox_unchecked, 0, 0, 0);
		}
		
		h.name.setText(item.receiveName);
		h.mobile.setText(item.receivePhone);
		// The parts are joined with no separator, and a null part appears as the text "null".
		h.address.setText(item.province+item.city+item.area+item.receiveAddr);
		// showSetDefault also controls the edit button.
		if (showSetDefault) {
			h.setDefault.setVisibility(View.VISIBLE);
			h.edit.setVisibility(View.VISIBLE);
		} else {
			h.setDefault.setVisibility(View.GONE);
			h.edit.setVisibility(View.GONE);
		}
		if (showDelete) {
			h.delete.setVisibility(View.VISIBLE);
		} else {
			h.delete.setVisibility(View.GONE);
		}
		// The options bar and its divider line appear when either action is shown.
		if (showSetDefault || showDelete) {
			h.line.setVisibility(View.VISIBLE);
			h.opts.setVisibility(View.VISIBLE);
		} else {
			h.line.setVisibility(View.GONE);
			h.opts.setVisibility(View.GONE);
		}
		
		// New listeners are made on every bind so that a recycled view points at its current item
		// and position.
		h.setDefault.setOnClickListener(new DeliverySetDefaultListener(this,item,position));
		h.edit.setOnClickListener(new DeliveryEditListener(this,position));
		h.delete.setOnClickListener(new DeliveryDeleteListener(this,position));
		
		return convertView;
	}
	
	class DeliveryItemHolder{
		TextView hint, name, mobile, address;
		View line;
		RelativeLayout opts;
		TextView setDefault, edit, delete;
		RelativeLayout bottomLine;
	}
	
	/**
	 * Each callback receives the adapter position of the clicked row.
	 */
	public interface DeliveryActionListener{
		public void onSetDefault(int pos);
		public void onEdit(int pos);
		public void onDelete(int pos);
	}
	
	/**
	 * Time in ms of the last action click on any row, shared by the three listeners; it starts at
	 * 0, so the first click always passes.
	 */
	long lastClickTime;
}
