/*
 * Select view locked to single choice: isSingleSelect always returns true, and the constructors
 * pass their arguments straight to SyBaseSelectViewNew.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Context;
import android.util.AttributeSet;

public class SySingleSelectViewNew extends SyBaseSelectViewNew {

	public SySingleSelectViewNew(Context context) {
		super(context);
	}

	public SySingleSelectViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SySingleSelectViewNew(Context context, AttributeSet attrs, boolean showMore) {
		super(context, attrs, showMore);
	}

	@Override
	public boolean isSingleSelect() {
		return true;
	}
}
