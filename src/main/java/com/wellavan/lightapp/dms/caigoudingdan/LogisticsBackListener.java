/*
 * Click handler that calls the logistics records screen's back() method.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.view.View;

class LogisticsBackListener implements View.OnClickListener {
	final DMSLogisticsRecordsActivity activity;
	
	LogisticsBackListener(final DMSLogisticsRecordsActivity activity) {
        super();
        this.activity = activity;
    }
	
	@Override
    public void onClick(View view) {
        this.activity.back();
    }
}
