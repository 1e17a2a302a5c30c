/*
 * Recomputes the cart summary whenever the photo count reported by the preview changes.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.view.PicSizeChangeListener;

class CartReloadListener implements PicSizeChangeListener
{
	final SKUCartActivity cartActivity;
	
	CartReloadListener(SKUCartActivity act)
	{
		cartActivity = act;
	}
	
	@Override
	public void onPicSizeChanged()
	{
		cartActivity.updateSummary();
	}
}
