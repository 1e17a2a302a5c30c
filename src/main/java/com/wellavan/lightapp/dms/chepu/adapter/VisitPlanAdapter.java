/*
 * Adapts a list of VisitPlan entries to list rows, inflating each row once and keeping its child
 * views in a ViewHolder stored as the view tag. getView shows only the plan's status label and
 * customer name. The content text, action buttons and menu are always hidden, and the bottom
 * divider differs for the last row. setData only swaps the list reference, so the caller has to
 * call notifyDataSetChanged afterwards.
 */
package com.wellavan.lightapp.dms.chepu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.ArrayList;

/**
 * 拜访计划列表适配器
 */
public class VisitPlanAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read on every getCount and getView call, so it must not be null once the adapter is attached
	 * to a list.
	 */
	private ArrayList<VisitPlan> mData;
	public VisitPlanAdapter(Context context,ArrayList<VisitPlan> list) {
		this.mContext = context;
		this.mData=list;
	}

	class ViewHolder {
		public TextView typeText;
		public TextView customerName;
		public TextView contentText;
		public View divider;
		public View menuLayout;
		public View visitButton;
		public RelativeLayout planItem;
		public View topLine;
		public View custDetailButton;
		public View modifyButton;
		public View deleteButton;

	}

	public void setData(ArrayList<VisitPlan> data) {
		mData = data;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so the views are looked up only
		// when a new row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.visit_senior_layout_visitmanager_listitem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.topLine = convertView
					.findViewById(R.id.visit_senior_record_topline);
			holder.planItem = (RelativeLayout) convertView
					.findViewById(R.id.visit_senior_plan_rel_item);
			holder.customerName = (TextView) convertView
					.findViewById(R.id.visit_senior_plan_lv_tv_customername);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.visit_senior_plan_lv_tv_type);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.visit_senior_plan_lv_tv_content);
			holder.divider = convertView.findViewById(R.id.divier);
			holder.menuLayout = convertView.findViewById(R.id.ll_menu);
			holder.custDetailButton = convertView
					.findViewById(R.id.btnCusDetail);
			holder.visitButton = convertView.findViewById(R.id.btnVisit);
			holder.modifyButton = convertView.findViewById(R.id.btnModify);
			holder.deleteButton = convertView.findViewById(R.id.btnDelete);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VisitPlan plan = mData.get(position);
		// Every bind resets the buttons and the grey label color, since a recycled view may still
		// show the state of the row it held before.
		holder.deleteButton.setVisibility(View.GONE);
		holder.visitButton.setVisibility(View.GONE);
		holder.modifyButton.setVisibility(View.GONE);
		holder.custDetailButton.setVisibility(View.GONE);
		holder.typeText.setTextColor(Color.rgb(0x66, 0x66, 0x66));

		String typevalue=null;
		// Only planType "2" gets an execution label: executeState "1" shows executed in green, and
		// any other value shows executing; every other planType shows other_visit in the grey set
		// above.
		if ("2".equals((plan.planType)))
		{
			if ("1".equals((plan.executeState)))//执行 
			{
				 typevalue = mContext
						.getString(R.string.executed);
				holder.typeText.setTextColor(Color.rgb(0x51, 0xbd, 0x89));
			} else {
				typevalue = mContext.getString(R.string.executing);
				holder.typeText.setTextColor(Color.rgb(0x6b, 0xab, 2273));
			}
		} else {
			typevalue = mContext.getString(R.string.other_visit);
		}
	
		holder.typeText.setText(typevalue);
		holder.customerName.setText(mData.get(position).customerName);
	
		holder.contentText.setVisibility(View.GONE);
		ViewGroup.LayoutParams param = holder.divider.getLayoutParams();
		// The last row gets a flat 0.5dp line and the others a 10dp gap drawn with the divider
		// drawable; with three plans, position 2 gets the thin line.
		if (position == mData.size() - 1) {
			holder.divider.setBackgroundColor(Color.parseColor("#e0e0e0"));
			param.height = StringUtils.dip2px(mContext, 0.5f);
		} else {
			holder.divider.setBackgroundResource(R.drawable.divider_e0e0e0);
			param.height = StringUtils.dip2px(mContext, 10.0f);
		}
		holder.topLine.setVisibility(View.GONE);

		holder.divider.setLayoutParams(param);

		param = holder.menuLayout.getLayoutParams();
		param.height = 0;
		holder.menuLayout.setVisibility(View.INVISIBLE);

		return convertView;
	}
}
