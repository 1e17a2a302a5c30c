/*
 * Clickable text span on the credit detail screen that opens the cockpit for the credit's linkId
 * and draws the link in a fixed blue without an underline.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellavan.base.login.fragment.ActivityNavigator;

class CreditDetailLinkSpan extends ClickableSpan {
	final CMCreditDetailActivity activity;

	CreditDetailLinkSpan(CMCreditDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		// The return target is kept as the tag of footerKeyView and is forwarded with the current
		// creditInfo.linkId.
		String returnTo = (String) activity.footerKeyView.getTag();
		ActivityNavigator.startCockpit(activity, activity.creditInfo.linkId, returnTo);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(Color.parseColor("#5892E7"));
		ds.setUnderlineText(false);
	}
}
