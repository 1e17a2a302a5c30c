/*
 * Re-evaluates the custom form's formula fields through its formula web view whenever a radio
 * field reports an action, passing index 0 with fxViews and cmViews.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.customer.FormFieldUtils;
import com.wellavan.lightapp.kehu.view.ActionCallback;

/**
 * 刷新输入字段
 */
class RadioFormRefreshListener implements ActionCallback {
    
    final CustomFormActivity activity;
    
    RadioFormRefreshListener(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // 刷新输入字段
        FormFieldUtils.evaluateFormulas(activity.formulaWebView, 0, activity.fxViews, activity.cmViews);
    }
}
