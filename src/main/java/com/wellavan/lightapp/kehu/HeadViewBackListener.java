/*
 * Answers the back action of the customer-selection header by calling the activity's back with
 * null, where a list click passes the chosen CustomerInfo instead.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.kehu.view.CustomerSelectHeadView;

/**
 * 客户选择：返回
 */
class HeadViewBackListener implements CustomerSelectHeadView.HeadBackListener {
	final OfflineCmSelectActivity activity;
	
	HeadViewBackListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onBack() {
    	activity.back(null);
    }
}
