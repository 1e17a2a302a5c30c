package com.wellavan.lightwork.tracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightwork.tracker.model.CalendarDay;

import java.util.LinkedList;

/**
 * Cells of a horizontal date strip: the weekday over the day of month, the selected day in orange,
 * a dot under days that have records.
 */
public class CalendarDayAdapter extends BaseAdapter {
	private final Context context;
	private LinkedList dates;
	private int selectedIndex = -1;

	public CalendarDayAdapter(Context context, LinkedList dates) {
		this.context = context;
		this.dates = dates;
	}

	public void setData(LinkedList dates) {
		this.dates = dates;
		this.selectedIndex = -1;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		setSelectedIndex(position);
	}

	/** The day at the selected index, else the first day marked selected, else null. */
	public CalendarDay getSelectedDay() {
		if (selectedIndex >= 0 && selectedIndex < getCount()) {
			return getDay(selectedIndex);
		}
		for (int i = 0; i < getCount(); i++) {
			if (getDay(i).selected) {
				return getDay(i);
			}
		}
		return null;
	}

	public CalendarDay getDay(int position) {
		return (CalendarDay) dates.get(position);
	}

	@Override
	public int getCount() {
		return dates == null ? 0 : dates.size();
	}

	@Override
	public Object getItem(int position) {
		return dates.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell;
		if (convertView instanceof LinearLayout) {
			cell = (LinearLayout) convertView;
		} else {
			cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			int pad = StringUtils.dip2px(context, 8.0F);
			cell.setPadding(pad, pad / 2, pad, pad / 2);
			for (int i = 0; i < 3; i++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				cell.addView(tv);
			}
		}
		CalendarDay day = getDay(position);
		// The adapter's index marks it selected when set, else the day's own flag.
		boolean selected = (selectedIndex >= 0 && selectedIndex < getCount())
				? position == selectedIndex : day.selected;
		int color = selected ? Color.parseColor("#ff9008") : Color.parseColor("#1a1a1a");
		TextView weekView = (TextView) cell.getChildAt(0);
		TextView dayView = (TextView) cell.getChildAt(1);
		TextView dotView = (TextView) cell.getChildAt(2);
		weekView.setText(day.getShortWeekName());
		weekView.setTextColor(Color.parseColor("#808080"));
		dayView.setText(String.valueOf(day.day));
		dayView.setTextColor(color);
		dotView.setText(day.hasData ? "•" : " ");
		dotView.setTextColor(color);
		return cell;
	}
}
