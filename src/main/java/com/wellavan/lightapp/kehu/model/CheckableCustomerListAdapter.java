package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer rows that can be ticked (visit planning, smart sort): name and address, a tick for
 * the customers in selectedList; customers in unableCheckIds (or with checkState 13) are shown
 * but cannot be ticked. A tick or untick is reported through CustomerSelectListener.
 */
public class CheckableCustomerListAdapter extends BaseAdapter {

	/** Told when the set of ticked customers changed. */
	public interface CustomerSelectListener {
		void refreshSelectedCount();
	}

	private final Context context;
	private ArrayList<CustomerInfo> items;
	public ArrayList<CustomerInfo> selectedList = new ArrayList<CustomerInfo>();
	public List<String> unableCheckIds;
	/** 1 single tick, 2 multiple ticks. */
	public int selectMode = 2;
	/** 1 customers, 2 smart-sort order (numbered rows). */
	public int listType = 1;
	private boolean singleSelect;
	private boolean smartSortMode;
	private CustomerSelectListener selectListener;

	public CheckableCustomerListAdapter(Context context, ArrayList<CustomerInfo> items) {
		this.context = context;
		this.items = items == null ? new ArrayList<CustomerInfo>() : items;
	}

	public void setItems(ArrayList<CustomerInfo> items) {
		this.items = items == null ? new ArrayList<CustomerInfo>() : items;
	}

	public void setSelectListener(CustomerSelectListener listener) {
		selectListener = listener;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
		selectMode = singleSelect ? 1 : 2;
	}

	public void setSmartSortMode(boolean smartSortMode) {
		this.smartSortMode = smartSortMode;
	}

	boolean isUnable(CustomerInfo info) {
		return info.checkState == 13 || (unableCheckIds != null && unableCheckIds.contains(info.id));
	}

	int indexOfSelected(CustomerInfo info) {
		for (int i = 0; i < selectedList.size(); i++) {
			if (selectedList.get(i).id != null && selectedList.get(i).id.equals(info.id)) {
				return i;
			}
		}
		return -1;
	}

	/** Ticks or unticks a row; a single-select list keeps only the last tick. */
	public void toggleSelect(int position) {
		CustomerInfo info = items.get(position);
		if (isUnable(info)) {
			return;
		}
		int index = indexOfSelected(info);
		if (index >= 0) {
			selectedList.remove(index);
		} else {
			if (singleSelect) {
				selectedList.clear();
			}
			selectedList.add(info);
		}
		notifyDataSetChanged();
		if (selectListener != null) {
			selectListener.refreshSelectedCount();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		TextView nameView;
		TextView addressView;
		if (convertView instanceof LinearLayout) {
			row = (LinearLayout) convertView;
			nameView = (TextView) row.getChildAt(0);
			addressView = (TextView) row.getChildAt(1);
		} else {
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(pad, pad, pad, pad);
			nameView = new TextView(context);
			nameView.setTextSize(16);
			addressView = new TextView(context);
			addressView.setTextColor(Color.parseColor("#999999"));
			row.addView(nameView);
			row.addView(addressView);
		}
		CustomerInfo info = items.get(position);
		String name = info.name == null ? "" : info.name;
		if (listType == 2 && smartSortMode) {
			name = (position + 1) + ". " + name;
		}
		boolean ticked = indexOfSelected(info) >= 0;
		nameView.setText((ticked ? "\u2611 " : "\u2610 ") + name);
		nameView.setTextColor(Color.parseColor(isUnable(info) ? "#cccccc" : "#333333"));
		addressView.setText(info.address == null ? "" : info.address);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSelect(position);
			}
		});
		return row;
	}
}
