/*
 * Lists map points: row 0 stands for the current location and the other rows are places, each
 * showing a title, an address and a check mark when its selected flag is set. No method here
 * changes the list. After the caller changes selection flags, notifyDataSetChanged is needed for
 * the check marks to update.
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
import com.wellavan.lightapp.kehu.CMAddCustomerByMapActivity;

import java.util.List;

public class MapAddressListAdapter extends BaseAdapter {

	private Context context;
	private List<PoiItem> items;

	
	
	public MapAddressListAdapter(Context context, List<PoiItem> items) {
		this.context = context;
		this.items = items;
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
		MapAddressViewHolder viewHolder;
		PoiItem item = items.get(position);
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_layout_addcustomerbymap_item, null);
			viewHolder = new MapAddressViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.titleText = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
			viewHolder.contentText =(TextView) convertView.findViewById(R.id.content);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check);
		}else{
			viewHolder = (MapAddressViewHolder) convertView.getTag();
		}
		viewHolder.contentText.setText(item.address);
		// Row 0 falls back to CMAddCustomerByMapActivity.locationLabel when its name is null or
		// empty, and uses the location marker icon. Other rows show the name as it is.
		if(position==0){
			if(item.name!=null&&item.name.length()>0){
				viewHolder.titleText.setText(item.name);
			}else{
				viewHolder.titleText.setText(CMAddCustomerByMapActivity.locationLabel);
			}
			
			viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cm_maplable_location_bottom_icon));
		}else{
			viewHolder.titleText.setText(item.name);
			viewHolder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.cm_locationlist_icon));
		}
		
		if(item.selected){
			viewHolder.checkIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the check mark's space, so rows line up whether or
			// not they are selected.
			viewHolder.checkIcon.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	class MapAddressViewHolder {
			TextView titleText;
			TextView contentText;
			ImageView icon;
			ImageView checkIcon;
		}

}
