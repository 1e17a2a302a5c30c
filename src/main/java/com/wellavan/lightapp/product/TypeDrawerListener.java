/*
 * Links the type drawer's state to the type tab and the main content. Opening turns the tab text
 * #ff9008 and the arrow spd_t_arrow_c; closing restores grey #666666 and spd_t_arrow. While the
 * drawer slides, the content view's scroll offset follows it.
 */
package com.wellavan.lightapp.product;

import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;

class TypeDrawerListener implements DrawerLayout.DrawerListener {
    final ProductSelectActivityNew activity;

    TypeDrawerListener(ProductSelectActivityNew productSelectActivityNew) {
        activity = productSelectActivityNew;
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.typeTextView.setTextColor(Color.parseColor("#666666"));
        ((ImageView) activity.findViewById(R.id.ivTypeArrow)).setImageResource(R.drawable.spd_t_arrow);
    }

    @Override
    public void onDrawerOpened(View view) {
        activity.typeTextView.setTextColor(Color.parseColor("#ff9008"));
        ((ImageView) activity.findViewById(R.id.ivTypeArrow)).setImageResource(R.drawable.spd_t_arrow_c);
    }

    @Override
    public void onDrawerSlide(View view, float f) {
        // Sets scrollX to the divider's measured width times the slide fraction, negated. A 200 px
        // divider at half open gives -100, and a closed drawer gives 0.
        activity.findViewById(R.id.flContent).setScrollX((int) ((((float) activity.typeDivider.getMeasuredWidth()) * f) * -1.0f));
    }

    /**
     * State changes need no handling.
     */
    @Override // android.support.v4.widget.DrawerLayout.DrawerListener
    public void onDrawerStateChanged(int i) {
    }
}
