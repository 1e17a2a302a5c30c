/*
 * A labelled, right-aligned row that shows a period length in days or hours. It keeps the rounded
 * number in a public field for callers to read; type only stores the string passed to setType.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.LabelViewH;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

public class TimeLengthView extends LabelViewH {
	public float timeLength = 0;
	public float dayLength = 0;
	public String type;
	public Context context;

	public TimeLengthView(Context context) {
		super(context);
		this.context = context;
		this.setContentGravity(Gravity.RIGHT);
	}

	public TimeLengthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setContentGravity(Gravity.RIGHT);
	}

	/**
	 * 设置请假-时长日
	 */
	public void setDayLength(Date dateFrom, Date dateTo) {
		// Counts days inclusively from the raw millisecond gap, so partial days stay fractional:
		// the same instant gives 1.0 and a 12-hour gap gives 1.5. Rounding to two decimals with US
		// symbols lets parseFloat read the text back.
		float day = ((float) (dateTo.getTime() - dateFrom.getTime()))
				/ (1000 * 3600 * 24) + 1;
		DecimalFormat decf = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		dayLength = Float.parseFloat(decf.format(day));
		setValue(dayLength + "  " + context.getString(R.string.day));
	}

	/**
	 * 设置时长时
	 */
	public void setTimeLength(Date dateFrom, Date dateTo) {
		// There is no +1 here: a 90-minute gap gives 1.5 hours.
		float hour = ((float) (dateTo.getTime() - dateFrom.getTime()))
				/ (1000 * 3600);
		DecimalFormat decf = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		timeLength = Float.parseFloat(decf.format(hour));
		setValue(timeLength + "  " + context.getString(R.string.hour));
	}

	/**
	 * 设置请假-时长类型
	 */
	public void setType(String typeFrom) {
		type = typeFrom;
	}

}
