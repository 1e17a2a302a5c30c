/*
 * Shows VisitPlan records as list rows, using the layout named by getLayoutId and binding each row
 * in bindView with views found through the base class holder. A row's status label and background
 * come from visitType, visitState and visitFinished. The row then takes one of two paths: a
 * lost-visit path that shows the lost time and reason, or a normal path that shows arrive and
 * leave times, duration, location tips, summary and work result. Last, a photo grid is built from
 * the comma-separated photoIds. Each optional view has its visibility set on every bind, so a
 * reused row does not keep another record's layout.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.kehu.view.CustomGridView;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;
import java.util.List;

public class VisitRecordAdapter extends BaseListAdapter {
	
	private Context context;

	/**
	 * The list is held by reference, so items added to it appear once the list view is notified.
	 */
	private List<VisitPlan> records;
	
	/**
	 * 传给拍照图片适配器的标志
	 */
	private boolean showPhotos;

	public VisitRecordAdapter(Context context, List<VisitPlan> records, boolean showPhotos) {
		super(context);
		this.context=context;
		this.records = records;
		this.showPhotos = showPhotos;
	}

	@Override
	public int getLayoutId() {
		return R.layout.senior_visit_record_list_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			ViewHolder holder) {
		final TextView visitStatus = holder.findView(convertView, R.id.visit_senior_status);
		final TextView customName = holder.findView(convertView, R.id.tvCustomName);
		final TextView tvType= holder.findView(convertView, R.id.tvType);
		final TextView visitName = holder.findView(convertView, R.id.tvVisitNameValue);
		final TextView visitDate = holder.findView(convertView, R.id.visit_senior_date);
		final TextView arriveLeavTime = holder.findView(convertView, R.id.arrive_leave_time);
		final TextView tvArriveLocOffset = holder.findView(convertView, R.id.tvArriveLocOffset);
		final TextView tvLeaveLocOffset = holder.findView(convertView, R.id.tvLeaveLocOffset);
		final TextView tvVisitSummary = holder.findView(convertView, R.id.tvVisitSummary);
		final TextView tvVisitSummaryValue = holder.findView(convertView, R.id.tvVisitSummaryValue);
		final TextView tvFinishWork = holder.findView(convertView, R.id.tvFinishWork);
		final TextView tvFinishWorkValue = holder.findView(convertView, R.id.tvFinishWorkValue);
		final CustomGridView gridPhotos = holder.findView(convertView, R.id.gridviewPhotos);
		final View bottomLine = holder.findView(convertView, R.id.bottomline);
		
		final VisitPlan record = records.get(position);
		
		// Only the last row hides its bottom divider.
		if(records.size() > 0 && position == records.size() - 1){
			bottomLine.setVisibility(View.GONE);
		}
		else
			bottomLine.setVisibility(View.VISIBLE);
		
		String custNameStr = TextUtils.isEmpty(record.customerName) ? "" : record.customerName;
		customName.setText(custNameStr);
		
		// If no case below matches, the label stays empty and the background id stays 0.
		String statusStr = "";		// 状态字符串
		int bg_res = 0;		// 用来设置状态背景的资源id
		tvType.setVisibility(View.GONE);
		// Types 1 and 3 read visitState: state 1 is visited when visitFinished is "1" and visiting
		// otherwise, 2 is lost and 0 is not visited. Type 2 ignores visitState, uses visitFinished
		// only and also shows the type tag. Any other type or state leaves the label empty.
		if ("1".equals(record.visitType)) {
			if ("1".equals(record.visitState)) {
				if ("1".equals(record.visitFinished)) {	// 已拜访
					statusStr = context.getString(R.string.visited);
					bg_res = R.drawable.senior_visited_bg;
				}
				else {	// 拜访中
					statusStr = context.getString(R.string.visiting);
					bg_res = R.drawable.senior_visiting_bg;
				}
			}
			else if ("2".equals(record.visitState)) {	// 已失访
				statusStr = context.getString(R.string.lost);
				bg_res = R.drawable.senior_visit_missed_bg;
			} else if ("0".equals(record.visitState)) {	// 未拜访
				statusStr = context.getString(R.string.unvisit);
				bg_res = R.drawable.senior_visit_no_bg;
			}
		}
		else if ("2".equals(record.visitType)) {	// 计划外拜访
			// 状态字符串
			if ("1".equals(record.visitFinished)) {	// 已拜访
				statusStr = context.getString(R.string.visited);
				bg_res = R.drawable.senior_visited_bg;
			}
			else {	// 拜访中
				statusStr = context.getString(R.string.visiting);
				bg_res = R.drawable.senior_visiting_bg;
			}
			// 类型标签
			tvType.setVisibility(View.VISIBLE);
			tvType.setText(context.getString(R.string.temp_visiting_1));
			tvType.setBackgroundResource(R.drawable.text_bolder_ff9008);
		} else if ("3".equals(record.visitType)) {
			if ("1".equals(record.visitState)) {
				if ("1".equals(record.visitFinished)) {	// 已拜访
					statusStr = context.getString(R.string.visited);
					bg_res = R.drawable.senior_visited_bg;
				}
				else {	// 拜访中
					statusStr = context.getString(R.string.visiting);
					bg_res = R.drawable.senior_visiting_bg;
				}
			}
			else if ("2".equals(record.visitState)) {	// 已失访
				statusStr = context.getString(R.string.lost);
				bg_res = R.drawable.senior_visit_missed_bg;
			} else if ("0".equals(record.visitState)) {	// 未拜访
				statusStr = context.getString(R.string.unvisit);
				bg_res = R.drawable.senior_visit_no_bg;
			}
		}
		visitStatus.setText(statusStr);	// 设置状态
		// With bg_res 0 the background is cleared, so a recycled view keeps none from an earlier row.
		visitStatus.setBackgroundResource(bg_res);	// 设置状态背景
		
		String nameStr = TextUtils.isEmpty(record.visitName) ? "" : record.visitName;
		visitName.setText(nameStr);
		
		// 是否失访
		if("2".equals(record.visitState)){
			String failureStr = "";
			if(TextUtils.isEmpty(record.lostTime)){
				visitDate.setText("");
				arriveLeavTime.setText("");
			}else {
				visitDate.setText("");
				// For a value laid out as yyyy-MM-dd HH:mm (16 characters), the first 10
				// characters form the date and the text from index 11 on forms the clock part.
				if(record.lostTime.length() >=16)
				{
					visitDate.setText(record.lostTime.substring(0,10));
				}
				// Unlike the date, the clock part is taken even when the string is shorter than 16;
				// a lostTime of 11 characters or fewer gives an empty clock part.
				failureStr = (record.lostTime.length() > 11 ? record.lostTime.substring(11) : "") + context.getString(R.string.submit);
				arriveLeavTime.setText(failureStr);
			}
			// 不显示到访、离开定位
			tvArriveLocOffset.setVisibility(View.GONE);
			tvLeaveLocOffset.setVisibility(View.GONE);
			//拜访总结
			tvVisitSummary.setVisibility(View.GONE);
			tvVisitSummaryValue.setVisibility(View.GONE);
			//失访原因
			String lostReason = TextUtils.isEmpty(record.lostReason) ? "" : record.lostReason;
			String lostRemark = TextUtils.isEmpty(record.lostRemark) ? "" : record.lostRemark;
			// The reason row is hidden only when both parts are empty. With a reason but no
			// remark, the value ends with the separator.
			if(TextUtils.isEmpty(lostReason+lostRemark)){
				tvFinishWork.setVisibility(View.GONE);
				tvFinishWorkValue.setVisibility(View.GONE);
			}else {
				tvFinishWork.setVisibility(View.VISIBLE);
				tvFinishWork.setText(getContext().getString(R.string.lost_reason));
				tvFinishWorkValue.setVisibility(View.VISIBLE);
				tvFinishWorkValue.setText(lostReason + "。" + lostRemark);
			}
		}else{
			/** 列表需求:
			1、如果只有到访时间、则显示到访时间需截取时、分显示
			2、如果只有离开时间、则显示离开时间需截取时、分显示
			3、如果是都有数据、格式为：XX:XX到访 + 空格 + XX:XX离开 + 空格 + “用时XXX”
			4、如果一个没有、则显示：空，并隐藏定位状态*/
			
			//到访、离开，时间
			visitDate.setText("");
			// 既有到访也有离开
			if(!TextUtils.isEmpty(record.arriveTime) && !TextUtils.isEmpty(record.leaveTime)){
				String arrivedStr = "";
				String leftStr = "";
				if(!TextUtils.isEmpty(record.arriveTime))
				{
					// Times shorter than 16 characters add no text and no date. Because
					// substring(11) keeps the whole tail, a yyyy-MM-dd HH:mm:ss value shows as
					// HH:mm:ss.
					if(record.arriveTime.length() >=16)
					{
						arrivedStr = record.arriveTime.substring(11) + context.getString(R.string.arrived) + " ";
						visitDate.setText(record.arriveTime.substring(0,10));
					}
				}
				if(!TextUtils.isEmpty(record.leaveTime))
				{
					if(record.leaveTime.length() >=16)
					{
						leftStr = record.leaveTime.substring(11) + context.getString(R.string.leave) + " ";
					}
				}
				
				String useTimeStr = "";
				if(!TextUtils.isEmpty(record.useTime)){
					useTimeStr = context.getString(R.string.use_time) + record.useTime;
				}
				
				arriveLeavTime.setText(arrivedStr + leftStr + useTimeStr);
				
				//都有，显示定位
				tvArriveLocOffset.setVisibility(View.VISIBLE);
				// The two tips differ only in the third argument, true for the arrive tip and
				// false for the leave tip.
				VisitUtils.showLocationTips(tvArriveLocOffset, record, true,false,false,true);
				tvLeaveLocOffset.setVisibility(View.VISIBLE);
				VisitUtils.showLocationTips(tvLeaveLocOffset, record, false,false,false,true);
				
			}else{
				// 只有到访
				if (!TextUtils.isEmpty(record.arriveTime)) {
					String arrivedStr = "";
					if (!TextUtils.isEmpty(record.arriveTime)) {
						if (record.arriveTime.length() >= 16) {
							arrivedStr = record.arriveTime.substring(11)
									+ context.getString(R.string.arrived) + " ";
							visitDate.setText(record.arriveTime.substring(0, 10));
						}
					}

					String useTimeStr = "";
					if (!TextUtils.isEmpty(record.useTime)) {
						useTimeStr = context.getString(R.string.use_time)
								+ record.useTime;
					}
					arriveLeavTime.setText(arrivedStr + useTimeStr);
					//显示 到访定位
					tvArriveLocOffset.setVisibility(View.VISIBLE);
					VisitUtils.showLocationTips(tvArriveLocOffset, record, true,false,false,true);
					//离开定位不显示
					tvLeaveLocOffset.setVisibility(View.GONE);
				}
				// 只有离开
				else if (!TextUtils.isEmpty(record.leaveTime)) {
					
					String leftStr = "";
					if (!TextUtils.isEmpty(record.leaveTime)) {
						if (record.leaveTime.length() >= 16) {
							leftStr = record.leaveTime.substring(11)
									+ context.getString(R.string.leave) + " ";
							visitDate.setText(record.leaveTime.substring(0, 10));
						}
					}
					String useTimeStr = "";
					if (!TextUtils.isEmpty(record.useTime)) {
						useTimeStr = context.getString(R.string.use_time)
								+ record.useTime;
					}
					arriveLeavTime.setText(leftStr + useTimeStr);
					//到访定位不显示
					tvArriveLocOffset.setVisibility(View.GONE);
					//离开定位显示
					tvLeaveLocOffset.setVisibility(View.VISIBLE);
					VisitUtils.showLocationTips(tvLeaveLocOffset, record,false, false,false,true);
				}
				// 既无到访也无离开
				else {
					arriveLeavTime.setText("");
					//既无到访也无离开，不显示定位
					tvArriveLocOffset.setVisibility(View.GONE);
					tvLeaveLocOffset.setVisibility(View.GONE);
				}
			}
			
			// 未开启定位时不显示定位状态
			if(!"1".equals(record.locationEnabled)){
				tvArriveLocOffset.setVisibility(View.GONE);
				tvLeaveLocOffset.setVisibility(View.GONE);
			}
			// Summary and work result are shown only on this non-lost path. On the lost path, the
			// finish-work views hold the lost reason instead.
			String summary = record.summary;
			if(!TextUtils.isEmpty(summary)){
				//显示拜访总结
				tvVisitSummary.setVisibility(View.VISIBLE);
				tvVisitSummaryValue.setVisibility(View.VISIBLE);
				tvVisitSummaryValue.setText(summary);
			}else {
				tvVisitSummary.setVisibility(View.GONE);
				tvVisitSummaryValue.setVisibility(View.GONE);
			}
			//工作成果
			String finishwork = record.finishWork;
			// The label text is set here because the lost path reuses the same view with another
			// label.
			if(!TextUtils.isEmpty(finishwork))
			{
				tvFinishWork.setVisibility(View.VISIBLE);
				tvFinishWork.setText(context.getString(R.string.label_visit_15_1));
				tvFinishWorkValue.setVisibility(View.VISIBLE);
				tvFinishWorkValue.setText(finishwork);
			}else {
				tvFinishWork.setVisibility(View.GONE);
				tvFinishWorkValue.setVisibility(View.GONE);
			}
		}
		
		//拍照图片
		String imageIds = record.photoIds;
		// The ids are split on commas into tmpImgs by StringUtils.split. If the result is empty,
		// the grid is hidden.
		if (!TextUtils.isEmpty(imageIds)) {
			ArrayList<String> tmpImgs = new ArrayList<String>();
			StringUtils.split(imageIds, ',', tmpImgs);
			
			
			if (tmpImgs.size() > 0) {
				// A new grid adapter is made on every bind, tied to this record and the showPhotos
				// flag.
				PhotoGridAdapter adapter = new PhotoGridAdapter(context, record, tmpImgs, showPhotos);
				gridPhotos.setAdapter(adapter);
				gridPhotos.setVisibility(View.VISIBLE);
			}
			else {
				gridPhotos.setVisibility(View.GONE);
			}
		}
		else {
			gridPhotos.setVisibility(View.GONE);
		}

		return convertView;
	}

	public VisitPlan getRecord(int position) {
		return records.get(position);
	}
	
	@Override
	public int getCount() {
		// The records list must not be null.
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow a record when the list changes.
		return position;
	}

}
