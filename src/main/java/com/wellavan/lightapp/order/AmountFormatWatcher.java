/*
 * Cleans the order remark as it is typed, reading the text from the activity's remarkView rather
 * than from the callback arguments. Only onTextChanged does work; afterTextChanged and
 * beforeTextChanged are left empty.
 */
package com.wellavan.lightapp.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

// Strips special characters from the remark while it is typed
class AmountFormatWatcher implements TextWatcher {
    final OrderInfoActivity activity;

    AmountFormatWatcher(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        final String string = this.activity.remarkView.getText().toString();
        final String removeSpecialChars = TextSpanUtil.removeSpecialChars(string);
        // The text is rewritten only when removeSpecialChars actually changed it, so text that is
        // already clean passes through untouched. When it is rewritten, setSelection moves the
        // cursor to the end of the shorter text, so it cannot point past the new length.
        if (!string.equals(removeSpecialChars)) {
            this.activity.remarkView.setText(removeSpecialChars);
            this.activity.remarkView.setSelection(removeSpecialChars.length());
        }
    }
}
