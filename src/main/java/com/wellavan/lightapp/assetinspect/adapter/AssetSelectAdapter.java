/*
 * Shows selectable assets, one row each with code and type, customer name and customer address,
 * and reuses rows through a view holder kept in the view's tag. The adapter owns its own list,
 * which setItems refills from the caller's list.
 */
package com.wellavan.lightapp.assetinspect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.assetinspect.model.AssetItem;

import java.util.ArrayList;

public class AssetSelectAdapter extends BaseAdapter {

	/**
	 * Starts empty and is never replaced, only cleared and refilled, so getCount is 0 before the
	 * first setItems.
	 */
	public ArrayList<AssetItem> items = new ArrayList<AssetItem>();
	private Context context;
	
	
	public AssetSelectAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Copies the caller's entries, so the caller's list stays separate; passing the adapter's own
	 * items list clears it first and leaves it empty. It does not call notifyDataSetChanged, so
	 * the caller must do that for the list to redraw.
	 */
	public void setItems(ArrayList<AssetItem> items) {
	    this.items.clear();
		this.items.addAll(items);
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

		AssetSelectViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.assets_select_listview_item, null);
			holder = new AssetSelectViewHolder();
			convertView.setTag(holder);
			holder.nameText = (TextView)convertView.findViewById(R.id.assets_select_list_item_name);
			holder.companyText = (TextView)convertView.findViewById(R.id.assets_select_list_item_company);
			holder.addressText = (TextView)convertView.findViewById(R.id.assets_select_list_item_address);
		} else {
			holder = (AssetSelectViewHolder) convertView.getTag();
		}
		
		AssetItem assetItem = items.get(position);
		// Joins code and type with one space, so code A12 and type Pump give "A12 Pump"; a null
		// part is printed as "null".
		holder.nameText.setText(assetItem.assetCode + " " + assetItem.assetType);
		holder.companyText.setText(assetItem.cusName);
		holder.addressText.setText(assetItem.cusAddr);
		
		return convertView;
	}

	class AssetSelectViewHolder {
		TextView nameText;
		TextView companyText;
		TextView addressText;
	}

	
	
}
