/*
 * Binds time-sorted notice messages to list rows. Each row shows a formatted timestamp and the
 * title, plus either a plain text block or a card whose content text and optional cover image come
 * from the session id. The notice list is put in time order by AllNoticeTimeComparator at
 * construction and again on every notifyDataSetChanged. Each bound row gets a NoticeClickListener
 * that opens the notice.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.lightapp.im.utils.ChatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NoticeAdapter extends BaseListAdapter {
    /**
     * Package-private so AllNoticeTimeComparator parses with the same pattern; it uses the default
     * locale, unlike the display formats below.
     */
    SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context4;
    private List<NoticeMessage> notices;
    /**
     * The month-day formats are for notices in the current year and the year formats for any other
     * year; the 12-hour patterns put the am/pm marker before the hour.
     */
    private SimpleDateFormat monthDayFormat12h = new SimpleDateFormat("MM月dd日 ahh:mm",
            Locale.CHINA);
    private SimpleDateFormat monthDayFormat24h = new SimpleDateFormat("MM月dd日 HH:mm",
            Locale.CHINA);
    private SimpleDateFormat yearFormat12h = new SimpleDateFormat("yyyy年MM月dd日 ahh:mm",
            Locale.CHINA);

    private SimpleDateFormat yearFormat24h = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
            Locale.CHINA);


    public NoticeAdapter(Context context, List<NoticeMessage> allNotice) {
        super(context);
        this.context4 = context;
        this.notices = allNotice;
        // Collections.sort reorders the caller's list in place, so the caller and this adapter
        // share one sorted list.
        sortNotices(allNotice);
    }

    private void sortNotices(List<NoticeMessage> allNotice) {
        if (allNotice != null) Collections.sort(allNotice, new AllNoticeTimeComparator(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_wellavan_item;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        NoticeMessage item = notices.get(position);
        View lltxt = (View) holder.findView(view, R.id.lltxt);
        TextView timestamp = (TextView) holder.findView(view, R.id.timestamp);
        TextView chatContent = (TextView) holder.findView(view, R.id.tv_chatcontent);
        View llImg = (View) holder.findView(view, R.id.llImg);
        TextView ikfnmTitle = (TextView) holder.findView(view, R.id.ikfnm_tv_title);
        TextView ikfnmTime = (TextView) holder.findView(view, R.id.ikfnm_tv_time);
        TextView ikfnmContent = (TextView) holder.findView(view, R.id.ikfnm_tv_content);
        ImageView ikfnmCover = (ImageView) holder.findView(view, R.id.ikfnm_iv_fengmian);

        LinearLayout ikfnmRoot = (LinearLayout) holder.findView(view, R.id.ikfnm_ll_root);
        // Falls back to the current time when both the time and the timestamp fail to parse or are
        // null.
        Date localDate = new Date(System.currentTimeMillis());
        try {
            localDate = fullFormat.parse(item.getTime());
        } catch (ParseException | NullPointerException e) {
            try {
                localDate = fullFormat.parse(item.getTimestamp());
            } catch (ParseException | NullPointerException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        Calendar localCalendar = Calendar.getInstance();
        localCalendar.setTime(localDate);


        Calendar localCalendar2 = Calendar.getInstance();

        // Only the exact value "24" picks the 24-hour patterns; a null or any other setting gets
        // the 12-hour ones.
        String time_12_24 = Settings.System.getString(context4.getContentResolver(), Settings.System.TIME_12_24);


        // Compares only calendar years against now: a notice from any earlier or later year shows
        // its year, and one from this year shows month and day only.
        if (localCalendar.get(Calendar.YEAR) != localCalendar2.get(Calendar.YEAR)) {
            if ("24".equals(time_12_24)) {
                timestamp.setText(yearFormat24h.format(localDate));
            } else {
                timestamp.setText(yearFormat12h.format(localDate));
            }
        } else if ("24".equals(time_12_24)) {
            timestamp.setText(monthDayFormat24h.format(localDate));
        } else {
            timestamp.setText(monthDayFormat12h.format(localDate));
        }

        chatContent.setText(item.getTitle());

        // Auto-linking is switched on or off on every bind so that a recycled row doesn't keep the
        // mask from an earlier title.
        if (!TextUtils.isEmpty(item.getTitle()) && (item.getTitle().contains("http://") || item.getTitle().contains("https://") || item.getTitle().contains("www.") || item.getTitle().contains("<a "))) {
            chatContent.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            chatContent.setAutoLinkMask(0);
        }
        ikfnmTitle.setText(item.getTitle());

        String extra = item.getSessionId();
        if (!StringUtils.isInvalid(extra)) {
            lltxt.setVisibility(View.GONE);
            llImg.setVisibility(View.VISIBLE);
            // text and cover image url, joined by "_,_"
            String[] splits = extra.split("_,_");
            // split drops trailing empty strings, so a session id of "text_,_" gives one part and
            // clears the card text, while "_,_url" gives two parts: empty text and a cover.
            if (splits.length == 2) {
                ikfnmContent.setText(splits[0]);
                if (!TextUtils.isEmpty(splits[1])) {
                    ikfnmCover.setVisibility(View.VISIBLE);
                    // With a cover the text has no line limit; without one it is capped at four
                    // lines.
                    ikfnmContent.setMaxLines(Integer.MAX_VALUE);
                    ImageLoader.getInstance(getContext()).loadImage(splits[1]).into(ikfnmCover);
                } else {
                    ikfnmCover.setVisibility(View.GONE);
                    ikfnmContent.setMaxLines(4);
                }

            } else {
                ikfnmCover.setVisibility(View.GONE);
                ikfnmContent.setMaxLines(4);
                ikfnmContent.setText("");
            }
        } else {
            lltxt.setVisibility(View.VISIBLE);
            llImg.setVisibility(View.GONE);
            ikfnmContent.setText("");
        }
        try {
            // This time line parses only the time field, with no fallback to the timestamp, and is
            // left blank on any failure.
            ikfnmTime.setText(ChatUtil.formatMessageTime(fullFormat.parse(item.getTime()), getContext()));
        } catch (Exception e) {
            ikfnmTime.setText("");
        }
        if (ikfnmRoot != null) {
            // A new listener on each bind ties the click to this row's current notice, which
            // matters when rows are recycled.
            ikfnmRoot.setOnClickListener(new NoticeClickListener(this, item, ikfnmRoot));
        }
        return view;
    }

    public NoticeMessage getNotice(int position) {
        return notices.get(position);
    }



    public int getCount() {
        return notices.size();
    }

    public Object getItem(int position)

    {
        return getNotice(position);
    }

    public long getItemId(int position)

    {
        return position;
    }

    public void notifyDataSetChanged() {
        // Re-sorting before the refresh keeps notices added to the shared list in time order.
        sortNotices(this.notices);
        super.notifyDataSetChanged();
    }
}
