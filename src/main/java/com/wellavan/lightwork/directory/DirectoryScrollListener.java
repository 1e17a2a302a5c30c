/*
 * Keeps the floating letter label above the directory list in step with the first visible row
 * while scrolling.
 */
package com.wellavan.lightwork.directory;

import android.view.View;
import android.widget.AbsListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

class DirectoryScrollListener extends CustomListview.OnScrollListener{
	
	final DirectoryActivity activity;
	
	DirectoryScrollListener(DirectoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
			// firstVisibleItem counts header rows, so subtracting them gives an adapter index. The
			// index is negative while a header is still on top, which hides the label and the
			// divider line.
			int firstIndex = firstVisibleItem - activity.listView.getHeaderViewsCount();
			if (firstIndex >= 0) {
				EmployeeInfo data = activity.adapter.getItemAt(firstIndex);
				// Only rows whose sortWeight is exactly 99999.0 show the label with their
				// sortLetter; any other weight hides it.
				if (data.sortWeight != 99999.0) {
					activity.labelView.setVisibility(View.GONE);
					activity.findViewById(R.id.line).setVisibility(View.GONE);
				} else {
					activity.labelView.setVisibility(View.VISIBLE);
					activity.labelView.setText(activity.adapter.getItemAt(firstIndex).sortLetter);
					activity.findViewById(R.id.line).setVisibility(View.VISIBLE);
				}
			} else {
				activity.labelView.setVisibility(View.GONE);
				activity.findViewById(R.id.line).setVisibility(View.GONE);
			}
	}
}
