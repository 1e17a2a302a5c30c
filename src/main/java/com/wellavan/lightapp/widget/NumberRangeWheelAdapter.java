/*
 * Supplies the integers from min to max as wheel items, formatted with an optional pattern and
 * label. When the tag is tag_month and the saved language is English, it returns month
 * abbreviations instead.
 */
package com.wellavan.lightapp.widget;

import android.content.Context;

import com.welmerex.gaea.client.util.AppHelper;
import com.wellavan.base.login.fragment.activity.LanguageSettingActivity;

public class NumberRangeWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;
	private String label;

	public NumberRangeWheelAdapter(Context context, String tag, int min, int max, String format) {
		this(context, tag, min, max, format, null);
	}

	public NumberRangeWheelAdapter(Context context, String tag, int min, int max, String format,
			String label) {
		this.minValue = min;
		this.maxValue = max;
		this.format = format;
		this.label = label;

		// The language is read from preferences once, here, defaulting to Chinese, so a later
		// change of setting needs a new adapter.
		language = AppHelper
		        .getString2(context, LanguageSettingActivity.PREF_KEY, LanguageSettingActivity.LANGUAGE_ZH);
		this.tag = tag;
	}

	@Override
	public int getItemCount() {
		// Both ends are counted; for example, 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemCount()) {
			int value = minValue + index;
			// With tag_month and English, value 3 yields "Mar". Values outside 1..12 fall through
			// to numeric text.
			if ("tag_month".equals(tag) && LanguageSettingActivity.LANGUAGE_EN.equals(language)) {
				if (value > 0 && value <= monthNames.length)
					return monthNames[value - 1];
			}
			return format != null ? String.format(format, value) + (label == null ? "" : label)
			        : Integer.toString(value) + (label == null ? "" : label);
		}
		return null;
	}

	@Override
	public int getMaxLength() {
		// Counts the digits of the larger magnitude and adds one for the minus sign when min is
		// negative; for example, -5..120 gives 4.
		int max = Integer.toString(Math.max(Math.abs(maxValue), Math.abs(minValue))).length();
		return minValue < 0 ? max + 1 : max;
	}

	@Override
	public String getLabel() {
		return label;
	}

	private String language;
	private String tag;
	public static final String[] monthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
	        "Aug", "Sep", "Oct", "Nov", "Dec" };
}
