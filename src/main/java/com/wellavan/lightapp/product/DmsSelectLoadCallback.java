/*
 * Sets up the DMS select screen once offline data has loaded: code 2 shows the
 * update_offline_failure toast and closes the screen, and any other code builds it.
 */
package com.wellavan.lightapp.product;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DmsSelectLoadCallback implements CustomerLoader.LoadCallback {
	final BaseProductSelectActivityDMS owner;

	DmsSelectLoadCallback(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.showProgressDialog("");
	}

	@Override
	public void onResult(int code) {
		if (code == 2) {
			owner.showToast(owner.getString(R.string.update_offline_failure));
			owner.finish();
		} else {
			// The filter limit is set to 60 before any setup runs. Setup then goes in a fixed
			// order: handler, views, listeners, tree, product count for index 0, adapter, first
			// reload and onInit.
			owner.params.filter.limit = "60";
			owner.initializeHandler();
			owner.initViews();
			owner.bindListeners();
			owner.initTree();
			owner.loadProductCount(0);
			owner.initAdapter();
			owner.reloadList(false);
			owner.onInit();
		}

	}

}
