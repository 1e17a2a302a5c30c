/*
 * Binds inspection items to list rows. Each row shows the item's inspectName and inspectCode, a
 * status label when inspectId is "1", and top and bottom divider lines chosen by position. Rows
 * are inflated once and reused through a view holder kept in the view's tag. setItems swaps the
 * backing list and asks the list to redraw.
 */
package com.wellavan.lightapp.assetinspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;

import java.util.ArrayList;

public class AssetInspectAdapter extends BaseAdapter {

	public AssetInspectAdapter(Context context, ArrayList<AssetInspectInfo> items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Stores the given list itself rather than a copy, so later changes to it appear on the next
	 * redraw.
	 */
	public void setItems(ArrayList<AssetInspectInfo> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// items must be non-null, since its size is read here and for the last-row check.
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

		AssetInspectViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.assetinspect_listview_item, null);
			holder = new AssetInspectViewHolder();
			// The holder is tagged before its views are looked up; reused rows take it back from
			// the tag and skip findViewById.
			convertView.setTag(holder);
			holder.topLineView = convertView.findViewById(R.id.toplineView);
			holder.typeText = (TextView)convertView.findViewById(R.id.typeTv);
			holder.codeText = (TextView)convertView.findViewById(R.id.codeTv);
			holder.statusText = (TextView)convertView.findViewById(R.id.statusTv);
			holder.bottomLineView = convertView.findViewById(R.id.bottomlineView);
			
		} else {
			holder = (AssetInspectViewHolder) convertView.getTag();
		}
		
		// With three items, row 0 has no top line, rows 1 and 2 have one, and only row 2 gets a
		// bottom line; a single item shows only the bottom line.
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
		
		AssetInspectInfo assetInspectInfo = items.get(position);
		holder.typeText.setText(assetInspectInfo.inspectName);
		holder.codeText.setText(assetInspectInfo.inspectCode);
		// Each branch sets visibility explicitly because a reused row keeps whatever the previous
		// row set.
		if ("1".equals(assetInspectInfo.inspectId)) {
			holder.statusText.setVisibility(View.VISIBLE);
		} else {
			holder.statusText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	
	class AssetInspectViewHolder {
		View topLineView;
		TextView typeText;
		TextView codeText;
		TextView statusText;
		View bottomLineView;
	}

	
	/**
	 * Assigning this field directly skips notifyDataSetChanged, unlike setItems.
	 */
	public ArrayList<AssetInspectInfo> items;
	private Context context;
	
}
