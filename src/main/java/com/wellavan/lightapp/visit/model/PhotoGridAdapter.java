/*
 * Shows a visit's photos as a grid of at most three thumbnails, marking the third with "+N" when
 * more exist. The constructor maps each photo path to its index and resolved URL, keeping all of
 * them in allItems and the first three in displayItems. getView loads a "_small" variant of each
 * URL and attaches a PhotoItemClickListener, which reads this adapter's fields to choose the
 * screen a tap opens.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGridAdapter extends BaseAdapter
{
	Context context;
	public ArrayList<HashMap<String, String>> displayItems;
	ArrayList<HashMap<String, String>> allItems;
	VisitPlan seniorVisitInfo;
	boolean readOnly = false;
	boolean isChexiao;
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public PhotoGridAdapter(Context context, VisitPlan seniorVisitInfo, ArrayList<String> items, boolean isChexiao)
	{
		this.context = context;
		this.seniorVisitInfo = seniorVisitInfo;
		this.displayItems = new ArrayList<HashMap<String, String>>();
		int itemLen = items.size();
		allItems = new ArrayList<HashMap<String, String>>(itemLen);
		for (int i = 0;i<itemLen; i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("image_id", i+"");
			hm.put("path", LoginConfig.getInstance().resolveUrl(this.context, items.get(i)));
			allItems.add(hm);
		}
		// Example: 5 photos display indices 0, 1 and 2; 2 photos display both.
		if (allItems.size()>=3) {
			displayItems.add(allItems.get(0));
			displayItems.add(allItems.get(1));
			displayItems.add(allItems.get(2));
		}else {
			displayItems.addAll(allItems);
		}
		this.isChexiao = isChexiao;
	}
	
	@Override
	public int getCount()
	{
		return displayItems.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return displayItems.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if(convertView==null)
		{
			// inflate the layout
			convertView = LayoutInflater.from(context).inflate(R.layout.daily_layout_camera_griditem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.daily_img_griditem);
			holder.moreCountView = (TextView)convertView.findViewById(R.id.daily_tv_griditem);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// load image
		String link = displayItems.get(position).get("path");
		String img_id = displayItems.get(position).get("image_id");
		// The suffix goes before the last dot, so "a/b.jpg" loads "a/b_small.jpg"; with no dot, or
		// one only at index 0, the error image is shown.
		int last = link.lastIndexOf('.');
		if(last > 0)
		{
			StringBuffer s1 = new StringBuffer(link);
			s1.insert(last, "_small");
			holder.thumbnail.setTag(img_id);
			ImageLoader.getInstance(this.context).loadImageOrFile(s1.toString()).into(holder.thumbnail);
		}
		else
			holder.thumbnail.setImageResource(R.drawable.errorimage);
		
		
		// Only the third cell carries the overlay, and only when photos are hidden: 5 photos give
		// "+2" over a darkened thumbnail. Other cells clear the text and filter because a recycled
		// view may still carry them.
		if(position == 2&&allItems.size()>3){
			holder.moreCountView.setText("+"+(allItems.size()-3));
			holder.moreCountView.setVisibility(View.VISIBLE);
			holder.thumbnail.setColorFilter(Color.parseColor("#66000000"));
		}else{
			holder.moreCountView.setVisibility(View.GONE);
			holder.thumbnail.setColorFilter(null);
		}
		
		// A new listener per bind keeps the tapped position matched to this cell.
		holder.thumbnail.setOnClickListener(new PhotoItemClickListener(PhotoGridAdapter.this, position));
		
		return convertView;
	}
	
	class ViewHolder
	{
		ImageView thumbnail;
		TextView moreCountView;
	}
}
