package com.wellavan.lightapp.kehu.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * While the text can scroll, keeps the parent from taking the touch, so the field scrolls its own
 * text; lets go when the finger is lifted.
 */
class MultilineTextVerticalTouchListener implements View.OnTouchListener {

	final MultilineTextView_Vertical owner;

	MultilineTextVerticalTouchListener(MultilineTextView_Vertical owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof EditText && ((EditText) v).getLayout() != null && owner.canScroll((EditText) v)) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return false;
	}
}
