/*
 * Re-evaluates the custom form's formula fields through its formula web view whenever a checkbox
 * field reports an action, passing index 0 with fxViews and cmViews.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.customer.FormFieldUtils;
import com.wellavan.lightapp.kehu.view.ActionCallback;

class CheckboxFormRefreshListener implements ActionCallback {
    
    final CustomFormActivity activity;
    
    CheckboxFormRefreshListener(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        FormFieldUtils.evaluateFormulas(activity.formulaWebView, 0, activity.fxViews, activity.cmViews);
    }
}
