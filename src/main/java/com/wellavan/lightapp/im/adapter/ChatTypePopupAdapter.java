package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.List;

/**
 * 消息页 "+" 下拉菜单: one row per entry (contacts, new group chat, customer service), in the
 * order the main screen's click listener expects.
 */
public class ChatTypePopupAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;

	public ChatTypePopupAdapter(Context context, List<String> items) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_item_textview, null);
		}
		((TextView) convertView.findViewById(R.id.view_item_tv_content)).setText(items.get(position));
		// The last row needs no line under it.
		convertView.findViewById(R.id.view_item_bottomline)
				.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
