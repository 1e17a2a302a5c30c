/*
 * Draws customer rows with these parts: the name with the search keyword coloured, the address or
 * a grey placeholder, code, type, state icons, and a side text chosen by listType. Row position
 * decides the separators: the first row may carry the top line and header, and the last row swaps
 * its divider for a bottom line. Settings are plain fields read on each bind, and only
 * setShowApproval refreshes the list itself. getView also writes labelState back into each
 * CustomerInfo it draws.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class CrcCustomerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<CustomerInfo> items;
	/**
	 * Picks the side text: "1" visit days, "2" distanceText, "4" metres; any other value, null
	 * included, hides it.
	 */
	private String listType;
	private String keyword;
	/**
	 * Read only for position 0, to show or hide the header.
	 */
	private boolean showHeader = true;

	public CrcCustomerListAdapter(Context context, ArrayList<CustomerInfo> items) {
		this.context = context;
		this.items = items;
	}

	public void setListType(String listType) {
		this.listType = listType;
	}

	/** Approval marks in the rows. */
	boolean showApproval = true;
	/** Codes and labels of the extra fields the rows show. */
	ArrayList<String[]> customFields = new ArrayList<String[]>();

	/**
	 * Unlike the other setters, this redraws the list at once.
	 */
	public void setShowApproval(boolean show) {
		showApproval = show;
		notifyDataSetChanged();
	}

	/**
	 * A null argument becomes an empty list, so the field is never null.
	 */
	public void setCustomFields(ArrayList<String[]> fields) {
		customFields = fields == null ? new ArrayList<String[]>() : fields;
	}

	/**
	 * Same as setCustomFields.
	 */
	public void setDisplayFields(ArrayList<String[]> fields) {
		setCustomFields(fields);
	}

	public void setItems(ArrayList<CustomerInfo> items) {
		this.items = items;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	@Override
	public int getCount() {
		// Needs a non-null list; null is not treated as empty here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_layout_main_listitem_crc, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.cmcrc_id_tv_distance);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.cmcrc_id_tv_name);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.cmcrc_id_tv_address);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.cmcrc_id_tv_code);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.cmcrc_id_tv_type);
			holder.labelStateIcon = (ImageView) convertView
					.findViewById(R.id.cmcrc_id_iv_labelstate);
			holder.approveStateIcon = (ImageView) convertView
					.findViewById(R.id.cmcrc_id_iv_approvestate);
			holder.assetStateIcon = (ImageView) convertView
					.findViewById(R.id.cmcrc_id_iv_assetstate);
			holder.visitStateIcon = (ImageView) convertView
					.findViewById(R.id.cmcrc_id_iv_visitstate);
			holder.promotionStateIcon = (ImageView) convertView
					.findViewById(R.id.cmcrc_id_iv_cuxiaostate);
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.dividerLine = convertView.findViewById(R.id.divider_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.headView = convertView.findViewById(R.id.head);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 第一项上面一条线
		if (position == 0) {
			// With showHeader false, the first row's top line becomes INVISIBLE and keeps its
			// space, while the header is GONE.
			if (!showHeader) {
				holder.topLine.setVisibility(View.INVISIBLE);
				holder.headView.setVisibility(View.GONE);
			} else {
				holder.topLine.setVisibility(View.VISIBLE);
				holder.headView.setVisibility(View.VISIBLE);
			}
		} else {
			// All other rows hide both; this is needed because row 0's view can be recycled
			// further down.
			holder.topLine.setVisibility(View.GONE);
			holder.headView.setVisibility(View.GONE);
		}

		// 线
		if (position == items.size() - 1) {
			// The last row trades its divider for the bottom line; with 3 items, position 2 gets
			// the bottom line.
			holder.dividerLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}

		CustomerInfo item = items.get(position);
		String fullName = item.name;
		// Only the first match is coloured, and the keyword is matched with any spaces it has; the
		// trim only rejects blank keywords.
		if (keyword != null && keyword.trim().length() > 0
				&& fullName.contains(keyword)) {
			SpannableStringBuilder style = new SpannableStringBuilder(fullName);
			// Example: name "Main Store" and keyword "Store" give start 5 and end 10, so those
			// five characters turn orange.
			int start = fullName.indexOf(keyword);
			int end = start + keyword.length();
			style.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ff9008")),
					start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.nameView.setText(style);
		} else {
			holder.nameView.setText(item.name);
		}
		String address = item.address;
		String label = item.labels;
		// A null or empty address shows no_address in #cccccc; a real address resets the colour to
		// #666666, because recycled views keep the old colour.
		if (address == null || address.length() == 0) {
			holder.addressView.setText(context.getString(R.string.no_address));
			holder.addressView.setTextColor(Color.parseColor("#cccccc"));
		} else {
			holder.addressView.setText(address);
			holder.addressView.setTextColor(Color.parseColor("#666666"));
		}
		holder.codeView.setText(item.code);
		holder.typeView.setText(item.type);
		// With showApproval off, approveStatus becomes null and falls to the hide branch.
		String approveStatus = showApproval ? item.approvalStatus : null;
		// "1" and "2" each show their own status drawable; any other value hides the icon.
		if ("1".equals(approveStatus)) {
			holder.approveStateIcon.setVisibility(View.VISIBLE);
			holder.approveStateIcon.setImageResource(R.drawable.cm_status_dsp);
		} else if ("2".equals(approveStatus)) {
			holder.approveStateIcon.setVisibility(View.VISIBLE);
			holder.approveStateIcon.setImageResource(R.drawable.cm_status_ydh);
		} else {
			holder.approveStateIcon.setVisibility(View.GONE);
		}
		
		if(item.labelState == 0){
			holder.labelStateIcon.setVisibility(View.VISIBLE);
		}else{
			holder.labelStateIcon.setVisibility(View.GONE);
		}
		// Visibility ends up decided by labels alone. A labels string with a comma sets labelState
		// 0 and shows the icon; anything else, null included, sets 2 and hides it. The result is
		// stored back into the item.
		if(label != null && label.contains(",")){
			item.labelState = 0;
			holder.labelStateIcon.setVisibility(View.VISIBLE);
		}else{
			item.labelState = 2;
			holder.labelStateIcon.setVisibility(View.GONE);
		}
		// Asset, visit and promotion icons each show only for status "1".
		if ("1".equals(item.assetStatus)) {
			holder.assetStateIcon.setVisibility(View.VISIBLE);
		} else {
			holder.assetStateIcon.setVisibility(View.GONE);
		}
		if ("1".equals(item.visitStatus)) {
			holder.visitStateIcon.setVisibility(View.VISIBLE);
		} else {
			holder.visitStateIcon.setVisibility(View.GONE);
		}
		if ("1".equals(item.promotionStatus)) {
			holder.promotionStateIcon.setVisibility(View.VISIBLE);
		} else {
			holder.promotionStateIcon.setVisibility(View.GONE);
		}
		// 显示距离或拜访天数
		if ("1".equals(listType)) {
			// A negative visitDays hides the text; 0 shows "today", 1 shows "yesterday", and
			// larger counts such as 5 fill the no_visit_2 format.
			if (item.visitDays >= 0) {
				if (item.visitDays == 0) {
					holder.distanceView.setText(context
							.getString(R.string.visited_today));
				} else if (item.visitDays == 1) {
					holder.distanceView.setText(context
							.getString(R.string.visited_yesterday));
				} else {
					holder.distanceView.setText(String.format(
							context.getString(R.string.no_visit_2),
							item.visitDays));
				}
				holder.distanceView.setVisibility(View.VISIBLE);
			} else {
				holder.distanceView.setVisibility(View.GONE);
			}
		} else if ("2".equals(listType)) {
			// The distance text is shown as given, and hidden when null or empty.
			if (!TextUtils.isEmpty(item.distanceText)) {
				holder.distanceView.setText(item.distanceText);
				holder.distanceView.setVisibility(View.VISIBLE);
			} else {
				holder.distanceView.setVisibility(View.GONE);
			}
		} else if ("4".equals(listType)) {
			// A negative distance or Integer.MAX_VALUE hides the text; otherwise, for example, 350
			// renders as "350m".
			if (item.distance < 0 || item.distance == Integer.MAX_VALUE) {
				holder.distanceView.setVisibility(View.GONE);
			} else {
				holder.distanceView.setVisibility(View.VISIBLE);
				holder.distanceView.setText(item.distance + "m");
			}
		} else {
			// Any other listType hides the side text.
			holder.distanceView.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView distanceView;
		TextView nameView;
		TextView addressView;
		TextView codeView;
		TextView typeView;
		ImageView labelStateIcon;
		ImageView approveStateIcon;
		ImageView assetStateIcon;
		ImageView visitStateIcon;
		ImageView promotionStateIcon;
		View topLine;
		View dividerLine;
		View bottomLine;
		View headView;
	}
}
