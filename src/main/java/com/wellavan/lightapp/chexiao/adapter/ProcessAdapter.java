/*
 * Renders a vertical timeline of ChexiaoInfo steps, one row per step, each with a connector line,
 * a state icon and a line of text. The constructor keeps the caller's list object itself rather
 * than a copy, so the adapter sees later changes to that list. getView reuses a cached
 * ProcessViewHolder and picks the connector, icon and text colour from the row's position. It
 * builds the text from the step's code, its address, and either its phone field or a bracketed
 * status label.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.ChexiaoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 流转进程页面adapter
 *
*/
public class ProcessAdapter extends BaseAdapter{
	
	/**
	 * 上下文对象
	 */
	public Context context;
	/**
	 * The constructor discards this initial empty list. Passing null leaves items null, and
	 * getCount then throws.
	 */
	public List<ChexiaoInfo> items = new ArrayList<ChexiaoInfo>();
	
	public ProcessAdapter(Context context,List<ChexiaoInfo> items) {
		super();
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
		
		ProcessViewHolder holder;
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.wq_newkaoqin_process_item, parent, false);
			holder = new ProcessViewHolder();
			holder.halfLine = convertView.findViewById(R.id.wnpi_view_half);
			holder.fillLine = convertView.findViewById(R.id.wnpi_view_fill);
			holder.processIcon = (ImageView)convertView.findViewById(R.id.wnpi_iv_process_icon);
			holder.content = (TextView)convertView.findViewById(R.id.wnpi_tv_content);
			holder.locationIcon = (ImageView)convertView.findViewById(R.id.wnpi_iv_dingwei);
			holder.locationText = (TextView)convertView.findViewById(R.id.wnpic_tv_dingwei);
			holder.bottomView = convertView.findViewById(R.id.wnpic_view_bottom);
			
			
			convertView.setTag(holder);
		}else {
			holder = (ProcessViewHolder) convertView.getTag();
		}
		
		// Only the last row shows the bottom spacer.
		if(position == items.size() - 1){
			holder.bottomView.setVisibility(View.VISIBLE);
		}else {
			holder.bottomView.setVisibility(View.GONE);
		}
		
		// Location views are hidden on every row, and nothing here makes them visible.
		holder.locationIcon.setVisibility(View.GONE);
		holder.locationText.setVisibility(View.GONE);
		
		// With three steps, row 0 gets the half line, the earlier-step icon and grey text. Row 1
		// gets the full line with the same icon and colour. Row 2 gets the full line, the
		// current-step icon and green text. A single step takes the second branch: half line with
		// the current icon.
		if(position == 0 && position != items.size() - 1){// 第一个，需要上半截
			
			//默认被审批状态颜色
			holder.fillLine.setVisibility(View.GONE);//下半截
			holder.halfLine.setVisibility(View.VISIBLE);
			
			holder.processIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wq_newkaoqin_process_icon_before));
			holder.content.setTextColor(Color.parseColor("#999999"));
			
		}else if (position == 0 && position == items.size() - 1) {// 第一个，需要上半截
			
			//默认被审批状态颜色
			holder.fillLine.setVisibility(View.GONE);
			holder.halfLine.setVisibility(View.VISIBLE);
			holder.processIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wq_newkaoqin_process_icon_now));
			holder.content.setTextColor(Color.parseColor("#51bd89"));
			
		}else if(position == items.size() - 1){// 如果是最后一行
			
			//默认被审批状态颜色
			holder.fillLine.setVisibility(View.VISIBLE);
			holder.halfLine.setVisibility(View.GONE);
			
			holder.processIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wq_newkaoqin_process_icon_now));
			holder.content.setTextColor(Color.parseColor("#51bd89"));
			
		}else {// 上下反是
			
			//默认被审批状态颜色
			holder.fillLine.setVisibility(View.VISIBLE);
			holder.halfLine.setVisibility(View.GONE);
			
			holder.processIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.wq_newkaoqin_process_icon_before));
			holder.content.setTextColor(Color.parseColor("#999999"));
		
		}
		
		ChexiaoInfo model = items.get(position);
		
		String type = "";
		/**
		 * 处理状态；
		 * 0：提交；
		 * -1：作废；
		 * 1:通过；2：退回；
		 */	
		if("0".equals(model.name)){
			// A name that matches none of the four codes leaves type as the empty string.
			type = "["+context.getString(R.string.submit)+"]";
		}else if("1".equals(model.name)){
			type = "["+context.getString(R.string.approve)+context.getString(R.string.pass)+"]";
		}else if("2".equals(model.name)){
			type = "["+context.getString(R.string.approve)+context.getString(R.string.back)+"]";
		}else if("-1".equals(model.name)){
			type = "["+context.getString(R.string.dbd_status_3)+"]";
		}
		
		String approvalRemark = "";
		// A non-empty phone replaces the status label. For example, an empty phone and name "2"
		// give "[" + approve + back + "]".
		if(!TextUtils.isEmpty(model.phone)){
			approvalRemark = model.phone;
		}else{
			approvalRemark = type;
		}
		
		// Fields are joined with two spaces. A null code or address prints as the text null
		// through string concatenation.
		holder.content.setText(model.code+"  "+model.address+"  "+approvalRemark);
		
		
		return convertView;
	}

	/**
	 * Inner holder stored as each row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ProcessViewHolder{

		public View halfLine;
		public View fillLine;
		public ImageView processIcon;
		public TextView content;
		public ImageView locationIcon;
		public TextView locationText;
		public View bottomView;
		
	}
	

}
