/*
 * On every click, calls back() on LoginSoftforbitActivity without checking the clicked view.
 */
package com.wellavan.base.login;

import android.view.View;

class SoftforbitBackClickListener implements View.OnClickListener{

    final LoginSoftforbitActivity activity;
    SoftforbitBackClickListener(LoginSoftforbitActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
				activity.back();
    }
}
