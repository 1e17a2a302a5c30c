/*
 * Applies a brand choice from the popup's FilterAdapter: it updates the brand label and tag,
 * closes the popup, reloads from page 1, then updates the checked marks in filterItems.
 */
package com.wellavan.lightapp.product;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.product.adapter.FilterAdapter;

class ItemSelectListener implements AdapterView.OnItemClickListener {
	final BaseProductSelectActivityDMS owner;

	ItemSelectListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		SelectableItem item = ((FilterAdapter) parent.getAdapter())
				.getItemAt(pos);
		// The home_all entry shows the label_print_14 text instead of its own label; the tag still
		// gets the item's name.
		if (owner.getString(R.string.home_all).equals(item.label)) {
			owner.brandView.setText(owner.getString(R.string.label_print_14));
		} else {
			owner.brandView.setText(item.label);
		}
		owner.brandView.setTag(item.name);
		owner.popupWindow.dismissIfShowing();
		owner.params.filter.page = "1";
		owner.reloadList();
		// Matching is by name, so every filter item with that name is checked and all others are
		// cleared.
		for (SelectableItem i : owner.filterItems) {
			if (i.name.equals(item.name)) {
				i.setChecked(true);
			} else {
				i.setChecked(false);
			}
		}
	}
}
