/*
 * After each edit, passes the edited text to the view's textChangedListener and may also save the
 * input to ReportCache under the view's modelId and field id.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.wellavan.lightapp.dailyreport.cache.ReportCache;

class MultilineTextWatcher implements TextWatcher {

    final DailyMultilineTextView view;

    MultilineTextWatcher(DailyMultilineTextView view) {
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
        if (view.textChangedListener != null) {
            view.textChangedListener.onTextChanged(s);
        }
        if (!TextUtils.isEmpty(view.modelId) && !TextUtils.isEmpty(view.getFieldId())) {
            // The cache stores inputView's text trimmed, while the listener above got the
            // untrimmed Editable. Nothing is saved unless modelId and the field id are both
            // non-empty.
            ReportCache.getInstance(view.context).saveFormatData(view.modelId, view.getFieldId(),
                    view.inputView.getText().toString().trim());
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
