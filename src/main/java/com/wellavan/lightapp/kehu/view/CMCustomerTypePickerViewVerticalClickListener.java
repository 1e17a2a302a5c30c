/*
 * Opens the type picker of the owning CMCustomerTypePickerView_vertical on any click, without
 * looking at which view was clicked.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 客户类型选择控件的点击监听
 */
class CMCustomerTypePickerViewVerticalClickListener implements View.OnClickListener {

    final CMCustomerTypePickerView_vertical view;

    CMCustomerTypePickerViewVerticalClickListener(CMCustomerTypePickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openPicker();
    }
}
