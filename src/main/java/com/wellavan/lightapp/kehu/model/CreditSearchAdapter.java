package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 工商信息查询结果：each company with its name and, below, its legal person and status.
 */
public class CreditSearchAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<CreditInfo> items;

	public CreditSearchAdapter(Context context, ArrayList<CreditInfo> items) {
		this.context = context;
		this.items = items == null ? new ArrayList<CreditInfo>() : items;
	}

	public void setData(ArrayList<CreditInfo> items) {
		this.items = items == null ? new ArrayList<CreditInfo>() : items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		CreditInfo info = items.get(position);
		String name = !TextUtils.isEmpty(info.name) ? info.name : info.creditName;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name == null ? "" : name);
		StringBuilder sub = new StringBuilder();
		String person = info.operName;
		if (!TextUtils.isEmpty(person)) {
			sub.append(person);
		}
		if (!TextUtils.isEmpty(info.status)) {
			if (sub.length() > 0) {
				sub.append("  ");
			}
			sub.append(info.status);
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(sub.toString());
		return convertView;
	}
}
