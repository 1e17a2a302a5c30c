/*
 * Lists customers for reordering, each row showing a name, an optional code, a drag handle, an
 * optional frequency label and an optional rank-shift marker. Four caller-set options decide which
 * parts show and take effect on the next bind, so callers refresh after changing them. When
 * frequency is enabled, a tap on a row's frequency label reports its position to the sort
 * listener, and rows without a frequency are filled from a cached default.
 */
package com.wellavan.lightapp.visit.model;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

public class VisitDragAdapter extends BaseAdapter {

	public ArrayList<CustomerInfo> items;
	public Context context;
	public LayoutInflater inflater;
	/**
	 * Package-visible so ItemClickListener can call it.
	 */
	OnSortListener sortListener;
	/**
	 * Default frequency copied into customers that have none; while null, those rows show a blank
	 * label.
	 */
	private KeyValueItem keyValueCache;
	private boolean sortEnabled = true;
	private boolean frequencyEnabled = false;
	private boolean highlightFrequency = false;
	private boolean offsetVisible = false;

	public VisitDragAdapter(Context context, ArrayList<CustomerInfo> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public void setSortListener(OnSortListener listener) {
		this.sortListener = listener;
	}

	public void setItems(ArrayList<CustomerInfo> items) {
		this.items = items;
	}

	/**
	 * setData and setCustomers do the same thing: replace the list and redraw.
	 */
	public void setData(ArrayList<CustomerInfo> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	public void setCustomers(ArrayList<CustomerInfo> items) {
		setItems(items);
		notifyDataSetChanged();
	}

	public void setSortEnabled(boolean enable) {
		this.sortEnabled = enable;
	}

	/**
	 * These settings apply only on the next getView call; nothing is redrawn here.
	 */
	public void setFrequencyOptions(boolean frequencyEnabled,
			KeyValueItem keyValueCache) {
		this.frequencyEnabled = frequencyEnabled;
		this.keyValueCache = keyValueCache;
	}

	public void setHighlightFrequency(boolean highlightFrequency) {
		this.highlightFrequency = highlightFrequency;
	}

	public void setOffsetVisible(boolean offsetVisible) {
		this.offsetVisible = offsetVisible;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DragItemHolder itemholder;
		if (convertView == null) {
			itemholder = new DragItemHolder();
			// Inflated against the parent for its layout params but not attached, since the list
			// view attaches rows itself.
			convertView = inflater.inflate(R.layout.visit_drag_list_item,
					parent, false);
			itemholder.nameText = (TextView) convertView
					.findViewById(R.id.drag_item_name);
			itemholder.cmCodeText = (TextView) convertView
					.findViewById(R.id.drag_item_cmcode);
			itemholder.frequencyText = (TextView) convertView
					.findViewById(R.id.drag_item_frequences);
			itemholder.sortImage = (ImageView) convertView
					.findViewById(R.id.drag_item_sort);
			itemholder.offsetText = (TextView) convertView
					.findViewById(R.id.drag_item_offset);
			convertView.setTag(itemholder);
		} else {
			itemholder = (DragItemHolder) convertView.getTag();
		}

		if (sortEnabled) {
			itemholder.sortImage.setVisibility(View.VISIBLE);
		} else {
			itemholder.sortImage.setVisibility(View.GONE);
		}

		if (highlightFrequency) {
			itemholder.frequencyText.setTextColor(Color.parseColor("#528FEB"));
		} else {
			itemholder.frequencyText.setTextColor(Color.parseColor("#999999"));
		}

		// sortOffset picks the marker: a positive value shows the number with an up icon, a
		// negative one shows its absolute value with a down icon, e.g. -3 shows "3", and zero
		// shows "- -" with no icon.
		if (offsetVisible) {
			itemholder.offsetText.setVisibility(View.VISIBLE);
			int offset = items.get(position).sortOffset;
			if (offset > 0) {
				itemholder.offsetText.setTextColor(Color.parseColor("#81b6f4"));
				itemholder.offsetText.setText(String.valueOf(offset));
				itemholder.offsetText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.route_sort_up, 0, 0, 0);
			} else if (offset < 0) {
				itemholder.offsetText.setTextColor(Color.parseColor("#ff7859"));
				itemholder.offsetText.setText(String.valueOf(Math.abs(offset)));
				itemholder.offsetText.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.route_sort_down, 0, 0, 0);
			} else {
				itemholder.offsetText.setTextColor(Color.parseColor("#333333"));
				itemholder.offsetText.setText(String.valueOf("- -"));
				itemholder.offsetText.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
			}
		} else {
			itemholder.offsetText.setVisibility(View.GONE);
		}

		if (frequencyEnabled) {
			itemholder.frequencyText.setVisibility(View.VISIBLE);
			// A new listener holding this bind's position is set on every bind, replacing the one
			// from the row's previous item.
			itemholder.frequencyText.setOnClickListener(new ItemClickListener(
					this, position));
			String st = items.get(position).frequencyName;
			// When the frequency name is empty, the cache's name and value are written into the
			// customer itself, so the default becomes part of the data and later binds take the
			// else branch.
			if (StringUtils.isEmpty(st)) {
				if (keyValueCache != null) {
					items.get(position).frequencyName = keyValueCache.getName();
					items.get(position).frequencyValue = keyValueCache.getValue();
					itemholder.frequencyText.setText(keyValueCache.getName());
				} else {
					itemholder.frequencyText.setText("");
				}
			} else {
				itemholder.frequencyText.setText(st);
			}
		} else {
			itemholder.frequencyText.setVisibility(View.GONE);
		}
		// The code label is hidden when the code is null or empty.
		if (TextUtils.isEmpty(items.get(position).code)) {
			itemholder.cmCodeText.setVisibility(View.GONE);
		} else {
			itemholder.cmCodeText.setVisibility(View.VISIBLE);
			itemholder.cmCodeText.setText(items.get(position).code);
		}
		itemholder.nameText.setText(items.get(position).name);
		return convertView;
	}

	public class DragItemHolder {
		TextView nameText;
		TextView cmCodeText;
		TextView frequencyText;
		ImageView sortImage;
		TextView offsetText;
	}

	public interface OnSortListener {
		void onSort(int position);
	}
}
