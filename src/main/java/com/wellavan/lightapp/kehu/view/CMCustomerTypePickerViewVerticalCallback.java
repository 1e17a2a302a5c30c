/*
 * Relays a text-span click to the onSpanClick method of the owning
 * CMCustomerTypePickerView_vertical; it holds no state besides that view.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * 客户类型选择控件的文字点击回调
 */
class CMCustomerTypePickerViewVerticalCallback implements TextSpanUtil.ClickCallback {

    final CMCustomerTypePickerView_vertical view;

    CMCustomerTypePickerViewVerticalCallback(CMCustomerTypePickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick() {
        view.onSpanClick();
    }
}
