/*
 * Binds a list of CustomerItem rows into cm_layout_main_listitem_new views for an Android list,
 * keeping a ViewHolder in each row's tag so recycled rows skip the child lookups. getView fills in
 * name, type, address and phone, sets the edge lines by position, and shows the approval and
 * marked icons. Only setShowApproval calls notifyDataSetChanged; setItems and setData don't, so
 * the caller refreshes the list after replacing it. getView also writes a recomputed markStatus
 * into each item, so rendering changes the list that was passed in.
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

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class CustomerItemListAdapter extends BaseAdapter {
	private ArrayList<CustomerItem> items;
	private Context context;
	/**
	 * Substring coloured in each row name; null or blank turns highlighting off.
	 */
	private String keyword;
	private boolean showTopLine = true;
	/**
	 * Ids whose rows get markStatus 1 and a visible marked icon; null means no id is checked.
	 */
	private ArrayList<String> checkedIds;

	public CustomerItemListAdapter(Context context,
			ArrayList<CustomerItem> items) {
		this.context = context;
		this.items = items;
	}

	public CustomerItemListAdapter(Context context, ArrayList<CustomerItem> items, boolean checkable) {
		this(context, items);
		this.checkable = checkable;
	}

	public void setData(ArrayList<CustomerItem> items) {
		setItems(items);
	}

	/** Approval marks in the rows. */
	boolean showApproval = true;
	/** Avatar of the customer in the rows. */
	boolean showAvatar = true;
	/** Rows can be ticked. */
	boolean checkable;

	public void setShowApproval(boolean show) {
		showApproval = show;
		notifyDataSetChanged();
	}

	public void setShowAvatar(boolean show) {
		showAvatar = show;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	/**
	 * Replaces the backing list without notifying; getCount calls size() on it, so the list must
	 * not be null.
	 */
	public void setItems(ArrayList<CustomerItem> items) {
		this.items = items;
	}

	public void setShowTopLine(boolean showTopLine) {
		this.showTopLine = showTopLine;
	}

	@Override
	public int getCount() {
		return this.items.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cm_layout_main_listitem_new, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_name);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_type);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_address);
			holder.codeView = (TextView) convertView
					.findViewById(R.id.cm_id_tv_code);
			holder.pendingIcon = (ImageView) convertView
					.findViewById(R.id.cm_id_tv_cmstate_pendingapproval);
			holder.markedIcon = (ImageView) convertView
					.findViewById(R.id.cm_id_tv_cmstate_marked);
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.dividerLine = convertView.findViewById(R.id.divider_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.headView = convertView.findViewById(R.id.head);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only row 0 can show the top line and header; with showTopLine false the line goes
		// INVISIBLE, keeping its space, while the header goes GONE.
		if (position == 0) {
			if (showTopLine) {
				holder.topLine.setVisibility(View.VISIBLE);
				holder.headView.setVisibility(View.VISIBLE);
			} else {
				holder.topLine.setVisibility(View.INVISIBLE);
				holder.headView.setVisibility(View.GONE);
			}
		} else {
			holder.topLine.setVisibility(View.GONE);
			holder.headView.setVisibility(View.GONE);
		}

		// The last row swaps the divider for the bottom line; in a one-item list row 0 is both
		// first and last.
		if (position == items.size() - 1) {
			holder.dividerLine.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.dividerLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.GONE);
		}
		String name = items.get(position).name;
		// Only the first match is coloured, found by indexOf: name "ABCAB" with keyword "AB" gets
		// a span from 0 to 2 only.
		if (keyword != null && keyword.trim().length() > 0
				&& name.contains(keyword)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(name);
			int start = name.indexOf(keyword);
			int end = start + keyword.length();
			builder.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ff9008")),
					start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.nameView.setText(builder);
		} else {
			holder.nameView.setText(name);
		}
		
		String type = items.get(position).type;
		if (!TextUtils.isEmpty(type)) {
			holder.typeView.setText(String.format("%s：%s",
					this.context.getString(R.string.ksf_cm_type), type));
			holder.typeView.setVisibility(View.VISIBLE);
		} else {
			holder.typeView.setVisibility(View.GONE);
		}

		String address = items.get(position).address;
		String relatedCustomerIds = items.get(position).relatedCustomerIds;
		// A null or empty address still shows a line, reading the no_address text in light grey;
		// both branches set the colour because a recycled row keeps its last one.
		if (TextUtils.isEmpty(address)) {
			holder.addressView.setText(String.format("%s：%s",
					this.context.getString(R.string.address),
					this.context.getString(R.string.no_address)));
			holder.addressView.setTextColor(Color.parseColor("#cccccc"));
		} else {
			holder.addressView.setText(String.format("%s：%s",
					this.context.getString(R.string.address), address));
			holder.addressView.setTextColor(Color.parseColor("#666666"));
		}
		String phone = items.get(position).phone;
		if (!TextUtils.isEmpty(phone)) {
			holder.codeView.setVisibility(View.VISIBLE);
			holder.codeView.setText(String.format("%s：%s",
					this.context.getString(R.string.directory_personneldatails_tel), phone));
			// Padding is reset to 0 here because a recycled row may still carry the 10dp padding
			// it got when it last had no phone.
			holder.addressView.setPadding(0, 0, 0, 0);
		} else {
			holder.codeView.setVisibility(View.GONE);
			// Without a phone line the address gets 10dp of bottom padding, converted to pixels by
			// StringUtils.dip2px.
			holder.addressView.setPadding(0, 0, 0, StringUtils.dip2px(context, 10.0F));
		}

		// When approval marks are shown, status 1 and 2 overwrite the name text set above with an
		// icon-suffixed two-line version, dropping any keyword highlight.
		String status = items.get(position).status;
		// Status "1" pairs with the cm_status_dsp drawable and "2" with cm_status_ydh; any other
		// or null status keeps the name text set above.
		if (showApproval && "1".equals(status)) {
			holder.pendingIcon.setVisibility(View.GONE);
			TextSpanUtil.setEllipsizedText(context, holder.nameView, 2, name,
					R.drawable.cm_status_dsp);
		} else if (showApproval && "2".equals(status)) {
			holder.pendingIcon.setVisibility(View.GONE);
			TextSpanUtil.setEllipsizedText(context, holder.nameView, 2, name,
					R.drawable.cm_status_ydh);
		} else {
			holder.pendingIcon.setVisibility(View.GONE);
		}

		int checkStatus = items.get(position).markStatus;
		if(checkStatus == 0) {
			holder.markedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.markedIcon.setVisibility(View.GONE);
		}

		// markStatus is recomputed and stored in the item: 1 if its id is in checkedIds, else 0 if
		// relatedCustomerIds contains a comma, as in "a,b", else 2, as for "a" or null. The marked
		// icon is shown for 1 and 0 and hidden for 2.
		if (checkedIds != null && checkedIds.contains(items.get(position).id)) {
			items.get(position).markStatus = 1;
			holder.markedIcon.setVisibility(View.VISIBLE);
		} else if (relatedCustomerIds != null && relatedCustomerIds.contains(",")) {
			items.get(position).markStatus = 0;
			holder.markedIcon.setVisibility(View.VISIBLE);
		} else {
			items.get(position).markStatus = 2;
			holder.markedIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Child views of one inflated row, looked up once and kept in the row's tag.
	 */
	class ViewHolder {
		TextView nameView;
		TextView typeView;
		TextView addressView;
		TextView codeView;
		ImageView pendingIcon;
		ImageView markedIcon;
		View topLine;
		View dividerLine;
		View bottomLine;
		View headView;
	}
}
