/*
 * Mirrors the brand popup's state on the brand header: while open, the text is #ff9008 and
 * ivBrandArrow shows spd_t_arrow_c; once closed, #666666 and spd_t_arrow. The arrow is looked up
 * by id on each change, so it must exist in the owner's layout.
 */
package com.wellavan.lightapp.product;

import android.graphics.Color;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;

class PopupStatusListener implements
		com.wellavan.lightapp.view.SlidePopup.PopupStatusListener {
	final BaseProductSelectActivityDMS owner;

	PopupStatusListener(BaseProductSelectActivityDMS owner) {
		this.owner = owner;
	}

	@Override
	public void popupWindowStatus(boolean isOpen) {
		if (isOpen) {
			owner.brandView.setTextColor(Color.parseColor("#ff9008"));
			((ImageView) owner.findViewById(R.id.ivBrandArrow))
					.setImageResource(R.drawable.spd_t_arrow_c);
		} else {
			owner.brandView.setTextColor(Color.parseColor("#666666"));
			((ImageView) owner.findViewById(R.id.ivBrandArrow))
					.setImageResource(R.drawable.spd_t_arrow);
		}
	}
}
