/*
 * Re-evaluates the custom form's formulas once a number field finishes text input, using the
 * form's formula web view with index 0 and its fxViews and cmViews lists.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.kehu.customer.FormFieldUtils;
import com.wellavan.lightapp.kehu.view.NumberTextView_vertical;

class NumberFieldChangeListener implements NumberTextView_vertical.OnTextInputEndListener {
    final CustomFormActivity activity;
    
    NumberFieldChangeListener(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextInputEnd() {
        FormFieldUtils.evaluateFormulas(activity.formulaWebView, 0, activity.fxViews, activity.cmViews);
    }
}
