/*
 * Binds notice messages to list rows. The list passed to the constructor is sorted in place by
 * seqNo time, through NoticeDateComparator, which reads dateTimeFormat from this adapter. It is
 * sorted again on every notifyDataSetChanged, so positions always index the sorted list. Each row
 * gets a time label chosen by year and by the system 12/24-hour setting, and the title, with web
 * links turned on only when it looks like a URL. A tips block shows only for the row whose id
 * matches selectedId, and the type area shows only when the notice has an icon.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.adapter.BaseListAdapter.ViewHolder;
import com.wellavan.base.db.imnotice.NoticeMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class XiaomishuNoticeAdapter extends BaseListAdapter {
	private List<NoticeMessage> items;

	private Context context;

	/**
	 * Package-private so the comparator can share it. The same pattern parses both seqNo and
	 * timestamp.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private String selectedId;
	
	private SimpleDateFormat dayTimeFormat12 = new SimpleDateFormat(
			"MM月dd日 ahh:mm", Locale.CHINA);
	private SimpleDateFormat dayTimeFormat24 = new SimpleDateFormat(
			"MM月dd日 HH:mm", Locale.CHINA);
	private SimpleDateFormat yearDayTimeFormat12 = new SimpleDateFormat(
			"yyyy年MM月dd日 ahh:mm", Locale.CHINA);
	private SimpleDateFormat yearDayTimeFormat24 = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm", Locale.CHINA);

	public XiaomishuNoticeAdapter(Context context, List<NoticeMessage> items) {
		super(context);
		this.context = context;
		this.items = items;
		// Sorts the caller's own list, so the caller sees the new order too.
		sortItems(items);
	}
	
	private void sortItems(List<NoticeMessage> items) {
		if (items != null) {
			Collections.sort(items, new NoticeDateComparator(this));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.im_xiaomishu_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup parent,
			ViewHolder holder) {
		NoticeMessage item = items.get(position);
		TextView timestampTv = (TextView) holder.findView(view, R.id.timestamp);
		TextView message = (TextView) holder.findView(view, R.id.tv_chatcontent);
		LinearLayout txtcontent = (LinearLayout) holder.findView(view, R.id.llHisTips);
		
		// While selectedId is unset, String.valueOf turns null into "null", so only an item whose
		// id is that text would match.
		if (String.valueOf(selectedId).equals(item.getId())) {
			txtcontent.setVisibility(View.VISIBLE);
		} else {
			txtcontent.setVisibility(View.GONE);
		}
		
		LinearLayout llType = (LinearLayout) holder.findView(view, R.id.llType);
		View viewLine = holder.findView(view, R.id.ixi_view_line);
		// Kept as the current time when neither seqNo nor timestamp parses.
		Date dt = new Date(System.currentTimeMillis());
		try {
			dt = dateTimeFormat.parse(item.getSeqNo());
		} catch (ParseException e2) {
			// A seqNo that doesn't parse falls back to the timestamp field.
			try {
				dt = dateTimeFormat.parse(item.getTimestamp());

			} catch (ParseException e3) {
				e3.printStackTrace();
			}
			e2.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// Only the year of the current time is compared, so a message from another year gets the
		// year added to its label.
		Calendar now = Calendar.getInstance();
		
		// Anything other than "24", including null, picks the 12-hour patterns with an am/pm
		// marker.
		String format = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
		
		if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			if ("24".equals(format)) {
				timestampTv.setText(yearDayTimeFormat24.format(dt));
			} else {
				timestampTv.setText(yearDayTimeFormat12.format(dt));
			}
		} else {
			if ("24".equals(format)) {
				timestampTv.setText(dayTimeFormat24.format(dt));
			} else {
				timestampTv.setText(dayTimeFormat12.format(dt));
			}
		}
		
		message.setText(item.getTitle());
		if (!TextUtils.isEmpty(item.getTitle())) {
			if (item.getTitle().contains("http://") || item.getTitle().contains("https://") || item.getTitle().contains("www.") || item.getTitle().contains("<a ")) {
				message.setAutoLinkMask(Linkify.WEB_URLS);
			} else {
				message.setAutoLinkMask(0);
			}
		} else {
			message.setAutoLinkMask(0);
		}
		
		if (TextUtils.isEmpty(item.getIcon())) {
			llType.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);
		} else {
			llType.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
		}
		
		return view;
	}



	public NoticeMessage getNotice(int pos) {
		return items.get(pos);
	}
	
	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes whenever re-sorting moves it.
		return position;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Re-sorts before notifying, so items added to the shared list appear in time order.
		sortItems(items);
		super.notifyDataSetChanged();
	}
}
