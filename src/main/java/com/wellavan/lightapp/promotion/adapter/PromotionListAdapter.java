/*
 * Binds promotion items to rows showing a group header, an upload status, title, period, manager
 * and a collapsible block of description and photos. getView reads each item and the one before
 * it, reuses the view holder kept in the row's tag, and attaches click listeners for each row. The
 * operation image forwards to the OnOptClickListener, and the expand text toggles the item's
 * expanded flag. Expansion state lives on the PromotionItem objects, so it survives view recycling
 * and is read back on every bind.
 */
package com.wellavan.lightapp.promotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CustomGridView;
import com.wellavan.lightapp.promotion.model.PromotionItem;
import com.wellavan.lightapp.visit.model.PhotoGridAdapter;

import java.util.ArrayList;

public class PromotionListAdapter extends BaseAdapter {

	Context context;
	/**
	 * Receives clicks on each row's operation image through ItemButtonClickListener; the clicked
	 * view carries its PromotionItem as its tag.
	 */
	OnOptClickListener clickListener;
	public ArrayList<PromotionItem> items;
	
	public PromotionListAdapter(Context _context, ArrayList<PromotionItem> _items){
		context = _context;
		items = _items;
	}
	
	public void setClickListener(OnOptClickListener _clickListener){
		clickListener = _clickListener;
	}
	
	/**
	 * getCount and getView read the items field directly, so replacing it and notifying is how new
	 * data reaches the list.
	 */
	public void setItems(ArrayList<PromotionItem> _items){
		items = _items;
		notifyDataSetChanged();		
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
		
		ViewHolder sViewHolder = null;
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder stored in its tag.
		if(convertView == null){
			LayoutInflater sInflater = LayoutInflater.from(context);
			convertView = sInflater.inflate(R.layout.promotion_listview_item, null);
			
			sViewHolder = new ViewHolder();
			convertView.setTag(sViewHolder);
			
			sViewHolder.topHintLayout =  (LinearLayout) convertView.findViewById(R.id.topHintLay);
			sViewHolder.topHintText =  (TextView) convertView.findViewById(R.id.topHintTv);
			sViewHolder.statusImage =  (ImageView) convertView.findViewById(R.id.statusImgView);
			sViewHolder.titleText =  (TextView) convertView.findViewById(R.id.titleTextView);
			sViewHolder.periodText =  (TextView) convertView.findViewById(R.id.periodTextView);
			sViewHolder.manageText =  (TextView) convertView.findViewById(R.id.manageTextView);
			sViewHolder.statusText =  (TextView) convertView.findViewById(R.id.statusTextView);
			sViewHolder.optImage =  (ImageView) convertView.findViewById(R.id.optImageView);
			sViewHolder.contentLayout =  (LinearLayout) convertView.findViewById(R.id.contentLay);
			sViewHolder.contentText =  (TextView) convertView.findViewById(R.id.contentTextView);
			sViewHolder.photoGrid =  (CustomGridView) convertView.findViewById(R.id.gridviewPhotos);
			sViewHolder.expandText =  (TextView) convertView.findViewById(R.id.expandTextView);
			sViewHolder.bottomLine =  convertView.findViewById(R.id.bottomlineView);
			
		}else{
			sViewHolder = (ViewHolder) convertView.getTag();
		}		
		
		PromotionItem item = items.get(position);
			
		// A header shows on the first row and wherever the flag differs from the previous item,
		// e.g. flags "1","1","0" give headers at positions 0 and 2; a flag of "1" picks the
		// must-execute text and any other value picks the other text.
		if(position == 0 || !item.visitExecuteFlag.equals(items.get(position-1).visitExecuteFlag) ){
			
			sViewHolder.topHintLayout.setVisibility(View.VISIBLE);
			if("1".equals(item.visitExecuteFlag)){
				sViewHolder.topHintText.setText(context.getString(R.string.promotion_str_mustexcute));
			}else{
				sViewHolder.topHintText.setText(context.getString(R.string.promotion_str_notmustexcute));
			}
		}else{
			
			sViewHolder.topHintLayout.setVisibility(View.GONE);
		}
		
		// recordNum is parsed with 0 as the fallback, so text that is not a positive number counts
		// as not uploaded; otherwise recordStatus "0" is tested before executed "1", so a record
		// that did not meet the target shows its red comment even if it was just uploaded.
		if(StringUtils.parseIntOrDefault(item.recordNum, 0) > 0){
			
			if("0".equals(item.recordStatus)){// 没达标
				
				sViewHolder.statusImage.setImageResource(R.drawable.promotion_status_notqualified);
				sViewHolder.statusText.setVisibility(View.VISIBLE);
				sViewHolder.statusText.setText(item.commentText);
				sViewHolder.statusText.setTextColor(Color.rgb(245,86,76));
				
			}else if("1".equals(item.executed)){// 刚刚上报
				
				sViewHolder.statusImage.setImageResource(R.drawable.promotion_status_thisuploaded);
				sViewHolder.statusText.setVisibility(View.GONE);
				
			}else{// 已上报
				
				sViewHolder.statusImage.setImageResource(R.drawable.promotion_status_uploaded);
				sViewHolder.statusText.setVisibility(View.VISIBLE);
				// The status format is filled with recordNum and then totalCount.
				sViewHolder.statusText.setText(String.format(context.getString(R.string.promotion_str_status), item.recordNum, item.totalCount));
				sViewHolder.statusText.setTextColor(Color.rgb(128,128,128));
			}
			
		}else{ // 未上报
			
			sViewHolder.statusImage.setImageResource(R.drawable.promotion_status_notupload);
			sViewHolder.statusText.setVisibility(View.GONE);
			
		}
		sViewHolder.titleText.setText(item.activityName);// 标题
		
		sViewHolder.periodText.setText(String.format(context.getString(R.string.promotion_str_timeinfo), item.startDate, item.endDate));
		sViewHolder.manageText.setText(String.format(context.getString(R.string.promotion_str_manageinfo), item.leaderName));
		
		if(!TextUtils.isEmpty(item.description)){
			sViewHolder.contentText.setText(item.description);
			sViewHolder.contentText.setVisibility(View.VISIBLE);
		}else{
			sViewHolder.contentText.setVisibility(View.GONE);
		}
		// 上报按钮
		sViewHolder.optImage.setTag(item);
		sViewHolder.optImage.setOnClickListener(new ItemButtonClickListener(this));
		// 展开
		sViewHolder.expandText.setOnClickListener(new EmptyClickListener(this));
		
		// 活动照片
		if(!TextUtils.isEmpty(item.pics)){
			
			ArrayList<String> picList = new ArrayList<String>();
			// pics is comma-separated; if splitting yields nothing, the grid is hidden just as for
			// empty text.
			StringUtils.splitToList(item.pics, ',', picList);
			
			if(picList.size() > 0){
			
				PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(context, null, picList, false);
				photoGridAdapter.setReadOnly(true);
				sViewHolder.photoGrid.setAdapter(photoGridAdapter);
				sViewHolder.photoGrid.setVisibility(View.VISIBLE);
			}else{
				sViewHolder.photoGrid.setVisibility(View.GONE);
			}
			
		}else{
			sViewHolder.photoGrid.setVisibility(View.GONE);
		}
		
		// With neither description nor photos there is nothing to expand, so the content block and
		// the expand text are both hidden.
		if((sViewHolder.photoGrid.getVisibility() == View.GONE) && (sViewHolder.contentText.getVisibility() == View.GONE)){
			
			sViewHolder.contentLayout.setVisibility(View.GONE);
			sViewHolder.expandText.setVisibility(View.GONE);
			
		}else{
			
			sViewHolder.contentLayout.setVisibility(View.VISIBLE);
			sViewHolder.expandText.setVisibility(View.VISIBLE);				
			
			// The expanded flag decides the final content visibility, overriding the line above;
			// the expand text shows the collapse label when open and the expand label when closed.
			if(item.expanded)  {// 是否已展开，若已展开
				sViewHolder.contentLayout.setVisibility(View.VISIBLE);
				sViewHolder.expandText.setText(context.getString(R.string.promotion_str_closeall));
			}else{				
				sViewHolder.contentLayout.setVisibility(View.GONE);
				sViewHolder.expandText.setText(context.getString(R.string.promotion_str_expandall));						
			}
			
			// A new listener on each bind ties the toggle to this item and this holder.
			sViewHolder.expandText.setOnClickListener(new ExpandClickListener(this, item, sViewHolder));
		}			
		
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	class ViewHolder {
		
		LinearLayout topHintLayout;
		TextView topHintText;
		ImageView statusImage;
		TextView titleText;
		TextView periodText;
		TextView manageText;
		TextView statusText;
		ImageView optImage;
		LinearLayout contentLayout;
		TextView contentText;
		CustomGridView photoGrid;
		TextView expandText;
		View bottomLine;
		
	}
	
	
	/**
	 * Callback for each row's operation image; the view passed in has that row's PromotionItem as
	 * its tag.
	 */
	public interface OnOptClickListener{
		public void onClick(View v);
	}
}
