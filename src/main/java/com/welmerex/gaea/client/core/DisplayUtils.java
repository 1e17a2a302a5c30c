package com.welmerex.gaea.client.core;

import android.content.Context;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Display helpers. The text, number, density and keyboard helpers are those of StringUtils,
 * inherited; the members here are the ones StringUtils does not have.
 */
public class DisplayUtils extends StringUtils {

	protected DisplayUtils() {
	}

	/** The amount with two decimals, rounded half up: 3.456 gives "3.46", 2 gives "2.00". */
	public static String formatMoney(double amount) {
		return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	public static String formatAmount(double amount) {
		return formatMoney(amount);
	}

	/** Dips to pixels with the screen density. */
	public static int scale(float dp) {
		return dip2px(dp);
	}

	public static int scaleSize(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** The code sent for an encoded phone number: StringUtils.encode of it. */
	public static String encrypt(String text) {
		return encode(text);
	}

	public static String toHexString(byte[] bytes) {
		return encodeBytes(bytes);
	}

	public static boolean isSoftInputActive(Context context, View view) {
		return isInputActive(context, view);
	}
}
