package com.wellavan.lightapp.product.widget;

import android.widget.EditText;

/**
 * 数字输入监听（product.listener.NumberInputWatcher 的另一名称，车销收款页这样引用）；
 * 输入框可在构造后用 attach 指定。
 */
public class NumberInputWatcher extends com.wellavan.lightapp.product.listener.NumberInputWatcher {

	public NumberInputWatcher(double minValue, double maxValue, EditText editText, String minTip, String maxTip) {
		super(minValue, maxValue, editText, minTip, maxTip);
	}

	public NumberInputWatcher(double maxValue, EditText editText, String maxTip) {
		super(maxValue, editText, maxTip);
	}
}
