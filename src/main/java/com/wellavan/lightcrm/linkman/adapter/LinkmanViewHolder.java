/*
 * Holds the row views that LinkmanAdapter.getView finds once per inflated row and stores in the
 * view's tag, so recycled rows skip the lookups.
 */
package com.wellavan.lightcrm.linkman.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinkmanViewHolder {

    final LinkmanAdapter adapter;


    TextView nameView;
    TextView mobileView;
    TextView cmNameView;
    View bottomLine;
    View bottomLineLong;

    LinearLayout titleLayout;
    TextView titleLetter;
    View letterTop;
    View letterBottom;

    public LinkmanViewHolder(LinkmanAdapter adapter) {
        this.adapter = adapter;
    }

}
