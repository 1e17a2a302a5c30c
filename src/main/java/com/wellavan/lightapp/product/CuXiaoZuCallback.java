/*
 * Text callback for CuXiaoZuDetailActivity that reacts only to input: a non-empty result refreshes
 * the owner's item views, while clear and submit do nothing.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.listener.OnTextListener;

class CuXiaoZuCallback implements OnTextListener {
	final CuXiaoZuDetailActivity owner;

	CuXiaoZuCallback(CuXiaoZuDetailActivity owner) {
		this.owner = owner;
	}

	/**
	 * (non-Javadoc)
	 * @see com.wellavan.lightapp.product.listener.OnTextListener#onClear()
	 */
	@Override
	public void onClear() {

	}

	/**
	 * (non-Javadoc)
	 * @see com.wellavan.lightapp.product.listener.OnTextListener#onSubmit(java.lang.String)
	 */
	@Override
	public void onSubmit(String result) {

	}

	/**
	 * (non-Javadoc)
	 * @see com.wellavan.lightapp.product.listener.OnTextListener#onInput(java.lang.String)
	 */
	@Override
	public void onInput(String result) {
		// Input that StringUtils.isEmpty reports as empty leaves the views as they are.
		if (!StringUtils.isEmpty(result)) {
			owner.refreshItemViews();
		}
	}
}
