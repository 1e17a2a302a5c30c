package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 车销页面的基类.
 */
public class CXBaseActivity extends WqBaseActivity {

	/**
	 * Shows a short message to the user, the way the van-sales screens report a refused input or
	 * a missing parameter; it goes through the same toast as showToast.
	 */
	public void showMessage(String message) {
		showToast(message);
	}
}
