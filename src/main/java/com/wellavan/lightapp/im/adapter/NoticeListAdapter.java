/*
 * Shows system notice messages in a list, newest ordering decided by NoticeTimeComparator, with a
 * time label and the notice title per row. The constructor and notifyDataSetChanged both sort the
 * backing list in place, so the list the caller passed is reordered. bindView parses the notice's
 * time, picks a date format by year and the device's 12/24-hour setting, and turns on web links
 * when the title looks like it holds a URL.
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
import com.wellavan.base.db.imnotice.NoticeMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeListAdapter extends BaseListAdapter {
	private List<NoticeMessage> notices;
	private Context context;

	/**
	 * Package-visible so NoticeTimeComparator parses seqNo with the same pattern used here.
	 */
	SimpleDateFormat fullDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * The four display formats split on two choices: whether the notice is from the current year
	 * (year is left out) and whether the device uses a 24-hour clock.
	 */
	private SimpleDateFormat sameYearFormat12 = new SimpleDateFormat(
			"MM月dd日 ahh:mm", Locale.CHINA);
	private SimpleDateFormat sameYearFormat24 = new SimpleDateFormat(
			"MM月dd日 HH:mm", Locale.CHINA);
	private SimpleDateFormat otherYearFormat12 = new SimpleDateFormat(
			"yyyy年MM月dd日 ahh:mm", Locale.CHINA);
	private SimpleDateFormat otherYearFormat24 = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm", Locale.CHINA);

	public NoticeListAdapter(Context context, List<NoticeMessage> notices) {
		super(context);
		this.context = context;
		this.notices = notices;
		sortNotices(notices);

	}

	/**
	 * A null list is left alone; otherwise the caller's list object itself is sorted.
	 */
	private void sortNotices(List<NoticeMessage> notices) {
		if (notices != null) {
			Collections.sort(notices, new NoticeTimeComparator(this));
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.im_xiaomishu_item;
	}

	@Override
	public View bindView(int position, View view, ViewGroup viewGroup,
			ViewHolder viewHolder) {

		NoticeMessage noticeContent = notices.get(position);

		TextView time = (TextView) viewHolder.findView(view, R.id.timestamp);
		TextView summary = (TextView) viewHolder.findView(view,
				R.id.tv_chatcontent);
		LinearLayout llHisTips = (LinearLayout) viewHolder.findView(view,
				R.id.llHisTips);
		// The history tip is shown only on the row whose notice id equals the user id set through
		// setUserId.
		if (String.valueOf(userId).equals(noticeContent.getId())) {
			llHisTips.setVisibility(View.VISIBLE);
		} else {
			llHisTips.setVisibility(View.GONE);
		}
		LinearLayout type = (LinearLayout) viewHolder.findView(view,
				R.id.llType);
		View line = (View) viewHolder.findView(view, R.id.ixi_view_line);

		Date date_time = new Date(System.currentTimeMillis()); // 消息提醒时间

		// Time comes from seqNo first, then from the timestamp field, and stays at the current
		// time if both fail to parse.
		try {
			date_time = fullDateFormat.parse(noticeContent.getSeqNo());
		} catch (ParseException e1) {
			try {
				date_time = fullDateFormat.parse(noticeContent.getTimestamp());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			e1.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date_time);
		Calendar calNow = Calendar.getInstance();
		String time_12_24 = Settings.System.getString(
				context.getContentResolver(), Settings.System.TIME_12_24);
		// Only the calendar year is compared: a notice from last December shows its year, one from
		// this January does not.
		if (cal.get(Calendar.YEAR) != calNow.get(Calendar.YEAR)) {

			// Any value other than "24", including no setting at all, gives the 12-hour format
			// with the am/pm marker.
			if ("24".equals(time_12_24)) {
				time.setText(otherYearFormat24.format(date_time));
			} else {
				time.setText(otherYearFormat12.format(date_time));
			}
		} else {
			if ("24".equals(time_12_24)) {
				time.setText(sameYearFormat24.format(date_time));
			} else {
				time.setText(sameYearFormat12.format(date_time));
			}
		}
		summary.setText(noticeContent.getTitle());

		//网址自动超链接
		if(TextUtils.isEmpty(noticeContent.getTitle())){
			summary.setAutoLinkMask(0);
		}else{
			// Link detection is switched on only when the title holds one of these markers, so
			// plain titles do not get numbers or words turned into links.
			if((noticeContent.getTitle().contains("http://") || 
					noticeContent.getTitle().contains("https://") || 
					noticeContent.getTitle().contains("www.") || 
					noticeContent.getTitle().contains("<a ") )){
				summary.setAutoLinkMask(Linkify.WEB_URLS);
			}
			else{
				summary.setAutoLinkMask(0);
			}
		}

		// The type area and divider are hidden on every row.
		type.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		return view;
	}

	public NoticeMessage getNotice(int index) {
		return notices.get(index);
	}

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return getNotice(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The list is sorted again before the view refreshes, so notices added to it since the last
	 * sort take their time order.
	 */
	@Override
	public void notifyDataSetChanged() {
		sortNotices(notices);
		super.notifyDataSetChanged();
	}
}
