/*
 * Binds each VisitPlan of a visit record list to a row: customer name, status label, visit name, a
 * composed time line, deal amounts and, when location checking applies, the arrival and leave
 * location offsets. getLayoutId and bindView override BaseListAdapter, whose ViewHolder does the
 * view lookups. Times are parsed with one shared format and calendar. Parts of the row are hidden
 * when their data is missing, so a reused convertView does not keep old values.
 */
package com.wellavan.lightapp.dms.chepu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 车销 拜访记录的适配器
 * 
 */
public class VisitRecordAdapter extends BaseListAdapter {

	/**
	 * Reused for every row; each use sets its time first, so no value carries over between rows.
	 */
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	private List<VisitPlan> visitList;

	public VisitRecordAdapter(Context context, List<VisitPlan> list) {
		super(context);
		this.visitList = list;
		// Arrival and leave strings must fit this pattern with a 24-hour clock; a string it can't
		// parse throws, and the empty catch leaves that time part out.
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		this.calendar = Calendar.getInstance();
	}

	@Override
	public int getLayoutId() {
		return R.layout.chexiao_storesales_record_item;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent,
			BaseListAdapter.ViewHolder holder) {
		TextView customName = (TextView) holder.findView(convertView,
				R.id.tvCustomName);
		TextView VisitType = (TextView) holder.findView(convertView,
				R.id.tvType);
		
		TextView VisitName = (TextView) holder.findView(convertView,
				R.id.tvVisitName);
		
		TextView VisitTime = (TextView) holder.findView(convertView,
				R.id.tvVisitContent);
		TextView visitDes = (TextView) holder.findView(convertView,
				R.id.tvdescripe);

		TextView arriverDistance = (TextView) holder
				.findView(convertView, R.id.tvArriveLocOffset);

		TextView leaveDistance = (TextView) holder
				.findView(convertView, R.id.tvLeaveLocOffset);
		View topline = holder.findView(convertView, R.id.topline);
		View bottomline = holder.findView(convertView, R.id.bottomline);

		VisitPlan data = visitList.get(position);
		// The top line shows only on the first row and the bottom line only on the last, so a
		// one-row list shows both.
		if (position == 0) {
			topline.setVisibility(View.VISIBLE);
		} else {
			topline.setVisibility(View.GONE);
		}
		if (visitList.size() > 0 && position == visitList.size() - 1) {
			bottomline.setVisibility(View.VISIBLE);
		} else {
			bottomline.setVisibility(View.GONE);
		}
		String customer = TextUtils.isEmpty(data.customerName) ? "" : data.customerName;
		customName.setText(customer);
		StringBuffer buffer = new StringBuffer();
		// An arrival time that does not parse adds nothing. The time is padded as the leave
		// time is, so 9:05 shows as "09:05".
		if (!TextUtils.isEmpty(data.arriveTime)) {
			try {
				Date arriverTime = dateFormat.parse(data.arriveTime);
				calendar.setTime(arriverTime);
				buffer.append((calendar.get(Calendar.MONTH) + 1)
						+ getContext().getString(R.string.month)

						+ calendar.get(Calendar.DAY_OF_MONTH)
						+ getContext().getString(R.string.day_2)
						+ "    "
						+ String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
								calendar.get(Calendar.MINUTE))
						+ getContext().getString(R.string.arrived));
			} catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(data.leaveTime)) {
			try {
				Date leveTime = dateFormat.parse(data.leaveTime);
				calendar.setTime(leveTime);
				// When an arrival part was written, only the leave clock time is added, so the
				// month and day appear once. With arrival 09:05 and leave 10:30 the line reads the
				// month and day, 09:05, the arrived text, two spaces, 10:30 and the leave text.
				if (buffer.length() > 0) {
					buffer.append(String.format("  %02d:%02d",
							calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE)));
				} else {
					buffer.append((calendar.get(Calendar.MONTH) + 1)
							+ getContext().getString(R.string.month)

							+ calendar.get(Calendar.DAY_OF_MONTH)
							+ getContext().getString(R.string.day_2)
							+ "    "
							+ calendar.get(Calendar.HOUR_OF_DAY)
							+ ":"
							+ calendar.get(Calendar.MINUTE));
				}
				buffer.append(getContext().getString(R.string.leave));
			} catch (Exception e) {
			}
		}
		// useTime is added as given, after the use_time label, with two spaces in front when text
		// precedes it.
		if (!TextUtils.isEmpty(data.useTime)) {
			if (buffer.length() > 0)
				buffer.append("  ");
			buffer.append(getContext().getString(R.string.use_time));
			buffer.append(String.format("%s", data.useTime));
		}
		// Hidden when nothing was added, as when both times fail to parse and useTime is empty.
		if (buffer.length() > 0) {
			VisitTime.setVisibility(View.VISIBLE);
			VisitTime.setText(buffer.toString());
		} else {
			VisitTime.setVisibility(View.GONE);
		}
		String visittypevalue = "";
		// A visitState of "1" gets its label from executeState: "1" gives executed in green, and
		// other values give executing in blue. Any other visitState shows no_execute in orange.
		if ("1".equals(data.visitState))
		{
			if ("1".equals(data.executeState)) {
				visittypevalue = getContext().getString(R.string.executed);
				VisitType.setTextColor(Color.rgb(79, 187, 134));
			} else {
				visittypevalue = getContext().getString(R.string.executing);
				VisitType.setTextColor(Color.rgb(85, 172, 238));
			}
		} else {
			visittypevalue = getContext().getString(R.string.no_execute);
			VisitType.setTextColor(Color.rgb(255, 121, 10));
		}

		VisitType.setText(visittypevalue);

		String visit = TextUtils.isEmpty(data.visitName) ? ""
				: data.visitName;
		VisitName.setText(visit);

		// The amounts line needs both values, which fill the two slots of the cjje_ssjj format in
		// that order.
		if (!TextUtils.isEmpty(data.dealAmount) && !TextUtils.isEmpty(data.receivedAmount)) {
			visitDes.setVisibility(View.VISIBLE);
			visitDes.setText(String.format(
					getContext().getString(R.string.cjje_ssjj), data.dealAmount,
					data.receivedAmount));
		} else {
			visitDes.setVisibility(View.GONE);
		}
		// Offsets show only when locationCheck is "1", and then each offset view shows only when
		// its own time is present. The third argument to showLocationOffset is true for the
		// arrival view and false for the leave view.
		if (!"1".equals(data.locationCheck)) {
			arriverDistance.setVisibility(View.GONE);
			leaveDistance.setVisibility(View.GONE);
		}

		else {
			if (!TextUtils.isEmpty(data.arriveTime)
					&& !TextUtils.isEmpty(data.leaveTime)) {
				arriverDistance.setVisibility(View.VISIBLE);
				leaveDistance.setVisibility(View.VISIBLE);
				VisitUtils.showLocationOffset(arriverDistance, data, true,
						false, false, true);
				VisitUtils.showLocationOffset(leaveDistance, data, false, false,
						false, true);
			} else {
				if (!TextUtils.isEmpty(data.arriveTime)) {
					arriverDistance.setVisibility(View.VISIBLE);
					leaveDistance.setVisibility(View.GONE);
					VisitUtils.showLocationOffset(arriverDistance, data, true,
							false, false, true);
				} else if (!TextUtils.isEmpty(data.leaveTime)) {
					arriverDistance.setVisibility(View.GONE);
					leaveDistance.setVisibility(View.VISIBLE);
					VisitUtils.showLocationOffset(leaveDistance, data, false,
							false, false, true);
				} else {
					arriverDistance.setVisibility(View.GONE);
					leaveDistance.setVisibility(View.GONE);
				}
			}

		}
		return convertView;
	}

	/**
	 * Typed access to a plan; getItem returns the same object.
	 */
	public VisitPlan getEntry(int position) {
		return visitList.get(position);
	}

	@Override
	public int getCount() {
		return visitList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
