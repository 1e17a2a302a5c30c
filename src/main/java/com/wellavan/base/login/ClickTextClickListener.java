/*
 * On a click, opens the achievement page through ActivityNavigator, but only while the activity's
 * clickTextTv and all its parents are visible on screen.
 */
package com.wellavan.base.login;

import android.view.View;

import com.wellavan.base.login.fragment.ActivityNavigator;

class ClickTextClickListener implements View.OnClickListener {

    final LoginMainActivity activity;
    ClickTextClickListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.clickTextTv.isShown())
            ActivityNavigator.startAchievementV5(activity);
    }
}
