/*
 * Writes a confirmed date-time field's text to the visit cache, keyed by the view's cache id and
 * field id.
 */
package com.wellavan.lightapp.visit;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * 选择日期事件
 */
class FormDateTimePickListener implements DateTimePickerView.OnConfirmListener {
    final CustomFormActivity activity;
    
    FormDateTimePickListener(CustomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any confirming view that is not a BaseDateView_vertical makes this cast throw
        // ClassCastException.
        BaseDateView_vertical baseDateView_vertical = (BaseDateView_vertical) v;
        // Fields with a null or empty cache id are skipped, so nothing is cached for them.
        if (!TextUtils.isEmpty(baseDateView_vertical.getCacheId())) {
            VisitUtils.saveVisitCache(baseDateView_vertical.getContext(),
                    baseDateView_vertical.getCacheId(),
                    baseDateView_vertical.getFieldId(),
                    baseDateView_vertical.getValueText().toString());
        }
    }
}
