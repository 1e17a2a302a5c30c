/*
 * Slides progressImg right by setting its left padding to each animated value, and shows
 * clickTextTv once it reaches paddingleft.
 */
package com.wellavan.base.login;

import android.animation.ValueAnimator;
import android.view.View;

class ProgressPaddingListener implements ValueAnimator.AnimatorUpdateListener {
    final LoginMainActivity activity;

    ProgressPaddingListener(LoginMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int value = (Integer) animator.getAnimatedValue();
        activity.progressImg.setPadding(value, 0, 0, 0);

        // Exact match only; an end value other than paddingleft never shows the text.
        if (value == activity.paddingleft) {
            activity.clickTextTv.setVisibility(View.VISIBLE);
        }
    }
}
