/*
 * Adapter for a single-choice option list that shows each option's label with a checked or
 * unchecked box. The selected option is fixed at construction and matched by value. setItems and
 * setData replace only the options and refresh.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

/**
 * 通用下拉适配器
 */
public class SelectOptionAdapter extends BaseAdapter {

	private Context context;

	private SelectOption selected;

	private ArrayList<SelectOption> options;

	public SelectOptionAdapter(Context context,
			ArrayList<SelectOption> options, SelectOption selected) {
		this.context = context;
		this.selected = selected;
		this.options = options;
	}

	public void setItems(ArrayList<SelectOption> items) {
		this.options = items;
		this.notifyDataSetChanged();
	}

	public void setData(ArrayList<SelectOption> items) {
		setItems(items);
	}

	@Override
	public int getCount() {
		// A null option list counts as empty, so no rows are shown.
		return options == null ? 0 : options.size();
	}

	@Override
	public Object getItem(int position) {
		return options == null ? null : options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its children in a ViewHolder tag; a recycled
		// row reuses it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_simple_select_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.simple_select_item_name);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.simple_select_item_check);
			holder.lineView = convertView
					.findViewById(R.id.simple_select_item_line);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.simple_select_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SelectOption option = options.get(position);
		holder.nameView.setText(option.label);

		// Matched by value, so a different SelectOption object with the same value still shows
		// checked; a null selection leaves every row unchecked.
		if (selected != null && option.value.equals(selected.value)) {
			holder.checkView
					.setImageResource(R.drawable.daily_checkbox_checked);
		} else {
			holder.checkView
					.setImageResource(R.drawable.daily_checkbox_unchecked);
		}

		return convertView;
	}

	public class ViewHolder {
		TextView nameView;
		ImageView checkView;
		View lineView;
		LinearLayout itemLayout;
	}
}
