/*
 * Keeps a floating section label in step with the province list while it scrolls.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AbsListView;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.NamedText;

class ProvinceScrollListener extends CustomListview.OnScrollListener {
	final CMCreditProvinceActivity activity;

	ProvinceScrollListener(CMCreditProvinceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// Subtracting the header count turns the list position into an adapter index. With one
		// header and firstVisibleItem 0 this gives -1, and the label hides.
		int position = firstVisibleItem - activity.listView.getHeaderViewsCount();
		if (position >= 0) {
			// A null item also hides the label.
			NamedText zl = (NamedText) activity.adapter.getItem(position);
			if (zl != null) {
				activity.labelLayout.setVisibility(View.VISIBLE);
				// The label shows the first character of the item's key in upper case; a key of
				// "bj" shows "B".
				activity.labelText.setText("" + zl.key.toUpperCase().substring(0, 1));
			} else {
				activity.labelLayout.setVisibility(View.GONE);
			}
		} else {
			activity.labelLayout.setVisibility(View.GONE);
		}
	}

}
