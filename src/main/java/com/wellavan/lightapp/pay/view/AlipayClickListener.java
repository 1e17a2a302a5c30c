/*
 * Handles a tap on the Alipay row of PayTypeView, choosing what to do by how many Alipay accounts
 * are loaded. One account is selected directly. Several open a selection screen whose result
 * PayTypeView.update picks out by alipayKey. None shows a tip dialog. The listener works through
 * PayTypeView's package-private text views, whose tags hold each row's chosen account.
 */
package com.wellavan.lightapp.pay.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.chexiao.model.OptionItem;
import com.wellavan.lightapp.kehu.view.SelectActivity;
import com.wellavan.lightapp.view.event.ResultEventCenter;

/**
 * @ClassName: AlipayClickListener
 * @Description:支付宝点击
 */
class AlipayClickListener implements View.OnClickListener{

    final PayTypeView payTypeView;


    AlipayClickListener(PayTypeView payTypeView) {
        this.payTypeView = payTypeView;
    }

    @Override
    public void onClick(View view) {

        // The single account goes on alipayText's tag and the other rows' labels and tags are
        // reset, because selectPayType reads the selected account from that tag.
        if(payTypeView.alipayAccounts.size() == 1) {
            payTypeView.moreText.setText(payTypeView.getContext().getString(R.string.more));
            payTypeView.moreText.setTag(null);
            payTypeView.weixinText.setText(payTypeView.getContext().getString(R.string.weixin));
            payTypeView.weixinText.setTag(null);
            payTypeView.alipayText.setText(payTypeView.getContext().getString(R.string.alipay));
            payTypeView.alipayText.setTag(payTypeView.alipayAccounts.get(0));

            payTypeView.selectPayType(R.id.rl_alipay);

        } else if(payTypeView.alipayAccounts.size() > 1) {
            // Registered before the screen starts so update() can receive the reply; update
            // removes the observer again once a reply arrives.
            ResultEventCenter.getInstance().addObserver(payTypeView);
            Intent intent = new Intent(payTypeView.getContext(), SelectActivity.class);
            intent.putExtra("itemsObject", payTypeView.alipayAccounts);
            // The current choice is sent so it can be preselected; it is absent when the tag is
            // null.
            if(payTypeView.alipayText.getTag() != null) {
                intent.putExtra("selectedItemObject", (OptionItem)payTypeView.alipayText.getTag());
            }
            intent.putExtra("returnTo", payTypeView.alipayKey);
            payTypeView.getContext().startActivity(intent);
        } else {
            //没有支付宝帐户
            new ConfirmDialog(payTypeView.getContext(), "",
                    payTypeView.getContext().getResources().getString(R.string.no_alipay_tips),
                    ConfirmDialog.TYPE_TIPS, null).show();
            return;
        }
    }
}
