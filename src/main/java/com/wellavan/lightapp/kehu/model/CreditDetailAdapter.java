package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 工商信息详情：a group per section (basic information, investors, key persons, branches) with its
 * entries; an entry shows its label or name and, below, its value or type.
 */
public class CreditDetailAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<ArrayList<CreditInfo.CreditInfoItem>> groups = new ArrayList<ArrayList<CreditInfo.CreditInfoItem>>();

	public CreditDetailAdapter(Context context) {
		this.context = context;
	}

	/** Section titles and their entries, in the same order; a missing section counts as empty. */
	public void setData(ArrayList<String> keys, ArrayList<ArrayList<CreditInfo.CreditInfoItem>> groups) {
		this.keys = keys == null ? new ArrayList<String>() : keys;
		this.groups = groups == null ? new ArrayList<ArrayList<CreditInfo.CreditInfoItem>>() : groups;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return keys.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition >= groups.size() || groups.get(groupPosition) == null) {
			return 0;
		}
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return keys.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(keys.get(groupPosition) + "(" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		CreditInfo.CreditInfoItem item = groups.get(groupPosition).get(childPosition);
		String title = !TextUtils.isEmpty(item.label) ? item.label : item.name;
		String value = !TextUtils.isEmpty(item.value) ? item.value : item.type;
		((TextView) convertView.findViewById(android.R.id.text1)).setText(title == null ? "" : title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(value == null ? "" : value);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
