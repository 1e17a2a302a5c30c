/*
 * Follows a price-code step for the DMS select screen. On input it saves when it ran and for which
 * cmId, rebuilds the types and sets the price filter. It then searches by the preset tag,
 * auto-opens one type, or reloads the list.
 */
package com.wellavan.lightapp.product;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.product.listener.OnTextListener;

import java.util.ArrayList;

class CmpriceCallback implements OnTextListener {
	final BaseProductSelectActivityDMS owner;

	CmpriceCallback(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onClear() {
		owner.dismissProgressDialog();
		owner.listView.showEmptyMessage("");
	}

	@Override
	public void onInput(String result) {
		ArrayList<KeyValueItem> items = new ArrayList<KeyValueItem>();
		// The current time in milliseconds and the cmId are stored as text, as two key-value items
		// written in one call.
		items.add(new KeyValueItem("last_update_cmprice_time",(System.currentTimeMillis()+"")));
		items.add(new KeyValueItem("last_update_cmprice_cmid", owner.params.cmId));
		AppHelper.saveValues(owner.mContext,
				items);
		owner.initTypes();
		// The result becomes the price filter only when price codes are in use; otherwise the
		// filter is emptied so an earlier code does not carry over.
		if (owner.params.usePriceCode) {
			owner.params.filter.cmPrice = result;
		} else {
			owner.params.filter.cmPrice = "";
		}
		owner.clearSearch();
		owner.params.filter.page = "1";
		if (!TextUtils.isEmpty(owner.params.tag)) {
			owner.searchEdit.setText(owner.params.tag);
		} else if (owner.params.showRecent && owner.params.showCode && !owner.hasAutoSelected) {
			owner.hasAutoSelected = true;
			int pos = 1;
			owner.typeListView.performItemClick(
					owner.typeListView.getAdapter().getView(pos, null, null),
					pos, owner.typeListView.getItemIdAtPosition(pos));
		} else {
			owner.reloadList();
		}
	}

	@Override
	public void onSubmit(String result) {
		owner.showToast(result);
		owner.back();
	}
}
