/*
 * Binds the attachment entries of an asset process to list rows. Each row shows the entry's value
 * as its name and a status label when extra is "1", and its top and bottom divider lines depend on
 * position. Rows are reused through a view holder kept in the view's tag. The adapter has no
 * setter, so it shows the list from the constructor or whatever is assigned to the public items
 * field.
 */
package com.wellavan.lightapp.assetinspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.assetinspect.model.AssetAttachment;

import java.util.ArrayList;

public class AssetProcessAdapter extends BaseAdapter {

	public AssetProcessAdapter(Context context, ArrayList<AssetAttachment> items) {
		this.context = context;
		this.items = items;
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

		AssetProcessViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.assetprocess_listview_item, null);
			holder = new AssetProcessViewHolder();
			// The holder is tagged when a row is first inflated, so a reused row gets its views
			// back from the tag without lookups.
			convertView.setTag(holder);
			holder.topLineView = convertView.findViewById(R.id.toplineView);
			holder.nameText = (TextView)convertView.findViewById(R.id.nameTv);
			holder.statusText = (TextView)convertView.findViewById(R.id.statusTv);
			holder.bottomLineView = convertView.findViewById(R.id.bottomlineView);
			
		} else {
			holder = (AssetProcessViewHolder) convertView.getTag();
		}
		
		// The top line is hidden only on row 0 and the bottom line shown only on the last row;
		// with two items, row 0 shows neither line and row 1 shows both.
		if (position == 0) {
			holder.topLineView.setVisibility(View.GONE);
		} else {
			holder.topLineView.setVisibility(View.VISIBLE);
		}
		
		if (position == items.size() - 1) {
			holder.bottomLineView.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLineView.setVisibility(View.GONE);
		}
		
		AssetAttachment assetAttachment = items.get(position);
		holder.nameText.setText(assetAttachment.value);
		// Visibility is set in both branches because a reused row keeps the previous row's label
		// state.
		if ("1".equals(assetAttachment.extra)) {
			holder.statusText.setVisibility(View.VISIBLE);
		} else {
			holder.statusText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class AssetProcessViewHolder {
		View topLineView;
		TextView nameText;
		TextView statusText;
		View bottomLineView;
	}

	/**
	 * Changing this field, or the list it holds, needs a notifyDataSetChanged from the caller
	 * before the list redraws.
	 */
	public ArrayList<AssetAttachment> items;
	private Context context;
}
