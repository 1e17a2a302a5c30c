/*
 * List adapter that renders cycle visit plans as rows with customer name, a status badge and an
 * optional visit-date line. getView inflates a row once, caches its children in a ViewHolder tag,
 * then picks the badge from the plan's visitStatus and flags. setItems and setData swap the
 * backing list and refresh.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.List;

/**
 * 周期拜访计划列表适配器
 */
public class CyclePlanAdapter extends BaseAdapter {

	private Context context;
	private List<VisitPlan> items;

	public CyclePlanAdapter(Context context, List<VisitPlan> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Indexes straight into the backing list, so an out-of-range position throws from List.get.
	 */
	public VisitPlan getPlan(int position) {
		return items.get(position);
	}

	public void setItems(List<VisitPlan> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	public void setData(List<VisitPlan> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
		// row reads that holder back instead of repeating findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cycleplan_listitem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.topLine = convertView
					.findViewById(R.id.cycleitem_topline);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.cycleitem_status);
			holder.customerName = (TextView) convertView
					.findViewById(R.id.cycleitem_customername);
			holder.dayView = (TextView) convertView
					.findViewById(R.id.cycleitem_day);
			holder.divider = convertView.findViewById(R.id.divier);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VisitPlan item = items.get(position);
		// Only visitStatus "1" reaches the visited/visiting badges. Visiting needs visitedFlag
		// other than "1" and visitingFlag exactly "1"; every other combination shows visited.
		// Example: flags "0","1" give visiting, while "1","1" or "0","0" give visited.
		if ("1".equals(item.visitStatus)) {
			if ("1".equals(item.visitedFlag) || !"1".equals(item.visitingFlag)) {
				holder.statusView.setText(context.getString(R.string.visited));
				holder.statusView.setBackgroundResource(R.drawable.senior_visited_bg);
			} else {
				holder.statusView.setText(context.getString(R.string.visiting));
				holder.statusView.setBackgroundResource(R.drawable.senior_visiting_bg);
			}

			if (!TextUtils.isEmpty(item.visitDate)) {
				holder.dayView.setText(item.visitDate
						+ context.getString(R.string.visit));
				holder.dayView.setVisibility(View.VISIBLE);
			} else {
				holder.dayView.setVisibility(View.GONE);
			}
		} else {
			// Any other visitStatus, including null, shows not-visited and hides the date line.
			holder.statusView.setText(context.getString(R.string.unvisit));
			holder.statusView.setBackgroundResource(R.drawable.senior_visit_no_bg);
			holder.dayView.setVisibility(View.GONE);
		}

		holder.customerName.setText(item.customerName);

		// The top line shows only on the first row and the divider hides only on the last. Both
		// are set in each branch because a recycled row keeps the previous row's visibility.
		if (position == 0) {
			holder.topLine.setVisibility(View.VISIBLE);
		} else {
			holder.topLine.setVisibility(View.GONE);
		}

		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		View topLine;
		TextView statusView;
		TextView customerName;
		TextView dayView;
		View divider;
	}
}
