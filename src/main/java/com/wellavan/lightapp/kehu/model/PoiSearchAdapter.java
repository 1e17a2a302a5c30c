/*
 * Shows place search results, each with its name and a full address. When a keyword is set, it is
 * highlighted in the name in orange #ff9008 through ReportTextUtils. The keyword is read only
 * during getView, so after setHighlightKeyword the caller must call notifyDataSetChanged for it to
 * show.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter{
	
	private Context context;
	private List<PoiItem> items;
	private String keyword;
	
	
	public PoiSearchAdapter(Context context, List<PoiItem> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setHighlightKeyword(String keyword){
		this.keyword = keyword;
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
		PoiSearchViewHolder viewHolder;
		PoiItem item = items.get(position);
		String address = item.address;
		// Prefixes the city, with no separator, when the address does not already contain it: city
		// Springfield and address 12 Main St become Springfield12 Main St. Both address and city
		// must be non-null, because contains throws on either one being null.
		if(!address.contains(item.city)){
			address = item.city+address;
		}
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_layout_poi_item, null);
			viewHolder = new PoiSearchViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.titleText = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
			viewHolder.contentText =(TextView) convertView.findViewById(R.id.content);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
		}else{
			viewHolder = (PoiSearchViewHolder) convertView.getTag();
		}
		if(keyword!=null&&!"".equals(keyword)){
			viewHolder.titleText.setText(ReportTextUtils.highlightKeyword(item.name, keyword, Color.parseColor("#ff9008")));
		}else{
			viewHolder.titleText.setText(item.name);
		}
		
		viewHolder.contentText.setText(address);
		
		return convertView;
	}
	
	class PoiSearchViewHolder {
		TextView titleText;
		TextView contentText;
		ImageView icon;
	}
	
	
}
