/*
 * Mirrors the brand drop-down's open state in its header: highlighted text and one arrow image
 * while open, grey text and the other arrow once closed.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.DropDownPopup;

class BrandPopupStatusListener implements DropDownPopup.PopupStatusListener {
    final CheLiangKuCunActivity activity;
    
    BrandPopupStatusListener(CheLiangKuCunActivity activity) {
        this.activity = activity;
    }

	@Override
	public void popupWindowStatus(boolean isOpen) {
		// The arrow ImageView is looked up by id on every call rather than kept in a field.
		if (isOpen) {
			activity.brandTextView.setTextColor(Color.parseColor("#ff9008"));
			((ImageView) activity.findViewById(R.id.ivBrandArrow)).setImageResource(R.drawable.spd_t_arrow_c);

		} else {
			activity.brandTextView.setTextColor(Color.parseColor("#666666"));
			((ImageView) activity.findViewById(R.id.ivBrandArrow)).setImageResource(R.drawable.spd_t_arrow);
		}
	}

}
