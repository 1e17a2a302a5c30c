/*
 * Opens the owning AgencyView_vertical's single-select on any click, where the show and refresh
 * listeners open multi-select.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 经销商选择控件的点击监听
 */
class AgencyViewVerticalToggleListener implements View.OnClickListener{

    final AgencyView_vertical view;

    AgencyViewVerticalToggleListener(AgencyView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openSingleSelect();
    }
}
