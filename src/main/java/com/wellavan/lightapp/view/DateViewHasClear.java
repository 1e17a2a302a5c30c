/*
 * A BaseDateView variant that always hides the arrow icon and reports the date type last given to
 * setType, which is zero until then.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;

public class DateViewHasClear extends BaseDateView {
	private int type;

	public DateViewHasClear(Context context) {
		super(context);
	}

	public DateViewHasClear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isArrowHidden() {
		return true;
	}

	@Override
	public int getDateType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
