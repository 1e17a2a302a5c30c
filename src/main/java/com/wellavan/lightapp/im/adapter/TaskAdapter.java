/*
 * Binds to-do messages to list rows with a coloured type badge, name, time and title, greying rows
 * already read. In selection mode each row shows a checkbox. Selection lives in each ImMessage's
 * selected flag, and the adapter reports the number of flagged items to a SelectionListener
 * whenever a checkbox changes, or when notifyDataSetChanged runs in selection mode. Turning
 * selection mode on or off clears every flag.
 */
package com.wellavan.lightapp.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.hyphenate.util.DateUtils;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.lightapp.im.domain.ImMessage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaskAdapter extends BaseListAdapter {
    /**
     * The caller's list; its items carry the selection state, so selection changes are visible to
     * the caller.
     */
    private List<ImMessage> items;
    private boolean selectionMode = false;

    public TaskAdapter(Context context, List<ImMessage> allTask) {
        super(context);
        this.items = allTask;
    }

    /**
     * Maps type codes "1" to "8" to a badge colour and label; a null or unknown type gets the
     * default colour and the fallback label.
     */
    private void setTypeBadge(NoticeMessage message, TextView iconView) {
        if ("4".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_3dccbe);
            iconView.setText("订单");
        } else if ("2".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_ffb212);
            iconView.setText("日报");
        } else if ("3".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_9a88ba);
            iconView.setText("任务");
        } else if ("1".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_3dccbe);
            iconView.setText("审批");
        } else if ("5".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_3dccbe);
            iconView.setText("销量");
        } else if ("6".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_91c66a);
            iconView.setText("拜访");
        } else if ("7".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_ffb535);
            iconView.setText("旺店");
        } else if ("8".equals(message.getType())) {
            iconView.setBackgroundResource(R.drawable.shape_circular_3dccbe);
            iconView.setText("促销");
        }else{
        	iconView.setBackgroundResource(R.drawable.shape_circular_3dccbe);
        	iconView.setText("其他");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_daibanrenwu_item;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        ImMessage item = items.get(position);
        TextView iconView = (TextView) holder.findView(view, R.id.imageView1);
        TextView tv1 = (TextView) holder.findView(view, R.id.tv1);
        TextView tv2 = (TextView) holder.findView(view, R.id.tv2);
        TextView tvName = (TextView) holder.findView(view, R.id.tvName);
        TextView tvDep = (TextView) holder.findView(view, R.id.tvDep);
        TextView tvTime = (TextView) holder.findView(view, R.id.tvTime);
        TextView tvTitle = (TextView) holder.findView(view, R.id.tvTitle);
        CheckBox chk = (CheckBox) holder.findView(view, R.id.checkBox1);
        View half = (View) holder.findView(view, R.id.idi_half_line);
        View full = (View) holder.findView(view, R.id.idi_line);
        // Only the last row shows the full-width divider, and every other row shows the half line.
        if (position == items.size() - 1) {
            half.setVisibility(View.GONE);
            full.setVisibility(View.VISIBLE);
        } else {
            half.setVisibility(View.VISIBLE);
            full.setVisibility(View.GONE);
        }
        // A hidden checkbox keeps its old checked state, because it is refreshed from the item
        // only in selection mode.
        if (selectionMode) {
            chk.setVisibility(View.VISIBLE);
            chk.setChecked(item.selected);
        } else {
            chk.setVisibility(View.GONE);
        }
        // The listener only reports the count; it does not set the item's selected flag.
        chk.setOnCheckedChangeListener(new TaskCheckListener(this));
        // ImMessage is a NoticeMessage, so the badge reads the type through the NoticeMessage
        // getter.
        setTypeBadge(item, iconView);
        tvName.setText(item.getName());
        tvDep.setText(item.getDepartment());
        try {
            // Parses with the yyyy-MM-dd HH:mm:ss format, then lets the chat library's DateUtils
            // render the result; a parse failure leaves the time blank.
            tvTime.setText(DateUtils.getTimestampString(timeFormat.parse(item.getTime())));
        } catch (ParseException e) {
            tvTime.setText("");
            e.printStackTrace();
        }
        tvTitle.setText(item.getTitle());

        // A read flag of "1" greys every text; any other value, including null, uses the darker
        // colours.
        if ("1".equals(item.getReadFlag())) {
            tvTitle.setTextColor(Color.parseColor("#b3b3b3"));
            tv1.setTextColor(Color.parseColor("#b3b3b3"));
            tv2.setTextColor(Color.parseColor("#b3b3b3"));
            tvName.setTextColor(Color.parseColor("#b3b3b3"));
            tvDep.setTextColor(Color.parseColor("#b3b3b3"));
            tvTime.setTextColor(Color.parseColor("#b3b3b3"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#808080"));
            tv1.setTextColor(Color.parseColor("#1a1a1a"));
            tv2.setTextColor(Color.parseColor("#1a1a1a"));
            tvName.setTextColor(Color.parseColor("#1a1a1a"));
            tvDep.setTextColor(Color.parseColor("#1a1a1a"));
            tvTime.setTextColor(Color.parseColor("#808080"));
        }
        // These three views stay hidden whatever was set on them.
        tv1.setVisibility(View.GONE);
        tv2.setVisibility(View.GONE);
        tvDep.setVisibility(View.GONE);
        return view;
    }

    public ImMessage getTask(int position) {
        return items.get(position);
    }

    /**
     * Package-private so TaskCheckListener can reach it; it may stay null.
     */
    SelectionListener countListener;

    public void setCountListener(SelectionListener countListener) {
        this.countListener = countListener;
    }

    public void setSelectionMode(boolean enabled) {
        // Changing the mode clears all selections but doesn't refresh the list itself.
        this.selectionMode = enabled;
        deselectAll();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public List<ImMessage> getSelectedItems() {
        // Builds a new list in display order on each call, so each count costs one pass over all
        // items.
        List<ImMessage> selection = new ArrayList<>();
        for (ImMessage item : items) {
            if (item.selected) selection.add(item);
        }
        return selection;
    }

    public void selectAll() {
        // Like deselectAll, this only sets flags; the count is reported on the next
        // notifyDataSetChanged in selection mode.
        for (ImMessage item : items) {
            item.selected = true;
        }
    }

    public void deselectAll() {
        for (ImMessage item : items) {
            item.selected = false;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTask(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reports the count before the redraw, and only in selection mode with a listener set.
        if (selectionMode && countListener != null)
            countListener.onSelectedCountChanged(getSelectedItems().size());
        super.notifyDataSetChanged();
    }

    public static interface SelectionListener {
        void onSelectedCountChanged(int total);
    }

    /**
     * Declared after the methods, but as a field initializer it is set before the constructor body
     * runs.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
}
