/*
 * Feeds a list of contacts. Each row shows the name, mobile and cmName fields, with the current
 * keyword tinted orange. When letter headers are on, a row also gets a title with its sort letter
 * wherever that letter differs from the row before. Callers change state through setItems,
 * setKeyword and setShowLetterHeader; none of these refresh the list, and getView reads the new
 * values only on the next bind. Rows are recycled through a LinkmanViewHolder kept in the view's
 * tag, so getView sets every visibility on each bind instead of relying on the layout defaults.
 */
package com.wellavan.lightcrm.linkman.adapter;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

public class LinkmanAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to LinkManItem on read; a null list gives a count of zero.
     */
    private ArrayList items;

    private String keyword = "";
    private boolean showLetterHeader = false;

    public LinkmanAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    //根据首字母定位第一个匹配项的位置
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased first sortLetter character equals section as a
        // char code, so section 66 matches sortLetter "b"; returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            LinkManItem item = (LinkManItem) items.get(i);
            String sortLetter = item.sortLetter;
            char firstChar = sortLetter.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setShowLetterHeader(boolean showLetterHeader) {
        this.showLetterHeader = showLetterHeader;
    }

    public SpannableStringBuilder highlightKeyword(String str) {
        SpannableStringBuilder ss = new SpannableStringBuilder(str);
        // Returns the text unstyled when there is no keyword or the keyword does not occur;
        // matching is case-sensitive.
        if (TextUtils.isEmpty(keyword) || str == null || !str.contains(keyword)) {
            return ss;
        }
        // Only the first occurrence is tinted: for "13813" and keyword "13", start is 0 and end is
        // 2.
        int start = str.indexOf(keyword);
        int end = start + keyword.length();

        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#ff9008"));
        ss.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return ss;
    }


    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (items != null) {
            return (LinkManItem) items.get(i);
        }

        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LinkmanViewHolder holder;

        if (view == null) {
            holder = new LinkmanViewHolder(this);
            view = inflater.inflate(R.layout.linkman_item_layout, null);
            holder.nameView = (TextView) view.findViewById(R.id.lm_name);
            holder.mobileView = (TextView) view.findViewById(R.id.lm_mobile);
            holder.cmNameView = (TextView) view.findViewById(R.id.lm_cm_name);
            holder.bottomLine = view.findViewById(R.id.lm_bottom_line);
            holder.bottomLineLong = view.findViewById(R.id.lm_bottom_line_long);
            holder.titleLayout = (LinearLayout) view.findViewById(R.id.lm_item_title);
            holder.letterTop = view.findViewById(R.id.lm_letter_top);
            holder.letterBottom = view.findViewById(R.id.lm_letter_bottom);
            holder.titleLetter = (TextView) view.findViewById(R.id.lm_title_letter);
            view.setTag(holder);

        } else {
            holder = (LinkmanViewHolder) view.getTag();
        }

        LinkManItem item = (LinkManItem) items.get(i);
        // Empty fields get a plain empty string instead of a span.
        holder.nameView.setText(TextUtils.isEmpty(item.name) ? "" : highlightKeyword(item.name));
        holder.mobileView.setText(TextUtils.isEmpty(item.mobile) ? "" : highlightKeyword(item.mobile));
        holder.cmNameView.setText(TextUtils.isEmpty(item.cmName) ? "" : highlightKeyword(item.cmName));


        // The last row gets the long divider and every other row the short one; header mode below
        // may hide the short one again.
        if (i != items.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomLineLong.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomLineLong.setVisibility(View.VISIBLE);
        }

        if (showLetterHeader) {

            // The first row always starts a letter group, so its title shows, and letterTop stays
            // hidden because nothing sits above it.
            if (i == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleLetter.setText(item.sortLetter);
                holder.letterTop.setVisibility(View.GONE);

            } else {
                LinkManItem lastItem = (LinkManItem) items.get(i - 1);

                // A header appears only where the letter changes, so headers come out right only
                // when equal letters are adjacent.
                if (lastItem.sortLetter.equals(item.sortLetter)) {
                    holder.titleLayout.setVisibility(View.GONE);
                } else {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.titleLetter.setText(item.sortLetter);
                }
                holder.letterTop.setVisibility(View.VISIBLE);

                // Inside a group the short divider stays; a row whose next neighbour has another
                // letter loses it. The last row keeps the long line set above.
                if (i < items.size() - 1) {
                    LinkManItem nextItem = (LinkManItem) items.get(i + 1);

                    if (item.sortLetter.equals(nextItem.sortLetter)) {
                        holder.bottomLine.setVisibility(View.VISIBLE);
                    } else {
                        holder.bottomLine.setVisibility(View.GONE);
                    }
                }

            }

        } else {
            // A recycled view may still show a header from an earlier bind, so the title is hidden
            // explicitly.
            holder.titleLayout.setVisibility(View.GONE);
        }


        return view;
    }
}
