package com.wellavan.lightapp.product.listener;

/**
 * Callback of a value looked up for an input field (a price, say): onStart before the lookup,
 * then onSuccess or onFailure with the server's text.
 */
public interface InputCallback {

	void onStart();

	void onSuccess(String result);

	void onFailure(String result);
}
