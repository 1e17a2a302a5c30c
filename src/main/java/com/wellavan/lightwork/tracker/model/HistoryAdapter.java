/*
 * Shows the location records held by the shared TrackerDataManager singleton as list rows. The
 * constructor registers a private observer with the manager, so every addItem or clear made
 * through the manager by any caller ends in notifyDataSetChanged here. The manager holds that
 * observer only weakly, so this adapter's field is what keeps it alive.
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

public class HistoryAdapter extends BaseAdapter {
	
	/**
	 * Held in a field so it stays strongly reachable for as long as the adapter does; the
	 * manager's weak reference alone would let it be collected.
	 */
	private DataSetObserver observer = new HistoryAdapterObserver(this);
	
	private Context context;
	private TrackerDataManager dataManager;
	private LayoutInflater inflater;
	
	
	public HistoryAdapter(Context context) {
		this.context = context;
		this.dataManager = TrackerDataManager.getInstance();
		this.dataManager.registerObserver(this.observer);
		
		inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	/**
	 * clear notifies observers first, so the list redraws empty; dropping all observers afterwards
	 * detaches this adapter and any other registered one from later changes.
	 */
	public void reset() {
		dataManager.clear();
		dataManager.clearObservers();
	}
	
	public void addItem(LocationRecord record) {
		dataManager.addItem(record);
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
		LocationRecord item = dataManager.getItem(position);
		ViewHolder holder;
		View rowView = convertView;
		if (convertView == null) {
			rowView = inflater.inflate(
                    R.layout.tracker_layout_historyitem, null);
			holder = new ViewHolder();
			holder.dateText = (TextView)
                    rowView.findViewById(R.id.tracker_history_date);
			holder.distanceText = (TextView)
                    rowView.findViewById(R.id.tracker_history_distance);
            rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The row's date view gets the record's time, and the distance view gets its address.
		holder.dateText.setText(item.time);
		holder.distanceText.setText(item.address);
		return rowView;
	}
	
	private class ViewHolder {
        TextView dateText;
        TextView distanceText;
    }
}
