/*
 * Lists report types, one row each, showing a type icon and the model name, and reuses rows
 * through a ViewHolder stored as the view's tag. The top divider is always hidden. Every row
 * except the last indents its bottom layout by 12 dp, while the last row has no padding.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.model.DailyReportModel;

import java.util.ArrayList;

public class ReportTypeListAdapter extends BaseAdapter {
	private ArrayList<DailyReportModel> items;
	private Context context;

	public ReportTypeListAdapter(Context context,
			ArrayList<DailyReportModel> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps in the new list reference and redraws. Later changes to that same list appear after
	 * the next notify.
	 */
	public void setItems(ArrayList<DailyReportModel> items) {
		this.items = items;
		this.notifyDataSetChanged();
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
		// The position serves as the id, so ids do not stay stable across setItems.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.daily_add_report_item, null);
			holder = new ViewHolder();
			// The holder is attached as the tag and filled right after, so later getView calls for
			// this recycled view can reuse it.
			convertView.setTag(holder);
			holder.icon = (ImageView) convertView.findViewById(R.id.dari_iv_day_report);
			holder.label = (TextView) convertView.findViewById(R.id.dari_label_name);
			holder.topDivider = convertView.findViewById(R.id.dari_view_top);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.dari_lay_bottom);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.topDivider.setVisibility(View.GONE);
		// Example: with 3 items, positions 0 and 1 get 12 dp of left padding and position 2 gets
		// none.
		if(position!=items.size()-1){
			holder.bottomLayout.setPadding(StringUtils.dpToPx(context, 12.0F), 0, 0, 0);
		}else {
			holder.bottomLayout.setPadding(0, 0, 0, 0);
		}
		DailyReportModel m = items.get(position);
		// Types 1, 5, 6 and 2 have icons; any other type shows no icon.
		if("1".equals(m.blogType)){
			holder.icon.setImageResource(R.drawable.dailylist_icon_day);
		}else if("5".equals(m.blogType)){
			holder.icon.setImageResource(R.drawable.dailylist_icon_week);
		}else if("6".equals(m.blogType)){
			holder.icon.setImageResource(R.drawable.dailylist_icon_month);
		}
		else if("2".equals(m.blogType)){
			holder.icon.setImageResource(R.drawable.dailylist_icon_share);
		}else {
			// Cleared so that a recycled row that showed another type's icon does not keep it.
			holder.icon.setImageDrawable(null);
		}
		holder.label.setText(m.modelName);

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView label;
		LinearLayout bottomLayout;
		View topDivider;
	}
}
