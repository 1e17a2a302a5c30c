/*
 * Keeps a count field within its limits. After each edit it either cuts off a disallowed decimal
 * part or drops the last typed character. Only text that passes these checks is reported to the
 * view's listener and used to enable the minus and plus buttons.
 */
package com.wellavan.lightapp.product.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class CountTextWatcher implements TextWatcher {
	final DingHuoHuiCountView view;
	CountTextWatcher(DingHuoHuiCountView v)
	{
		view=v;
	}
	@Override
	public void afterTextChanged(Editable s) {
		// When no decimals are allowed, everything from the last dot on is dropped, so "12."
		// becomes "12".
		if (s.toString().contains(".") && ProductPriceHelper.getDecimalMaxLength() == 0) {
			view.setCount(s.toString().substring(0, s.toString().lastIndexOf(".")),true);
		} else if (s.toString().contains(".")
				&& s.toString().substring(s.toString().lastIndexOf(".")).length() - 1 > ProductPriceHelper
						.getDecimalMaxLength()||StringUtils.parseDouble(s.toString(),0.0)>view.maxCount) {
			// Because && binds tighter than ||, this runs for too many decimals or for any value
			// above maxCount. For example, with two decimals allowed, "1.234" becomes "1.23".
			view.setCount(s.toString().substring(0, s.toString().length() - 1),true);
		} else {
			// skipCountWatch suppresses the listener call, and it is cleared after every text that
			// passes the checks.
			if(view.listener!=null&&!view.skipCountWatch)
				view.listener.onCountChanged(s.toString(), view);
			view.skipCountWatch = false;
			double currentCount=StringUtils.parseDouble(s.toString(),0.0);
			// The minus button is enabled only strictly above minCount, and the plus button only
			// strictly below maxCount.
			if (currentCount>view.minCount)
				view.minusButton.setEnabled(true);
			else
				view.minusButton.setEnabled(false);
			if(currentCount<view.maxCount)
				view.plusButton.setEnabled(true);
			else
				view.plusButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
