package com.wellavan.lightapp.kehu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The names of the recently chosen areas, one line each, in the order the screen read them.
 */
class RecentAreaAdapter extends BaseAdapter {

	final CMRecentSelectedAreaActivity activity;

	RecentAreaAdapter(CMRecentSelectedAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.areaNames == null ? 0 : activity.areaNames.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.areaNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(getItem(position)));
		return convertView;
	}
}
