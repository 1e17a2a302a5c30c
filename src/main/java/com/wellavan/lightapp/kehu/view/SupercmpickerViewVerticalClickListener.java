/*
 * Opens the selection activity of the owning SupercmpickerView_vertical whenever the registered
 * view is clicked, ignoring the clicked view argument.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * SupercmpickerView_vertical 的点击监听
 */
class SupercmpickerViewVerticalClickListener implements View.OnClickListener{

    final SupercmpickerView_vertical view;

    SupercmpickerViewVerticalClickListener(SupercmpickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openSelectActivity();
    }
}
