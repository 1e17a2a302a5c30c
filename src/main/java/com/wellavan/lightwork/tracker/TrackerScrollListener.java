/*
 * Keeps a floating letter label in step with scrolling. The first visible member, counted after
 * the header rows, sets the label to the first character of its extraField. In every other case
 * the label is hidden.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightwork.tracker.model.TrackerLocation;

class TrackerScrollListener implements AbsListView.OnScrollListener{
	final TrackerListFragment fragment;
	
	TrackerScrollListener(TrackerListFragment frag){
		this.fragment = frag;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Example: with 1 header and firstVisibleItem 0, the index becomes -1, so the label is
		// hidden.
		firstVisibleItem = firstVisibleItem
				- fragment.mListView.getHeaderViewsCount();
		if (firstVisibleItem >= 0) {
			TrackerLocation trackerLocation = fragment.mMemberListAdapter.getItemAt(firstVisibleItem);
			// The label stays hidden when no item exists at that index or when the top row is the
			// logged-in user, whose id matches getPersonUserId.
			if (trackerLocation != null && !trackerLocation.id
							.equals(LoginConfig.getInstance().getPersonUserId(
									ExmobiApp.getInstance().getApplicationContext()))) {
				// extraField must be non-empty here, because charAt(0) throws on an empty string.
				fragment.mRootView.findViewById(R.id.llLabel).setVisibility(
						View.VISIBLE);
				((TextView) fragment.mRootView.findViewById(R.id.tvTrackerLabel))
						.setText(String.valueOf(trackerLocation.extraField
								.charAt(0)));
				return;
			}
		}
		fragment.mRootView.findViewById(R.id.llLabel).setVisibility(View.GONE);
	}

}
