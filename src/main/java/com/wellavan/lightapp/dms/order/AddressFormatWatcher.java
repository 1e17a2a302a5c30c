/*
 * Strips special characters from the activity's remark field as the user types, reading the field
 * itself rather than the characters passed to the callback, and rewrites it only when something
 * was removed.
 */
package com.wellavan.lightapp.dms.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class AddressFormatWatcher implements TextWatcher {
    final DMSOrderInfoActivity infoActivity;

    AddressFormatWatcher(DMSOrderInfoActivity activity) {
        infoActivity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String text = infoActivity.remarkEdit.getText().toString();
        String cleaned = TextSpanUtil.removeSpecialChars(text);
        // Without this check, the rewrite through setText, which notifies text watchers again,
        // could repeat forever when this watcher sits on the remark field itself.
        if (!text.equals(cleaned)) {
            this.infoActivity.remarkEdit.setText(cleaned);
            // setText moves the cursor, so it is put back at the end of the cleaned text.
            this.infoActivity.remarkEdit.setSelection(cleaned.length());
        }
    }
}
