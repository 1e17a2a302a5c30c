/*
 * Hides the hint banner at the top of the map screen and plays the slide_top_out animation on it;
 * visibility is set to GONE before the animation starts.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmerex.wellavan.client.R;

class CRCMapHideTopRunnable implements Runnable
{
    final CRCMapActivity activity;
    
    CRCMapHideTopRunnable(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mapHint.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(activity.mContext,
                R.anim.slide_top_out);
        activity.mapHint.startAnimation(animation);
    }
}
