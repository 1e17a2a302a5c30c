/*
 * Backs a list with one row for each CheckDetail. Each row has a title line and, below it, one
 * text line for each approval step. getView reuses recycled rows through a ViewHolder stored as
 * the row's tag. It then clears and refills the step container, so a recycled row shows only its
 * current item's steps. items and context are public fields, and getCount and getView read the
 * list the caller passed in.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.entity.CheckDetail;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by the constructor argument, so passing null makes getCount
     * throw.
     */
    public List<CheckDetail> items = new ArrayList<CheckDetail>();
    public Context context;

    public ScheduleListAdapter(Context context, List<CheckDetail> items) {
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
        // The row id is just the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        if (convertView == null) {
            // Child views are looked up only when a row is first inflated. They are cached in the
            // tag, so recycled rows skip findViewById.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.wq_newkaoqin_my_schedule_list_item, null);
            vh = new ViewHolder();
            vh.title = (TextView) convertView.findViewById(R.id.wnsi_tv_title);
            vh.content = (LinearLayout) convertView.findViewById(R.id.wnsi_ll_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        CheckDetail detail = items.get(position);
        // Title and subtitle are joined by four spaces, so title "A" and subtitle "B" give "A
        // B". String concatenation prints a null part as "null".
        vh.title.setText(detail.title + "    " + detail.subtitle);

        // The step container is always cleared, so a recycled row keeps no lines of its old item;
        // it is rebuilt only when there are steps.
        vh.content.removeAllViews();
        if (detail.steps != null && detail.steps.size() > 0) {
            for (int i = 0; i < detail.steps.size(); i++) {
                CheckDetail.Step step = detail.steps.get(i);
                TextView child = new TextView(context);
                // Each step becomes a line like "X:  09:00 ~ ok", built from approver, time and
                // comment.
                child.setText(step.approver + ":  " + step.time + " ~ " + step.comment);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 12 dip top margin is converted to pixels for the screen density and separates
                // each step line from the one above.
                lp.setMargins(0, StringUtils.dip2px(context, 12.0F), 0, 0);
                vh.content.addView(child, lp);
            }
        }
        return convertView;
    }

    /**
     * Caches the title and step container of one inflated row.
     */
    class ViewHolder {
        public TextView title;
        public LinearLayout content;
    }
}
