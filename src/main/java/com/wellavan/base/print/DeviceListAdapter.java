/*
 * Adapts a list of PrintDevice entries to list rows showing address(name), reusing row views
 * through a holder stored as the view tag. The last row shows the long divider instead of the
 * short one.
 */
package com.wellavan.base.print;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class DeviceListAdapter extends BaseAdapter {

	private ArrayList<PrintDevice> devices;
	
	private Context context;
	
	public DeviceListAdapter(Context context, ArrayList<PrintDevice> devices) {
		this.context = context;
		this.devices = devices;
	}
	
	/**
	 * Replaces the backing list without notifying anyone, so the caller must call
	 * notifyDataSetChanged for the list view to refresh.
	 */
	public void setDevices(ArrayList<PrintDevice> devices) {
		this.devices = devices;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return devices != null ? devices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in a ViewHolder set as the
		// tag. Recycled rows read that holder back instead of looking the views up again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.print_adapter_item_layout, null);
			holder = new ViewHolder();
			holder.deviceName = (TextView)convertView.findViewById(R.id.dev_info);
			holder.divider = convertView.findViewById(R.id.print_item_line);
			// 加长分割线
			holder.longDivider = convertView.findViewById(R.id.print_item_line_long);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// With three devices, positions 0 and 1 show the short divider and position 2 shows the
		// long one.
		if (position != devices.size()-1) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.longDivider.setVisibility(View.GONE);
		} else {
			// 最后一项显示加长分割线
			holder.divider.setVisibility(View.GONE);
			holder.longDivider.setVisibility(View.VISIBLE);
		}
		PrintDevice device = devices.get(position);
		holder.deviceName.setText(device.address + "(" + device.name + ")");
		return convertView;
	}
	
	private class ViewHolder {
		TextView deviceName;
		View divider;
		View longDivider;
	}

}
