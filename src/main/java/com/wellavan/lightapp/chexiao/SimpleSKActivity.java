package com.wellavan.lightapp.chexiao;

import android.os.Bundle;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.pay.PayActivity;
import com.wellavan.lightapp.pay.payment.PayConfig;

/**
 * 单据收款：按单据号、单据类型和欠款金额（"billId"、"billType"、"rsds"）打开收款页面.
 */
public class SimpleSKActivity extends PayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (!getIntent().hasExtra("payParam")) {
			PayConfig payConfig = new PayConfig();
			payConfig.billId = StringUtils.nullToEmpty(getIntent().getStringExtra("billId"));
			payConfig.billType = StringUtils.nullToEmpty(getIntent().getStringExtra("billType"));
			payConfig.amount = StringUtils.toDouble(getIntent().getStringExtra("rsds"), 0.0);
			getIntent().putExtra("payParam", payConfig);
		}
		super.onCreate(savedInstanceState);
	}
}
