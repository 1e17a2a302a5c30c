/*
 * Keeps the remark field free of whatever TextSpanUtil.removeSpecialChars strips, rewriting the
 * field as the user types.
 */
package com.wellavan.lightapp.salesJP;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class SalesInfoTextWatcher implements TextWatcher {

    final SalesInfoActivityJP activity;

    SalesInfoTextWatcher(SalesInfoActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field, not s; setText re-enters this watcher, and the equality check
        // ends the loop once the text stops changing. The cursor then jumps to the end.
        String txt = activity.remarkEdit.getText().toString();
        String newTxt = TextSpanUtil.removeSpecialChars(txt);

        if (!txt.equals(newTxt)) {
            activity.remarkEdit.setText(newTxt);
            activity.remarkEdit.setSelection(newTxt.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
