package com.wellavan.lightapp.product.listener;

/**
 * Callback of a favourite (collection) change: onStart before it is sent, onSuccess with the
 * result or onFailure, then onFinish in both cases.
 */
public interface CollectionCallback {

	void onStart();

	void onSuccess(Object result);

	void onFailure();

	void onFinish();
}
