package com.wellavan.lightapp.order;

import android.app.Activity;

import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.ProductSelectManager;

/**
 * Base of the order screens: keeps the screen as {@link #activity} for the listeners that start
 * other screens from it, and the order form cache that is kept per customer while an order is
 * being written.
 */
public class OrderBaseActivity extends WqBaseActivity {

	protected Activity activity;

	/** Sets up what the order screens share; called from onCreate before anything else uses it. */
	protected void initActivity() {
		activity = this;
		initializeHandler();
	}

	/** Forgets the order forms kept per customer (the cart itself stays). */
	protected void clearOrderCache() {
		ProductSelectManager.getInstance().orderMap.clear();
	}

	protected void setLoading(boolean loading) {
		if (loading) {
			showLoading("");
		} else {
			hideLoading();
		}
	}
}
