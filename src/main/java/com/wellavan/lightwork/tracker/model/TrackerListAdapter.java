/*
 * Feeds a list view of tracked people. Each row shows an avatar, name, department, distance,
 * today's last location and a status line, under letter section headers. The current user can sit
 * at position 0 and get a larger header that shows their whole extraField. Searches go through
 * ListFilter and ListSearchFilter, and AdapterFilterCallback writes the matches back into items
 * and reports emptiness through the OnToggleListener.
 */
package com.wellavan.lightwork.tracker.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightwork.tracker.callback.OnToggleListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TrackerListAdapter extends BaseAdapter implements Filterable {

    private OnToggleListener listener;
    private ListFilter filter;
    private Context context;
    private LayoutInflater inflater;

    private boolean headerEnabled = true;
    private boolean dividerEnabled = true;
    public boolean showSelfHeader = true;

    /**
     * Set once in the constructor as yyyy-MM-dd; a row's location text appears only when its
     * locationTime starts with this string.
     */
    public String today = "";

    /**
     * The rows currently shown. Filter results, setItems and replaceItems clear it and refill it
     * in place.
     */
    public ArrayList<TrackerLocation> items = new ArrayList<>();


    public TrackerListAdapter(Context context, ArrayList<TrackerLocation> items) {
        Date filterDate = new Date();
        SimpleDateFormat year = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        today = year.format(filterDate);

        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The filter gets the list passed to the constructor, not this.items, so setItems and
        // replaceItems do not change what later searches look through.
        this.filter = new ListFilter(items);
        this.filter.setListener(new AdapterFilterCallback(this));
    }


    /**
     * Called by AdapterFilterCallback after each search to pass emptiness on to the
     * OnToggleListener, if one is set.
     */
    final void notifyEmptyState(boolean isEmpty) {
        if (listener != null) {
            listener.onToggle(isEmpty);
        }
    }


    public TrackerLocation getItemAt(int position) {
        // Returns null for a position at or past the end instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }


    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }


    /**
     * Neither this method nor setItems calls notifyDataSetChanged, so the caller must do it for
     * the view to update.
     */
    public void replaceItems(ArrayList<TrackerLocation> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }


    public void setHeaderEnabled(boolean isEnabled) {
        headerEnabled = isEnabled;
    }


    /**
     * Compares the upper-cased first character of each row's extraField with ch and returns the
     * first match or -1. For ch 'B', a row keyed "b..." is found.
     */
    public int indexOfLetter(int ch) {
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            if (items.get(i).extraField.toUpperCase().charAt(0) == ch) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void setItems(ArrayList<TrackerLocation> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setDividerEnabled(boolean isEnabled) {
        dividerEnabled = isEnabled;
    }

    public void setShowSelfHeader(boolean showSelfHeader) {
        this.showSelfHeader = showSelfHeader;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return filter.getFilter();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable across a change in the list.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackerLocation item = items.get(position);
        ViewHolder holder = null;
        // A fresh row inflates the layout and caches its views in a ViewHolder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tracker_layout_listitem,
                    null);
            holder = new ViewHolder();

            holder.headerLayout = convertView.findViewById(R.id.ll_catlog);
            holder.headerText = ((TextView) convertView
                    .findViewById(R.id.tracker_tv_catlog));
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.tracker_id_pic);

            holder.nameText = ((TextView) convertView
                    .findViewById(R.id.tracker_item_name));
            holder.distanceText = ((TextView) convertView
                    .findViewById(R.id.tracker_item_distance));
            holder.departText = ((TextView) convertView
                    .findViewById(R.id.tracker_item_depart));
            holder.statusText = ((TextView) convertView.findViewById(R.id.tracker_item_status));
            holder.abnormalText = ((TextView) convertView.findViewById(R.id.tvyc));
            holder.labelText = ((TextView) convertView.findViewById(R.id.lclabel));

            holder.topLine = convertView.findViewById(R.id.lineTop);
            holder.bottomLine = convertView.findViewById(R.id.lineBottom);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //当前用户排在首位时，标题使用大字号、非粗体
        Paint paint = holder.headerText.getPaint();
        // The header's size and boldness are set on every bind, because a recycled view may still
        // carry the other style.
        ViewGroup.LayoutParams params = holder.headerText.getLayoutParams();
        String selfId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext());
        if (item.id.equals(selfId) && position == 0) {
            params.height = StringUtils.dipToPx(context, (float)40);
            holder.headerText.setTextSize(15);
            paint.setFakeBoldText(false);
        } else {
            params.height = StringUtils.dipToPx(context, (float)26);
            holder.headerText.setTextSize(12);
            paint.setFakeBoldText(true);
        }
        holder.headerText.setLayoutParams(params);

        // The bottom divider shows only when the next row's nameSpell begins with the same letter,
        // dividers are on, and this row is not the current user at position 0. "li" followed by
        // "liu" shows it; "li" followed by "ma" hides it.
        if (position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else if (items.get(position + 1).nameSpell.toUpperCase()
                .charAt(0) == items.get(position).nameSpell.toUpperCase().charAt(0)
                && dividerEnabled && !(position == 0 && item.id.equals(selfId))) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        }

        // Status 3 below overwrites this with "--".
        holder.distanceText.setText(item.distance + "km");

        String id = item.id;
        holder.avatar.setTag(id);

        StringUtils.loadAvatar(context, holder.avatar, item.picUrl);
        holder.nameText.setText(item.name);
        holder.departText.setText(item.deptName);
        String str;
        // Without an address, or with a locationTime that is null or not from today, the row shows
        // the no-info text instead of a place.
        if (TextUtils.isEmpty(item.address) || item.locationTime == null || !item.locationTime.startsWith(today)) {
            str = context.getString(R.string.last_place_no_info);
        } else {
            // The time is parsed as yyyy-MM-dd HH:mm and then re-formatted with the HH:mm pattern.
            // A value ending in "09:30" gives "09:30 ". If parsing fails, date stays "" and the
            // address still shows.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            String date = "";
            try {
                Date day = sdr.parse(item.locationTime);
                sdr.applyPattern("HH:mm");
                date = sdr.format(day) + " ";
            } catch (ParseException e) {
                e.printStackTrace();
            }

            str = context.getString(R.string.last_place) + date + item.address;
        }

        holder.statusText.setText(ReportTextUtils.highlightKeyword(str,
                context.getString(R.string.last_place), Color.parseColor("#808080")));

        // These colours are reset on each bind because status 3 greys the label and distance, and
        // the view may be recycled.
        holder.labelText.setTextColor(Color.parseColor("#666666"));
        holder.distanceText.setTextColor(Color.parseColor("#2094e4"));
        if ("1".equals(item.status)) {  //正常
            holder.statusText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.statusDesc)) {
                holder.abnormalText.setTextColor(Color.parseColor("#808080"));
                holder.abnormalText.setVisibility(View.VISIBLE);
                holder.abnormalText.setText(context.getString(R.string.normal) + "：" + item.statusDesc);
            } else {
                holder.abnormalText.setVisibility(View.GONE);
            }
        } else if ("2".equals(item.status)) { //轨迹异常
            holder.abnormalText.setTextColor(Color.parseColor("#f04702"));
            holder.abnormalText.setVisibility(View.VISIBLE);
            // statusText is hidden when the address is empty or contains only whitespace.
            if (!TextUtils.isEmpty(item.address) && !TextUtils.isEmpty(item.address.trim())) {
                holder.statusText.setVisibility(View.VISIBLE);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
            holder.abnormalText.setText(context.getString(R.string.abnormal) + "：" + item.statusDesc);
        } else if ("3".equals(item.status)) {   //未定位
            holder.abnormalText.setVisibility(View.VISIBLE);
            holder.abnormalText.setTextColor(Color.parseColor("#B3B3B3"));
            holder.abnormalText.setText(context.getString(R.string.no_locate) + "：" + item.statusDesc);
            holder.distanceText.setText("--");
            holder.labelText.setTextColor(Color.parseColor("#B3B3B3"));
            holder.distanceText.setTextColor(Color.parseColor("#B3B3B3"));
        }

        // A header goes on the first row, on the row right after the current user at position 0,
        // and on any row whose nameSpell begins with a different letter from the row above. For
        // "an" followed by "bo", "bo" gets a header.
        boolean shouldHeader = position == 0 || (position == 1 && items.get(0).id.equals(selfId)) ? true : items.get(position - 1).nameSpell.toUpperCase().charAt(0) != item.nameSpell.toUpperCase().charAt(0);
        if (shouldHeader && headerEnabled) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            // The current user at position 0 shows their full extraField, or no header at all when
            // showSelfHeader is false. Other rows show the upper-cased first character of
            // extraField, so "b" shows "B".
            if (item.id.equals(LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext())) && position == 0) {
                if (!showSelfHeader) {
                    holder.headerLayout.setVisibility(View.GONE);
                } else {
                    holder.headerText.setText(item.extraField);
                }
            } else {
                holder.headerText.setText(item.extraField.toUpperCase()
                        .subSequence(0, 1));
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the views looked up once when a row is inflated, so a recycled row skips findViewById.
     */
    private class ViewHolder {
        View headerLayout;
        TextView headerText;
        CircleImageView avatar;
        TextView nameText;
        TextView distanceText;
        TextView departText;
        TextView statusText;
        TextView abnormalText;
        TextView labelText;

        View topLine;
        View bottomLine;
    }

}
