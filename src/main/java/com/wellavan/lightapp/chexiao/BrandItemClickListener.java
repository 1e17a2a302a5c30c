/*
 * Applies a brand picked from the filter popup. The item's label becomes the brand text, except
 * that the all item shows a fixed string instead. The item's name goes into the tag, then the
 * popup closes and the search reruns.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.adapter.FilterAdapter;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final CheLiangKuCunActivity activity;

	BrandItemClickListener(CheLiangKuCunActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast throws ClassCastException if the list is backed by any adapter other than
		// FilterAdapter.
		SelectableItem item = ((FilterAdapter) parent.getAdapter())
				.getItemAt(position);

		if (activity.getString(R.string.home_all).equals(item.label)) {
			activity.brandTextView
					.setText(activity.getString(R.string.label_print_14));
		} else {
			activity.brandTextView.setText(item.label);
		}
		// The tag takes item.name even in the all case, where the displayed text is replaced.
		activity.brandTextView.setTag(item.name);

		activity.typePopup.dismissPopup();
		activity.searchEdit.setText(activity.searchEdit.getText()); // refresh
															// search
	}

}
