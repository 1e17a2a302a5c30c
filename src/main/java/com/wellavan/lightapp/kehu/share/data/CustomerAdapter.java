package com.wellavan.lightapp.kehu.share.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;

/**
 * The employees of the share list, each with a check mark while picked; those the customer is
 * already shared with (shareState "0") are marked and greyed.
 */
public class CustomerAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList data;

	public CustomerAdapter(Context context, ArrayList data) {
		this.context = context;
		this.data = data == null ? new ArrayList() : data;
	}

	public ArrayList getData() {
		return data;
	}

	public void setData(ArrayList data) {
		this.data = data == null ? new ArrayList() : data;
	}

	/** The upper-case first letter of the pinyin, or "#". */
	static String letterOf(Employee e) {
		String py = e.pinyin == null || e.pinyin.length() == 0 ? e.spell : e.pinyin;
		if (py != null && py.length() > 0) {
			char c = Character.toUpperCase(py.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	/** The first row of a letter section (the list is sorted by letter); -1 when there is none. */
	public int getPositionForSection(char section) {
		String letter = String.valueOf(Character.toUpperCase(section));
		for (int i = 0; i < data.size(); i++) {
			if (letter.equals(letterOf((Employee) data.get(i)))) {
				return i;
			}
		}
		return -1;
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
		Employee e = (Employee) data.get(position);
		CheckedTextView row = (CheckedTextView) convertView.findViewById(android.R.id.text1);
		boolean shared = "0".equals(e.shareState);
		row.setText(e.name + (shared ? "（已共享）" : ""));
		row.setTextColor(shared ? Color.GRAY : Color.rgb(0x1A, 0x1A, 0x1A));
		row.setChecked("1".equals(e.checked) || "1".equals(e.selectState));
		return convertView;
	}
}
