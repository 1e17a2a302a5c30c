/*
 * Opens the picker when the CMCustomerTypePickerView_vertical has no value and resets it when it
 * has one.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 客户类型选择控件：无值时打开选择，有值时重置
 */
class CMCustomerTypePickerViewVerticalResetListener implements View.OnClickListener {

    final CMCustomerTypePickerView_vertical view;

    CMCustomerTypePickerViewVerticalResetListener(CMCustomerTypePickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!view.hasValue) {
            view.openPicker();
        } else {
            // Resetting stores the string "-1" and an empty display text and drops filterItem; the
            // listener then gets getValue().toString() and the current input text.
            view.setValue("-1");
            view.setDisplayValueInner("");
            view.filterItem = null;
            if (view.typeSelectListener != null) {
                view.typeSelectListener.onTypeSelected(view.getValue().toString(), view.getInputText());
            }
        }
    }
}
