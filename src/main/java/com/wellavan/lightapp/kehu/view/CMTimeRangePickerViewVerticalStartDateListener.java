/*
 * When the start date of a CMTimeRangePickerView_vertical is cleared, asks the picker to update
 * its button states through updateButtonStates.
 */
package com.wellavan.lightapp.kehu.view;

import com.wellavan.lightapp.view.BaseDateView_vertical;

/**
 * 时间段选取控件：开始日期清空回调
 */
class CMTimeRangePickerViewVerticalStartDateListener implements BaseDateView_vertical.ClearCallback{

    final CMTimeRangePickerView_vertical view;

    CMTimeRangePickerViewVerticalStartDateListener(CMTimeRangePickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClear() {
        view.updateButtonStates();
    }
}
