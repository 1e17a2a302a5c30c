/*
 * Shows a paid amount and transaction serial taken from the "amount" and "lsh" extras, with a
 * title bar. PayCodeActivity opens it under request code 1000. Both the title bar's back button
 * and button1 get a listener holding this activity.
 */
package com.wellavan.lightapp.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

public class PaySuccessDetailActivity extends WqBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_success_detail_layout);
        final TitleBar tb1 = (TitleBar) findViewById(R.id.titileBar);
        tb1.leftButton.setOnClickListener(new PaySuccessDetailCloseListener(PaySuccessDetailActivity.this));
        tb1.titleText.setText(PaySuccessDetailActivity.this.getString(R.string.trade_detail));
        tb1.helpIcon.setVisibility(View.GONE);
        tb1.rightContainer.setVisibility(View.GONE);
        TextView tvje = (TextView) findViewById(R.id.tvAmount);
        TextView tvlsh = (TextView) findViewById(R.id.tvlsh);
        Button button1 = (Button) findViewById(R.id.button1);
        // amount is the string passed by PayCodeActivity. It is formatted to
        // getAmountDecimalMaxLength decimals without first removing commas.
        tvje.setText("¥" + ProductPriceHelper.formatNumberFixed(getIntent().getStringExtra("amount"), ProductPriceHelper.getAmountDecimalMaxLength(), true));
        tvlsh.setText(PaySuccessDetailActivity.this.getString(R.string.deal_lsh) + getIntent().getStringExtra("lsh"));

        button1.setOnClickListener(new PaySuccessDetailBackListener(PaySuccessDetailActivity.this));

    }

}
