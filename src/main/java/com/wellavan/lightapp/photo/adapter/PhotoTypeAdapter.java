/*
 * Lists selectable photo types, one row per SelectItem, reusing recycled rows through a ViewHolder
 * kept in the view's tag. Each row shows the item's name, and a selected item also shows the icon
 * and takes the select text color.
 */
package com.wellavan.lightapp.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.photo2.SelectItem;

import java.util.List;

public class PhotoTypeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Read directly on every call, so rows always reflect the caller's current list and selected
	 * flags.
	 */
	private List<SelectItem> types;

	public PhotoTypeAdapter(Context context, List<SelectItem> list) {
		this.context = context;
		this.types = list;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		SelectItem item = types.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_phototypeselect_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.photo_phototypeselect_item);
			holder.icon = (ImageView) convertView.findViewById(R.id.photo_phototypeselect_item_iv);
			holder.text = (TextView) convertView.findViewById(R.id.photo_phototypeselect_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(item.name);
		// Both branches set the icon visibility and the text color, since a recycled row may come
		// from an item with the opposite selected state.
		if(item.selected){
			holder.icon.setVisibility(View.VISIBLE);
			holder.text.setTextColor(context.getResources().getColor(R.color.phtoto_text_select));
		}else{
			holder.icon.setVisibility(View.GONE);
			holder.text.setTextColor(context.getResources().getColor(R.color.phtoto_text_normal));
		}
		
		return convertView;
	}

	class ViewHolder{
		private RelativeLayout layout;
		private ImageView icon;
		private TextView text;
	}
}
