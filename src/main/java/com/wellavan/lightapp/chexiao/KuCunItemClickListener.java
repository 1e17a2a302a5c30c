/*
 * Applies the picked filter option. It shows the option's label, stores the option's name as the
 * filter tag, closes the popup and runs the search again.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.adapter.FilterAdapter;

/**
 * 库存筛选下拉选项点击监听。
 */
class KuCunItemClickListener implements AdapterView.OnItemClickListener {

	final CheLiangKuCunActivity activity;
	KuCunItemClickListener(CheLiangKuCunActivity activity) { this.activity = activity; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FilterAdapter adapter = (FilterAdapter) parent.getAdapter();
		SelectableItem item = adapter.getItemAt(position);
		activity.filterTextView.setText(item.label);
		// An option with an empty name, such as the all entry, shows the select prompt instead of
		// its label.
		if (StringUtils.isEmpty(item.name)) {
			activity.filterTextView.setText(activity.getString(R.string.share_str_customrshare_select));
		} else {
			activity.filterTextView.setText(item.label);
		}
		// The search reads the tag, not the displayed text, as the filter value.
		activity.filterTextView.setTag(item.name);

		activity.brandPopup.closePopup();
		// Setting the text to its own value fires the search box's text watchers, which reload the
		// stock list with the new tag.
		activity.searchEdit.setText(activity.searchEdit.getText());
	}
}
