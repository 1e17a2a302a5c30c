/*
 * Opens the map for a tapped member row in TrackerListFragment, unless that member's status is
 * "4", which shows the not_open_locate toast instead.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightwork.tracker.model.TrackerLocation;

class TrackerItemClickListener implements AdapterView.OnItemClickListener{

	final TrackerListFragment fragment;
	
	TrackerItemClickListener(TrackerListFragment frag){
		this.fragment = frag;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Header rows are subtracted first: with 1 header, list position 3 becomes adapter item 2.
		// A negative result means a header was tapped, and nothing happens.
		position = position - fragment.mListView.getHeaderViewsCount();
		if (position >= 0) {
			TrackerLocation trackerLocation = fragment.mMemberListAdapter.getItemAt(position);
			if (trackerLocation != null && "4".equals(trackerLocation.status)) {
				CustomToast.showToast(fragment.getActivity(), fragment.getString(R.string.not_open_locate), 0);
			} else {
				fragment.openMap(trackerLocation, false);
			}
		}
	}

}
