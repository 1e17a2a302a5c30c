/*
 * Opens CMLinkManDetailActivity for the tapped contact, passing the item and whether its
 * accountMap entry is "1".
 */
package com.wellavan.lightcrm.linkman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightcrm.linkman.list.LinkmanItem;

class LinkManItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CMLinkManActivity activity;

    LinkManItemClickListener(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is shifted by one, so position 1 maps to index 0 of linkManList.
        int pos = position - 1;
        LinkmanItem linkman = (LinkmanItem) activity.linkManList.get(pos);

        Intent tmpIntent = new Intent(activity.context, CMLinkManDetailActivity.class);

        tmpIntent.putExtra("linkman", linkman);
        // A contact missing from accountMap is passed as false.
        tmpIntent.putExtra("openaccount", "1".equals(activity.accountMap.get(linkman.id)));
        activity.startActivity(tmpIntent);

    }
}
