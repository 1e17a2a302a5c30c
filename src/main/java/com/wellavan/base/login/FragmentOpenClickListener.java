/*
 * Opens the achievement page through ActivityNavigator on every click, with no check of the
 * clicked view or its visibility.
 */
package com.wellavan.base.login;

import android.view.View;

import com.wellavan.base.login.fragment.ActivityNavigator;

class FragmentOpenClickListener implements View.OnClickListener{

    final LoginMainActivity activity;
    FragmentOpenClickListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
                ActivityNavigator.startAchievement(activity);
    }
}
