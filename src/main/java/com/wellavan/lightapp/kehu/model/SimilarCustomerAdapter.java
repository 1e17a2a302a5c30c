/*
 * Lists RepeatCustomer matches as two kinds of row: items with itemType "tab" become headers from
 * cm_similar_title_100, and the rest become customer rows from cm_similar_layout with name,
 * contacts, address and manager. Header views carry a SimilarViewHolder whose type is "tab", which
 * getView checks so it never binds customer data into a header. Comma-separated keywords on each
 * item colour their first match in the name and in the contact line.
 */
package com.wellavan.lightapp.kehu.model;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class SimilarCustomerAdapter extends BaseAdapter {

	private ArrayList<RepeatCustomer> items;
	private Context context;

	public SimilarCustomerAdapter(Context context,
			ArrayList<RepeatCustomer> items) {
		this.items = items;
		this.context = context;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SimilarViewHolder mHolder = null;
		// Views inflated for "tab" header rows cannot be reused for customer rows
		if (convertView == null || "tab".equals(((SimilarViewHolder)convertView.getTag()).type)) {
			mHolder = new SimilarViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_similar_layout, null);
			mHolder.nameView = (TextView) convertView
					.findViewById(R.id.cm_similar_layout_name);
			mHolder.addressView = (TextView) convertView
					.findViewById(R.id.cm_similar_layout_addr);
			mHolder.linkmanView = (TextView) convertView
					.findViewById(R.id.cm_similar_layout_linkman);
			mHolder.managerView = (TextView) convertView
					.findViewById(R.id.cm_similar_layout_manager);
			convertView.setTag(mHolder);
		} else {
			mHolder = (SimilarViewHolder) convertView.getTag();
		}

		RepeatCustomer item = items.get(position);
		// A header row is inflated anew on each call and given a holder whose type is "tab", so a
		// later call won't treat it as a customer row.
		if ("tab".equals(item.itemType)) {
			SimilarViewHolder mholder = new SimilarViewHolder();
			mholder.type = "tab";
			convertView = LayoutInflater.from(context).inflate(R.layout.cm_similar_title_100, null);
			convertView.setTag(mholder);
		} else {
			// Contacts are hidden for matchType "3" or when linkmen is null or empty; the name is
			// then shown plain, with null as empty text.
			if ("3".equals(item.matchType) || item.linkmen == null || item.linkmen.size() == 0) {
				mHolder.linkmanView.setVisibility(View.GONE);
				mHolder.nameView.setTextColor(Color.parseColor("#1a1a1a"));
				mHolder.nameView.setText(item.name == null ? "" : item.name);
			} else {
				mHolder.nameView.setTextColor(Color.parseColor("#1a1a1a"));
				mHolder.linkmanView.setVisibility(View.VISIBLE);
				ArrayList<RepeatCustomer.Linkman> linkPeoples = item.linkmen;
				boolean isHasLinkMan = false;
				// Each contact is appended after a space using Linkman.toString, so contacts A and
				// B give the label, "：", then " A B".
				String linkManString = context
						.getString(R.string.cm_str_contacttop) + "：";
				if (linkPeoples != null) {
					for (int i = 0; i < linkPeoples.size(); i++) {
						linkManString = linkManString
								+ " "
								+ linkPeoples.get(i).toString();
						isHasLinkMan = true;
					}
				}
				// On this path item.name must be non-null, since the builder and contains both
				// read it.
				String key = item.name;
				String keyWord = item.keywords;
				SpannableStringBuilder builder = new SpannableStringBuilder(key);
				SpannableStringBuilder linkBuilder = new SpannableStringBuilder(
						linkManString);
				if (keyWord != null && keyWord.trim().length() > 0) {
					// Each keyword from the comma split colours only its first occurrence, found
					// by indexOf, in the name and, when contacts exist, in the contact line;
					// keywords "Li,Wang" on name "Li Wang" give two spans.
					for (String keys : keyWord.split(",")) { 
						if (key.contains(keys)) {
							int start = key.indexOf(keys);
							int end = start + keys.length();
							builder.setSpan(new ForegroundColorSpan(Color
									.parseColor("#ff9008")), start, end,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
						if (isHasLinkMan) {
							if (linkManString.contains(keys)) {
								int start = linkManString.indexOf(keys);
								int end = start + keys.length();
								linkBuilder.setSpan(new ForegroundColorSpan(Color
										.parseColor("#ff9008")), start, end,
										Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							}
						}
					}
				}
				mHolder.nameView.setText(builder);
				mHolder.linkmanView.setText(linkBuilder);
			}
			String address = item.addr;
			// The literal text "null" counts as a missing address, the same as null or empty.
			if (TextUtils.isEmpty(address) || "null".equals(address)) {
				address = this.context.getString(R.string.no_address);
			}
			mHolder.addressView.setText(address);
			
			// The manager line shows the cm_manager label plus the name, and is hidden when the
			// name is null or empty.
			if(TextUtils.isEmpty(item.managerName)){
				mHolder.managerView.setVisibility(View.GONE);
			}else{
				mHolder.managerView.setVisibility(View.VISIBLE);
				String manager = item.managerName;
				mHolder.managerView.setText(this.context.getString(R.string.cm_manager) + "：" + manager);
			}
			
		}

		return convertView;
	}

	/**
	 * type is set only for header rows; customer-row holders leave it null.
	 */
	private class SimilarViewHolder {
		private TextView nameView;
		private TextView addressView;
		private TextView linkmanView;
		private TextView managerView;
		public String type;
	}

}
