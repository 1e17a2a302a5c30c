/*
 * Selects the cash row when tapped and resets the other three rows' labels and tags to their plain
 * state.
 */
package com.wellavan.lightapp.pay.view;

import android.view.View;

import com.welmerex.wellavan.client.R;

/**
 * @ClassName: XianjinClickListener
 * @Description:现金
 */

class XianjinClickListener implements View.OnClickListener{

    final PayTypeView payTypeView;

    XianjinClickListener(PayTypeView payTypeView) {
        this.payTypeView = payTypeView;
    }

    @Override
    public void onClick(View v) {
        // Calling this before the tags are cleared is harmless, because the cash case reads only
        // the cash account and none of the tags.
        payTypeView.selectPayType(R.id.rl_xianjin);
        payTypeView.moreText.setText(payTypeView.getContext().getString(R.string.more));
        payTypeView.moreText.setTag(null);
        payTypeView.weixinText.setText(payTypeView.getContext().getString(R.string.weixin));
        payTypeView.weixinText.setTag(null);
        payTypeView.alipayText.setText(payTypeView.getContext().getString(R.string.alipay));
        payTypeView.alipayText.setTag(null);
    }
}
