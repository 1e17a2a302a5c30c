package com.wellavan.lightapp.kehu.share.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The positions (or jobs) to narrow the share list to, each with a check mark while chosen.
 */
public class PositionAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList data;

	public PositionAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data == null ? new ArrayList() : data;
	}

	public ArrayList getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
		}
		com.wellavan.lightapp.kehu.share.model.PositionItem item = (com.wellavan.lightapp.kehu.share.model.PositionItem) data.get(position);
		CheckedTextView row = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		row.setText(item.name);
		row.setChecked("1".equals(item.checked));
		return convertView;
	}
}
