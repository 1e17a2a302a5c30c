/*
 * Gives touch feedback on the haoyou share option. The icon switches to its pressed image on touch
 * down and back to its normal image on up or cancel.
 */
package com.wellavan.lightapp.cockpit.share;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;

class ShareHaoyouTouchListener implements View.OnTouchListener {
	final SharePopupWindow popup;
	final ImageView icon;

	ShareHaoyouTouchListener(SharePopupWindow popup, ImageView icon) {
		this.popup = popup;
		this.icon = icon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			icon.setImageResource(R.drawable.cockpit_share_icon_haoyou_p);
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			icon.setImageResource(R.drawable.cockpit_share_icon_haoyou_n);

			break;

		}
		// Returning false leaves the event unconsumed, so the click listener on the same layout
		// still fires.
		return false;
	}
};
