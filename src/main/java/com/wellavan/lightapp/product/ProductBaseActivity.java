package com.wellavan.lightapp.product;

import android.app.Activity;
import android.os.Bundle;

import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * Base of the older product screens (type picker, search): the screen as {@link #activity},
 * messages and the return of a selection to the screen that opened it.
 */
public class ProductBaseActivity extends WqBaseActivity {

	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
	}

	public void showMessage(int resId) {
		showToast(resId);
	}

	/** Returns what was picked to the screen that opened this one. */
	protected void confirmSelection() {
		setResult(RESULT_OK);
		finish();
	}

	protected void submit() {
		confirmSelection();
	}

	/** Redraws the count of products in the cart; screens with a cart badge override it. */
	protected void refreshCartCount() {
	}
}
