/*
 * Lists the items of the shared HistoryDataManager, each row showing display text and a distance
 * with the km string appended. It shares that manager, and so its data, with PopupHistoryAdapter,
 * and both refresh through their own weakly held observers.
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

public class HistoryListAdapter extends BaseAdapter {
	
	/**
	 * This field's strong reference is what keeps the observer alive, since the manager keeps only
	 * a weak one.
	 */
	private DataSetObserver observer = new ListAdapterObserver(this);
	
	private Context context;
	private HistoryDataManager dataManager;
	private LayoutInflater inflater;
	
	public HistoryListAdapter (Context context) {
		this.context = context;
		this.dataManager = HistoryDataManager.getInstance();
		this.dataManager.registerObserver(this.observer);
		
		inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Empties the shared list, notifying everyone, and then unregisters every observer, including
	 * those of other adapters on the same manager.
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
		
		holder.dateText.setText(item.displayText);
		// Plain concatenation: a distance of "3.5" becomes "3.5" followed directly by the km
		// resource text, with no space added.
		holder.distanceText.setText(item.distance + context.getString(R.string.km));
		return rowView;
	}
	
	private class ViewHolder {
        TextView dateText;
        TextView distanceText;
    }
}
