/*
 * Formats a double amount as text with exactly two decimals, after rounding it through BigDecimal.
 */
package cn.com.velnotor.bsintegpay.c;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MoneyFormat {
	/**
	 * Rounds half up to two decimals. For example, 0.605 becomes 0.61.
	 */
	public static String formatAmount(double amount) {
		BigDecimal bd = BigDecimal.valueOf(amount);
		bd = bd.setScale(2, bd.ROUND_HALF_UP);
		double doubleValue = bd.doubleValue();
		// The 0.00 pattern keeps trailing zeros, so 3 becomes "3.00".
		DecimalFormat dFmt = new DecimalFormat("0.00");
		String money = dFmt.format(doubleValue);
		return money;
	}
}
