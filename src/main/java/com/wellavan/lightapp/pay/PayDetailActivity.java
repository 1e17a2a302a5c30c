/*
 * Shows one payment record, passed as the Serializable "pay" extra, in five label rows. When the
 * record is missing, it shows a toast and closes.
 */
package com.wellavan.lightapp.pay;

import android.os.Bundle;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.pay.payment.PayInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.LabelViewV;

public class PayDetailActivity extends WqBaseActivity {

    private TitleBar titleBar;
    private LabelViewV remarkView, orderNoView, payModeView, amountView, dateView;
    private PayInfo payInfo;

    private void showDetail() {
        // The missing-record branch does nothing after finish, so no view is touched.
        if (payInfo == null) {
            showToast("查看详情失败!");
            finish();
        } else {
            titleBar.titleText.setText("收款单详情");
            titleBar.leftButton.setOnClickListener(new PayDetailCloseListener(PayDetailActivity.this));
            titleBar.rightContainer.setVisibility(View.GONE);
            orderNoView.setLabel("收款单号");
            orderNoView.setContent(payInfo.id);
            dateView.setLabel("收款日期");
            // The date row is filled from payInfo.payName.
            dateView.setContent(payInfo.payName);
            amountView.setLabel("收款金额");
            // amount is turned into a string by concatenation and padded to
            // getAmountDecimalMaxLength decimals, with a "¥" prefix.
            amountView.setContent("¥" + ProductPriceHelper.formatNumberFixed(payInfo.amount + "", ProductPriceHelper.getAmountDecimalMaxLength(), true));

            payModeView.setLabel("收款方式");
            payModeView.setContent(payInfo.getTypeName());

            remarkView.setLabel("备注");
            remarkView.setContent(payInfo.remark);
        }
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        remarkView = (LabelViewV) findViewById(R.id.lvbz);
        orderNoView = (LabelViewV) findViewById(R.id.lvdh);
        payModeView = (LabelViewV) findViewById(R.id.lvfs);
        amountView = (LabelViewV) findViewById(R.id.lvje);
        dateView = (LabelViewV) findViewById(R.id.lvrq);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_detail_layout);
        // Read before findViews and showDetail, because showDetail branches on it.
        payInfo = (PayInfo) getIntent().getSerializableExtra("pay");
        findViews();
        showDetail();
    }

}
