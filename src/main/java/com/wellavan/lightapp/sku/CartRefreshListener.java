/*
 * Recomputes the cart summary whenever the item selection in the cart list changes.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.product.adapter.SelectionChangeListener;

class CartRefreshListener implements SelectionChangeListener
{
	final SKUCartActivity cartActivity;
	
	CartRefreshListener(SKUCartActivity act)
	{
		cartActivity = act;
	}

	@Override
	public void onSelectionChanged()
	{
		cartActivity.updateSummary();
	}
}
