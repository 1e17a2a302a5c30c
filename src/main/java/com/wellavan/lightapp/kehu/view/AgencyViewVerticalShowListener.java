/*
 * Opens the owning AgencyView_vertical's multi-select on click, without consulting the clicked
 * view argument.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 经销商选择控件的点击监听
 */
class AgencyViewVerticalShowListener implements View.OnClickListener{

    final AgencyView_vertical view;

    AgencyViewVerticalShowListener(AgencyView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openMultiSelect();
    }
}
