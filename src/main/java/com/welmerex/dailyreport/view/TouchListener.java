package com.welmerex.dailyreport.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told when a template field's input is touched.
 */
public interface TouchListener {
	void onViewTouched(View view, MotionEvent event);
}
