/*
 * Callback for an operation started from a product list page. It shows loading only when the
 * page's context is a ProductCollectionActivityNew, marks the shared cart manager dirty on
 * success, does nothing on failure and refreshes the page's list on finish.
 */
package com.wellavan.lightapp.product;

import com.wellavan.lightapp.product.listener.CollectionCallback;

class ProductBaseOperationListener implements CollectionCallback {

	final ProductBaseActivityNew activity;

	ProductBaseOperationListener(ProductBaseActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if(activity.context instanceof ProductCollectionActivityNew){
			activity.showLoading("");
		}
	}

	@Override
	public void onSuccess(Object result) {
		ProductCartManager.getInstance().setDirty(true);
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {
		activity.refreshList();
	}
}
