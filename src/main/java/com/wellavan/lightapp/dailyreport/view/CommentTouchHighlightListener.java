/*
 * Gives a text view pressed feedback: light grey while a finger is down, and transparent again on
 * release or cancel.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class CommentTouchHighlightListener implements View.OnTouchListener {
	final DailyReportAdapter owner;
	final TextView view;

	CommentTouchHighlightListener(DailyReportAdapter owner, TextView view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			view.setBackgroundColor(Color.parseColor("#f5f5f5"));
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			view.setBackgroundColor(Color.TRANSPARENT);
			break;
		}
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs. UP and CANCEL only reach this listener if that handling takes the DOWN.
		return false;
	}
}
