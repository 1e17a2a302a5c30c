/*
 * Backs the popup history list with the same HistoryDataManager singleton as HistoryListAdapter,
 * so both show the same items and refresh together. Its rows differ from that adapter's only in
 * the layout and view ids it inflates.
 */
package com.wellavan.lightwork.tracker.model;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

public class PopupHistoryAdapter extends BaseAdapter {
	
	/**
	 * Kept strongly in this field, because the manager's weak reference alone would not keep the
	 * observer alive.
	 */
	private DataSetObserver observer = new PopupAdapterObserver(this);
	
	private Context context;
	private HistoryDataManager dataManager;
	private LayoutInflater inflater;
	
	public PopupHistoryAdapter (Context context) {
		this.context = context;
		this.dataManager = HistoryDataManager.getInstance();
		this.dataManager.registerObserver(this.observer);
		
		inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Clears the shared items, which notifies all observers, then removes every observer, so
	 * neither the popup nor the main list receives later updates.
	 */
	public void reset() {
		dataManager.clear();
		dataManager.clearObservers();
	}
	
	@Override
	public int getCount() {
		return dataManager.getCount();
	}

	@Override
	public Object getItem(int position) {
		return dataManager.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryItem item = dataManager.getItem(position);
		ViewHolder holder;
		View rowView = convertView;
		// Rows are inflated once and then reused: the holder stored as the view's tag saves
		// repeated findViewById calls on recycled views.
		if (convertView == null) {
			rowView = inflater.inflate(
                    R.layout.tracker_history_popwindow_item_layout, null);
			holder = new ViewHolder();
			holder.dateText = (TextView)
                    rowView.findViewById(R.id.tracker_history_popwindow_date);
			holder.distanceText = (TextView)
                    rowView.findViewById(R.id.tracker_history_popwindow_distance);
            rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.dateText.setText(item.displayText);
		holder.distanceText.setText(item.distance + context.getString(R.string.km));
		return rowView;
	}
	
	private class ViewHolder {
        TextView dateText;
        TextView distanceText;
    }
}
