package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择列表: one row per folder or file, an icon and the name; the picked file's row
 * (selectedPosition) is highlighted.
 */
public class FileListAdapter extends BaseAdapter {
	private Context context;
	private List<IconItem> items = new ArrayList<IconItem>();
	/** Row of the picked file, -1 for none. */
	public int selectedPosition = -1;

	public FileListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(List<IconItem> items) {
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
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = StringUtils.dipToPx(context, 10.0F);
			row.setPadding(pad, pad, pad, pad);
			ImageView icon = new ImageView(context);
			int size = StringUtils.dipToPx(context, 32.0F);
			row.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setTextSize(15);
			name.setTextColor(Color.rgb(26, 26, 26));
			name.setPadding(pad, 0, 0, 0);
			row.addView(name);
		}
		IconItem item = items.get(position);
		((ImageView) row.getChildAt(0)).setImageDrawable(item.icon);
		((TextView) row.getChildAt(1)).setText(item.name);
		row.setBackgroundColor(position == selectedPosition ? Color.rgb(0xE3, 0xF2, 0xFD) : Color.TRANSPARENT);
		return row;
	}
}
