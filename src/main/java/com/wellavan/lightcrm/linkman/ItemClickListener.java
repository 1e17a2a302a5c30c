/*
 * Opens the detail screen for a tapped contact, passing the contact and whether its id is marked
 * "1" in the activity's account map.
 */
package com.wellavan.lightcrm.linkman;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightcrm.linkman.list.LinkmanItem;

class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CMLinkManSearchActivity activity;

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		// List position i is read as item i - 1, so position 1 opens the first contact; the check
		// stops positions past the end of the list.
		if (i - 1 < activity.linkManList.size()) {
			LinkmanItem linkmanitem = (LinkmanItem) activity.linkManList.get(i - 1);
			Intent intent = new Intent(activity,
					CMLinkManDetailActivity.class);
			intent.putExtra("linkman", linkmanitem);
			boolean isOpened = "1"
					.equals(activity.existingIds.get(linkmanitem.id));
			intent.putExtra("openaccount", isOpened);
			activity.startActivity(intent);
		}
	}

	ItemClickListener(CMLinkManSearchActivity cmlinkmansearchactivity) {
		activity = cmlinkmansearchactivity;
	}
}
