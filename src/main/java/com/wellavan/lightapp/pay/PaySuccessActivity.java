/*
 * Shows a finished card payment: its amount, serial number and a button labelled from "btnContent"
 * or a default.
 */
package com.wellavan.lightapp.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

public class PaySuccessActivity extends WqBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success_layout);
		TextView tvje = (TextView) findViewById(R.id.tvje);
		TextView tvlsh = (TextView) findViewById(R.id.tvlsh);
		Button button1 = (Button) findViewById(R.id.button1);
		// skje is in cents
		tvje.setText("刷卡金额：  ¥"
				+ ProductPriceHelper.formatNumberFixed(
						"" + (getIntent().getLongExtra("skje", 0) / 100d),
						ProductPriceHelper.getAmountDecimalMaxLength(), true));
		tvlsh.setText("交易流水号：  " + getIntent().getStringExtra("lsh"));
		// A missing or empty "btnContent" falls back to the default label.
		button1.setText(!TextUtils.isEmpty(getIntent().getStringExtra(
				"btnContent")) ? getIntent().getStringExtra("btnContent")
				: "查看销售单");
		button1.setOnClickListener(new PaySuccessCloseListener(
				PaySuccessActivity.this));
	}

}
