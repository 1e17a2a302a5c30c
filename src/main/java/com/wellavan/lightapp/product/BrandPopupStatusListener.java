/*
 * Restyles the brand tab when its slide popup opens or closes. When open, the text turns #ff9008
 * and the arrow becomes spd_t_arrow_c. When closed, the text returns to grey #666666 and the arrow
 * to spd_t_arrow.
 */
package com.wellavan.lightapp.product;

import android.graphics.Color;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.SlidePopup;

class BrandPopupStatusListener implements SlidePopup.PopupStatusListener {
    final ProductSelectActivityNew activity;

    BrandPopupStatusListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override // com.wellavan.lightapp.view.SlidePopup.PopupStatusListener
    public void popupWindowStatus(boolean z) {
        // z is the popup's open state; the early return stops the closed branch from overriding
        // the open style.
        if (z) {
            activity.brandTextView.setTextColor(Color.parseColor("#ff9008"));
            ((ImageView) activity.findViewById(R.id.ivBrandArrow)).setImageResource(R.drawable.spd_t_arrow_c);
            return;
        }
        activity.brandTextView.setTextColor(Color.parseColor("#666666"));
        ((ImageView) activity.findViewById(R.id.ivBrandArrow)).setImageResource(R.drawable.spd_t_arrow);
    }
}
