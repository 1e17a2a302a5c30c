/*
 * Confirm callback for the cart's reset prompt: on confirm it empties the cart's items, drops the
 * attached photos and then recomputes the summary, and cancel leaves everything as it was.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.view.ActionListener;

class CartActionListener implements ActionListener
{
	final SKUCartActivity cartActivity;

	CartActionListener(SKUCartActivity act)
	{
		cartActivity = act;
	}

	@Override
	public void onConfirm()
	{
        ProductCartManager.getInstance().clearItems();
        cartActivity.photoPreview.clearPhotos();
        cartActivity.updateSummary();
	}

	/**
	 * Cancelling is deliberately a no-op, so the cart, photos and summary stay unchanged.
	 */
	@Override
	public void onCancel()
	{
	}
}
