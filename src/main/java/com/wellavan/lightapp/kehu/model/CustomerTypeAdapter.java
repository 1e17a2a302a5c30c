/*
 * Shows filter items for customer-type selection, one row per item labelled with getParentNames.
 * Checked items show the tick icon and the selected text colour; unchecked items hide the icon and
 * use the normal colour. Rows are recycled through a holder kept in the view tag, so every bind
 * sets both the icon visibility and the colour again.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;

import java.util.List;

public class CustomerTypeAdapter extends BaseAdapter {

	private List<CMFilterItem> items;

	private Context context;

	public CustomerTypeAdapter(Context con, List<CMFilterItem> data) {
		context = con;
		items = data;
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
		CustomerTypeHolder holder;
		CMFilterItem info = items.get(position);

		// The layout is inflated and the child views looked up only for a new row; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new CustomerTypeHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_customertypeselect_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.cm_customertypeselect_item_iv);
			holder.label = (TextView) convertView.findViewById(R.id.cm_customertypeselect_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (CustomerTypeHolder) convertView.getTag();
		}
		holder.label.setText(info.getParentNames());
		// Both branches set visibility and colour, because a recycled row still carries the
		// previous item's state.
		if (info.checked) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.label.setTextColor(context.getResources()
					.getColor(R.color.phtoto_text_select));
		} else {
			holder.icon.setVisibility(View.GONE);
			holder.label.setTextColor(context.getResources()
					.getColor(R.color.phtoto_text_normal));
		}

		return convertView;
	}

	class CustomerTypeHolder {
		private ImageView icon;
		private TextView label;
	}
}
