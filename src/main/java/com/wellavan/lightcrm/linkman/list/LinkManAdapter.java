/*
 * Renders contact rows, highlighting the current keyword in name, phone and customer text and
 * marking contacts whose id maps to "1" in the opened-accounts map with an icon. The item list and
 * map are held by reference and replaced through setters; setOpenedAccounts redraws at once, while
 * setItems and setKeyword leave the caller to call notifyDataSetChanged. With sections on, rows
 * sharing a sortLetter are grouped under one letter header, and getPositionForLetter finds the
 * first row of a letter for a side index.
 */
package com.wellavan.lightcrm.linkman.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkManAdapter extends BaseAdapter {

	private ArrayList<LinkmanItem> items;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Contact id to flag; only "1" shows the opened-account icon, and a null map shows no icons.
	 */
	private HashMap<String, String> openedAccounts;
	/**
	 * An empty keyword turns highlighting off.
	 */
	private String keyword = "";
	private boolean showSections = false;

	public LinkManAdapter(Context context, ArrayList<LinkmanItem> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Joins mobile and telephone with a slash, e.g. "123" and "456" give "123/456"; with only one
	 * of them that one is returned, and with neither the result is null.
	 */
	private String buildSubtitle(LinkmanItem item) {
		String subtitle = null;
		if (!TextUtils.isEmpty(item.mobile)) {
			subtitle = item.mobile;
		}
		if (!TextUtils.isEmpty(subtitle)) {
			if (!TextUtils.isEmpty(item.telephone))
				subtitle = (new StringBuilder(String.valueOf(subtitle)))
						.append("/").append(item.telephone).toString();
		} else if (!TextUtils.isEmpty(item.telephone)) {
			subtitle = item.telephone;
		}
		return subtitle;
	}

	/**
	 * Linear scan comparing the upper-cased first char of each sortLetter with the char code i and
	 * returning the first match, e.g. 'B' (66) finds the first row sorted under b; -1 when no row
	 * matches.
	 */
	public int getPositionForLetter(int i) {
		int j;
		for (j = 0; j < getCount(); j++) {
			char c = ((LinkmanItem) items.get(j)).sortLetter.toUpperCase().charAt(0);
			if (c == i)
				return j;
		}
		return -1;
	}

	public void setKeyword(String s) {
		keyword = s;
	}

	/**
	 * Replaces the list without redrawing; call notifyDataSetChanged afterwards.
	 */
	public void setItems(ArrayList<LinkmanItem> list) {
		items = list;
	}

	public void setAccountMap(HashMap<String, String> map) {
		setOpenedAccounts(map);
	}

	public void setData(ArrayList<LinkmanItem> list) {
		setItems(list);
	}

	public int getPositionForSection(int letter) {
		return getPositionForLetter(letter);
	}

	public void setOpenedAccounts(HashMap<String, String> map) {
		openedAccounts = map;
		notifyDataSetChanged();
	}

	public void setShowSections(boolean flag) {
		showSections = flag;
	}

	/**
	 * Colours only the first, case-sensitive occurrence of the keyword, e.g. keyword "an" in
	 * "Hanna" spans indices 1 to 3; text without it is returned unstyled.
	 */
	public SpannableStringBuilder highlightKeyword(String s) {
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		if (!TextUtils.isEmpty(keyword) && s != null && s.contains(keyword)) {
			int start = s.indexOf(keyword);
			int end = start + keyword.length();
			style.setSpan(new ForegroundColorSpan(
					Color.parseColor("#ff9008")), start, end, 34);
		}
		return style;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return items != null ? (LinkmanItem) items.get(i) : null;
	}

	/**
	 * Every row reports id 0, so ids can't tell rows apart.
	 */
	@Override
	public long getItemId(int i) {
		return 0L;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		ViewHolder viewHolder;
		LinkmanItem linkmanItem;
		// Recycled rows reuse the holder stored as the tag, so the else branches below reset icons
		// and visibility a previous row left behind.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.linkman_item_layout, null);
			viewHolder.nameView = (TextView) view.findViewById(R.id.lm_name);
			viewHolder.mobileView = (TextView) view.findViewById(R.id.lm_mobile);
			viewHolder.cmNameView = (TextView) view.findViewById(R.id.lm_cm_name);
			viewHolder.bottomLine = view.findViewById(R.id.lm_bottom_line);
			viewHolder.bottomLineLong = view.findViewById(R.id.lm_bottom_line_long);
			viewHolder.titleLayout = (LinearLayout) view
					.findViewById(R.id.lm_item_title);
			viewHolder.letterTop = view.findViewById(R.id.lm_letter_top);
			viewHolder.letterBottom = view.findViewById(R.id.lm_letter_bottom);
			viewHolder.titleLetter = (TextView) view.findViewById(R.id.lm_title_letter);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		linkmanItem = (LinkmanItem) items.get(i);
		if (openedAccounts != null
				&& "1".equals(openedAccounts.get(linkmanItem.id)))
			viewHolder.nameView
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.linkman_account_opened,
							0);
		else
			viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		viewHolder.nameView
				.setText(TextUtils.isEmpty(linkmanItem.name) ? ""
						: highlightKeyword(linkmanItem.name));
		String subtitle = buildSubtitle(linkmanItem);
		if (!TextUtils.isEmpty(subtitle)) {
			viewHolder.mobileView
					.setText(highlightKeyword(subtitle));
			viewHolder.mobileView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mobileView.setVisibility(View.GONE);
		}
		viewHolder.cmNameView
				.setText(TextUtils.isEmpty(linkmanItem.customerName) ? ""
						: highlightKeyword(linkmanItem.customerName));
		// The last row gets the long divider instead of the short one.
		if (i != items.size() - 1) {
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLineLong.setVisibility(View.GONE);
		} else {
			viewHolder.bottomLine.setVisibility(View.GONE);
			viewHolder.bottomLineLong.setVisibility(View.VISIBLE);
		}
		if (showSections) {
			// The first row always starts a section and has no top letter divider.
			if (i == 0) {
				viewHolder.titleLayout.setVisibility(View.VISIBLE);
				viewHolder.titleLetter.setText(linkmanItem.sortLetter);
				viewHolder.letterTop.setVisibility(View.GONE);
			} else {
				// A letter header is shown only where the letter differs from the row above.
				if (((LinkmanItem) items.get(i - 1)).sortLetter
						.equals(linkmanItem.sortLetter)) {
					viewHolder.titleLayout.setVisibility(View.GONE);
				} else {
					viewHolder.titleLayout.setVisibility(View.VISIBLE);
					viewHolder.titleLetter
							.setText(linkmanItem.sortLetter);
				}
				viewHolder.letterTop.setVisibility(View.VISIBLE);
				// The short divider is dropped when the next row starts another letter, overriding
				// the setting made above.
				if (i < items.size() - 1) {
					if (linkmanItem.sortLetter.equals(((LinkmanItem) items.get(i + 1)).sortLetter))
						viewHolder.bottomLine.setVisibility(View.VISIBLE);
					else
						viewHolder.bottomLine.setVisibility(View.GONE);
				}
			}
		} else {
			viewHolder.titleLayout.setVisibility(View.GONE);
		}
		return view;
	}

	public class ViewHolder {
		TextView nameView;
		TextView mobileView;
		TextView cmNameView;
		View bottomLine;
		View bottomLineLong;
		LinearLayout titleLayout;
		View letterTop;
		TextView titleLetter;
		View letterBottom;

		public ViewHolder() {
		}
	}
}
