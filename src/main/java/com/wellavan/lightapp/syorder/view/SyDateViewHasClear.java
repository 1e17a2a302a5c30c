/*
 * Supplies a date field that hides the arrow and reports the date type setType last stored, which
 * is 0 until then.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.util.AttributeSet;

public class SyDateViewHasClear extends SyBaseDateView {

	public SyDateViewHasClear(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyDateViewHasClear(Context context) {
		super(context);
	}
	
	private int type;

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
