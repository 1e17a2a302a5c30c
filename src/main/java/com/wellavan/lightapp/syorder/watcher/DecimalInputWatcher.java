/*
 * Watches a numeric EditText and keeps its text within a number of decimal places and a min and
 * max range. It trims the last typed character or replaces the text with the limit, then shows a
 * toast. Edits and toasts happen only while showHints is true. textAdjusted records whether the
 * latest text was changed or left unchecked as incomplete, and isTextAdjusted exposes it. If this
 * watcher is registered on editText, each setText call runs afterTextChanged again on the new
 * text.
 */
package com.wellavan.lightapp.syorder.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.wellavan.lightapp.product.handler.ProductPriceHelper;

/**
 * 限制小数
 * 
 */
public class DecimalInputWatcher implements TextWatcher {
	/**
	 * 是否显示toast提示
	 */
	private boolean showHints = true;
	
	/**
	 * Reset at the start of every afterTextChanged call, so it only ever describes the most recent
	 * change.
	 */
	private boolean textAdjusted;
	private EditText editText;
	private int decimalPlaces = 2;// 默认两位小数
	
	private double minValue,maxValue;
	private String minMessage,maxMessage;
	

	/**
	 * 
	 * @param minValue 最小值
	 * @param maxValue 最大值
	 * @param editText	EditText
	 * @param minMessage 低于最小值时的提示
	 * @param maxMessage 超过最大值时的提示
	 */
	public DecimalInputWatcher(double minValue, double maxValue, EditText editText,String minMessage ,String maxMessage) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.minMessage = minMessage;
		this.maxMessage = maxMessage;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		textAdjusted = false;
		if (!TextUtils.isEmpty(s)) {
			// A lone "-", "+" or "." cannot be parsed, so it is left as typed and only flagged.
			if ((s.toString().startsWith("-") || s.toString().startsWith("+") || s
					.toString().startsWith("."))) {
				if (s.toString().length() > 1) {
					checkInput(s);
				} else {
					textAdjusted = true;
				}
			} else {
				checkInput(s);
			}
		}
	}
	
	private void checkInput(Editable s) {

		// A single character followed by a point, such as "5." or "-.", is left unchecked. This
		// keeps a text like "-." away from the parse below, which would throw on it.
		if (s.toString().lastIndexOf(".") == 1
				&& s.toString().endsWith(".")) {
			// 只输入了一个小数点
			textAdjusted = true;
		} else {
			// There are too many decimals when the length minus the point's index exceeds
			// decimalPlaces + 1. For example, "1.234" gives 5 - 1 = 4, which is more than 3, so it
			// is trimmed to "1.23".
			if (s.toString().lastIndexOf(".") != -1
					&& ((s.toString().length() - s.toString()
							.lastIndexOf(".") > decimalPlaces + 1) || decimalPlaces <= 0)) {

				removeLastChar(s);

				if (showHints) {
					ProductPriceHelper.showToastMessage(
							"只能输入两位小数!", editText.getContext());
				}

				textAdjusted = true;
			} else {
				// A value below minValue is accepted while more typing could still reach it. For
				// example, with min 5, "3" passes because "35" is possible, but "0" is handled
				// here.
				if (Double.parseDouble(s.toString()) < minValue
						&& !canStillReachMin(s.toString())) {

					double lastNum = 0;
					try {
						// The text without its last character; a one-character text leaves "",
						// which fails to parse, so lastNum stays 0.
						lastNum = Double.parseDouble(""
								+ s.subSequence(0, s.length() - 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (lastNum > minValue) {
						removeLastChar(s);
					} else {
						if (showHints) {
							// Input type 2 is InputType.TYPE_CLASS_NUMBER, so an integer field
							// gets the limit without a fraction, such as "5" instead of "5.0".
							if (editText.getInputType() == 2) {
								editText.setText("" + (int) minValue); // 将数字替换
							} else {
								editText.setText("" + minValue); // 将数字替换
							}

							editText.setSelection(editText.getText()
									.length());
						}
					}
					if (showHints) {
						ProductPriceHelper.showToastMessage(
								minMessage, editText.getContext());
					}

					textAdjusted = true;
				} else if (Double.parseDouble(s.toString()) > maxValue) {

					double lastNum = 0;
					try {
						lastNum = Double.parseDouble(""
								+ s.subSequence(0, s.length() - 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Typing past the maximum only drops the last character, as in "250" with max
					// 100 becoming "25". The text is replaced by the limit only when the shortened
					// value still exceeds it, as with a pasted "5000" becoming "100".
					if (lastNum <= maxValue) {
						removeLastChar(s);
					} else {
						if (showHints) {
							if (editText.getInputType() == 2) {
								editText.setText("" + (int) maxValue); // 将数字替换
							} else {
								editText.setText("" + maxValue); // 将数字替换
							}

							editText.setSelection(editText.getText()
									.length());
						}
					}
					if (showHints) {
						ProductPriceHelper.showToastMessage(
								maxMessage, editText.getContext());
					}

					textAdjusted = true;
				}
			}
		}
	}
	
	/**
	 * 移除当前子串的最后一个字串
	 * @param s
	 */
	private void removeLastChar(Editable s){
		// The text changes only when editText exists and showHints is on, but the change is
		// flagged either way.
		if(editText != null && showHints){
			editText.setText(s.subSequence(0, s.length() - 1)); // 将数字替换
			editText.setSelection(editText.getText().length());
		}
		textAdjusted = true;
	}
	
	/**
	 * 判断继续输入数字后是否还能达到最小值
	 * @param text
	 */
	private boolean canStillReachMin(String text) {
		// Negative text can never grow up to the minimum. Positive whole numbers always can, since
		// adding digits makes them larger.
		if (text.startsWith("-")) {
			return false;
		}
		int point = text.indexOf(".");
		if (point == -1 && Double.parseDouble(text) > 0) {
			return true;
		}
		if (decimalPlaces <= 0) {
			return false;
		}
		// Pads the text with 9s to the largest value still allowed. For example, "0.1" becomes
		// "0.19" and "0" becomes "0.99", so with min 0.5 neither can reach it.
		StringBuilder upper = new StringBuilder(text);
		if (point == -1) {
			upper.append('.');
			point = text.length();
		}
		while (upper.length() - point <= decimalPlaces) {
			upper.append('9');
		}
		return Double.parseDouble(upper.toString()) >= minValue;
	}

	public void setMaxValue(double maxValue){
		// Only the upper limit can change after construction; the new value applies from the next
		// text change.
		this.maxValue = maxValue;
	}

	public boolean isTextAdjusted() {
		return textAdjusted;
	}
}
