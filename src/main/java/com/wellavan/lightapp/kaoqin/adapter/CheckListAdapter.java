/*
 * Feeds a ListView with CopytoItem rows from the wq_newkaoqin_list_check_item layout, caching
 * child views in a CheckListViewHolder kept as the view's tag. Each bind loads the avatar from
 * headUrl, sets the badge and project text from applyType, and hides the name, time interval and
 * apply-step texts when they are empty. Both branches of every visibility and background choice
 * are set so recycled rows show only the current item.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends BaseAdapter {
	 
	/**
	 * The initial empty list is replaced by the constructor argument, so passing null leaves items
	 * null and getCount would throw.
	 */
	public List<CopytoItem> items = new ArrayList<CopytoItem>();
	public  Context context;
	public CheckListAdapter(Context context, List<CopytoItem> items){
		this.context=context;
		this.items=items; 
	}
	
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check: a position outside the list throws IndexOutOfBoundsException.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so it is not stable if the list's order changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		CheckListViewHolder holder = null;
		// A view is inflated only when the list view has none to recycle; a recycled view brings
		// its holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wq_newkaoqin_list_check_item,
					null);
			holder = new CheckListViewHolder();
			convertView.setTag(holder);
			holder.topLine = convertView.findViewById(R.id.wnlci_view_topline);
			holder.bottomLine = (LinearLayout) convertView.findViewById(R.id.wnlci_lay_bottomLine);
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.wnlci_iv_header);
			holder.name = (TextView) convertView.findViewById(R.id.wnlci_tv_name);
			holder.project = ((TextView) convertView.findViewById(R.id.wnlci_tv_project));
			holder.timeInterval= ((TextView) convertView.findViewById(R.id.wnlci_tv_time_interbal));
			holder.stepApply = ((TextView) convertView.findViewById(R.id.wnlci_tv_step_apply));
			holder.stepsChecked = ((TextView) convertView.findViewById(R.id.wnlci_tv_steps_checked)); 
			holder.type = ((TextView) convertView.findViewById(R.id.wnlci_tv_type));
			holder.state = ((TextView) convertView.findViewById(R.id.wnlci_tv_state));
			holder.timeLength = ((TextView) convertView.findViewById(R.id.wnlci_tv_time_length));
		} else {
			holder = (CheckListViewHolder) convertView.getTag();
		}
		// The top line is hidden on every row of this list, including the first.
		holder.topLine.setVisibility(View.GONE);
		// Only the last row's bottom line runs full width; other rows are inset on the left by
		// StringUtils.scaleSize(20).
		if(position==items.size()-1){
			holder.bottomLine.setPadding(0, 0, 0, 0);
		}else{
			holder.bottomLine.setPadding(StringUtils.scaleSize(20), 0, 0, 0);
		}
		CopytoItem item = items.get(position);
		// A null entry skips all binding, so a recycled view keeps the previous row's content.
		if (item != null) {
			
			String url = item.headUrl; 
			// Called on every bind so a recycled avatar view is given this item's image URL.
			StringUtils.loadImage(context,
					holder.avatar, url);
			
			String project = "";
			// For an applyType outside "1" to "4", project stays empty and the state label is cleared
			// of its text and background.
			if ("1".equals(item.applyType)) {
				// The project text is the type label followed directly by timeLength, e.g.
				// timeLength "1.5" yields the label then "1.5".
				project = context.getString(R.string.label_kaoqin_10) + item.timeLength;
				holder.state.setText(context.getString(R.string.label_kaoqin_10));
				holder.state.setBackgroundResource(R.drawable.shape_rect_90c66a);
			} else if ("2".equals(item.applyType)) {
				project = context.getString(R.string.label_kaoqin_17) + item.timeLength; 
				holder.state.setText(context.getString(R.string.label_kaoqin_17));
				holder.state.setBackgroundResource(R.drawable.shape_rect_57afed);
			} else if ("3".equals(item.applyType)) {
				project = context.getString(R.string.label_kaoqin_15) + item.timeLength;
				holder.state.setText(context.getString(R.string.label_kaoqin_15));
				holder.state.setBackgroundResource(R.drawable.shape_rect_ffb534);
			} else if ("4".equals(item.applyType)) {
				project = context.getString(R.string.label_kaoqin_16) + item.timeLength;
				holder.state.setText(context.getString(R.string.label_kaoqin_16));
				holder.state.setBackgroundResource(R.drawable.shape_rect_3dccbe);
			} else {
				holder.state.setText("");
				holder.state.setBackgroundResource(0);
			}
			
			// Padding is reapplied after setBackgroundResource because setting a background
			// drawable can replace the view's padding with the drawable's own.
			holder.state.setPadding(
					StringUtils.dipToPx(context, 3.0f),
					StringUtils.dipToPx(context, 3.0f),
					StringUtils.dipToPx(context, 3.0f),
					StringUtils.dipToPx(context, 3.0f));
			

			holder.project.setText(project);

			holder.timeLength.setText(item.timeLength); 
			
			// Each optional field is shown only with non-empty text; TextUtils.isEmpty treats null
			// and "" alike.
			if (!TextUtils.isEmpty(item.userName)) {
				holder.name.setText(item.userName); 
				holder.name.setVisibility(View.VISIBLE);
			} else{
				holder.name.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(item.timeInterval)) {
				holder.timeInterval.setText(item.timeInterval);
				holder.timeInterval.setVisibility(View.VISIBLE);
			}else{
				holder.timeInterval.setVisibility(View.GONE);
			}
			
			
			if (!TextUtils.isEmpty(item.stepApply)) {
				holder.stepApply.setText(item.stepApply);
				holder.stepApply.setVisibility(View.VISIBLE);
			}else{
				holder.stepApply.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(item.stepsChecked)) {
				holder.stepsChecked.setText(item.stepsChecked);
				holder.stepsChecked.setVisibility(View.GONE);
			}else{
				holder.stepsChecked.setVisibility(View.GONE);
			}
			 
			
			// Every path through this block ends with the type label hidden.
			if ("1".equals(item.applyType)) { 
				if("0".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_sick_leave)+")");
				}else if("1".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_maternity_leave)+")");
				}else if("2".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_take_working_days_off)+")");
				}else if("3".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_care_leave)+")");
				}else if("4".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_marriage_holiday)+")");
				}else if("5".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_annual_leave)+")");
				}else if("6".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_funeral_leave)+")");
				}else if("7".equals(item.applyType)){
					holder.type.setText("("+context.getString(R.string.kaoqin_personal_leave)+")");
				}else {
				    holder.type.setText("");
                }
				holder.type.setVisibility(View.VISIBLE);
				holder.type.setVisibility(View.GONE);
			}else{ 
				holder.type.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Child views of one row, filled once at inflation and read back through the view's tag on
	 * later binds.
	 */
	class CheckListViewHolder {
		public View topLine; 
		public LinearLayout bottomLine; 
		public CircleImageView avatar;
		public TextView name;
		public TextView project;
		public TextView timeInterval;
		public TextView stepApply;
		public TextView stepsChecked;
		public TextView type;
		public TextView state;
		public TextView timeLength; 
	}
 
}
