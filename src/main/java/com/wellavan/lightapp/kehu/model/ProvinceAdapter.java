package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 省份列表：the provinces in the order the server gives them (by their short code), each by name;
 * the side bar finds the first province of a letter.
 */
public class ProvinceAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<NamedText> items;

	public ProvinceAdapter(Context context, ArrayList<NamedText> items) {
		this.context = context;
		this.items = items == null ? new ArrayList<NamedText>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The first province whose key starts with the letter (either case); -1 when there is none. */
	public int getPositionForLetter(char letter) {
		char upper = Character.toUpperCase(letter);
		for (int i = 0; i < items.size(); i++) {
			String key = items.get(i).key;
			if (key != null && key.length() > 0 && Character.toUpperCase(key.charAt(0)) == upper) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		NamedText item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.name);
		return convertView;
	}
}
