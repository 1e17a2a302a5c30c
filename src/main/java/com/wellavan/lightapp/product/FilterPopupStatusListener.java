/*
 * Restyles the filter tab when its slide popup opens or closes. When open, the text turns #ff9008
 * and the arrow becomes spd_t_arrow_c. When closed, the text returns to grey #666666 and the arrow
 * to spd_t_arrow.
 */
package com.wellavan.lightapp.product;

import android.graphics.Color;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.SlidePopup;

class FilterPopupStatusListener implements SlidePopup.PopupStatusListener {
    final ProductSelectActivityNew activity;

    FilterPopupStatusListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override // com.wellavan.lightapp.view.SlidePopup.PopupStatusListener
    public void popupWindowStatus(boolean z) {
        // Both branches look up the arrow ImageView by id on every call instead of keeping a
        // reference.
        if (z) {
            activity.filterTextView.setTextColor(Color.parseColor("#ff9008"));
            ((ImageView) activity.findViewById(R.id.ivFilterArrow)).setImageResource(R.drawable.spd_t_arrow_c);
            return;
        }
        activity.filterTextView.setTextColor(Color.parseColor("#666666"));
        ((ImageView) activity.findViewById(R.id.ivFilterArrow)).setImageResource(R.drawable.spd_t_arrow);
    }
}
