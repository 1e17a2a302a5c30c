/*
 * Text watcher for the remark field that strips the characters removed by
 * TextSpanUtil.removeSpecialChars as the user types, then writes the filtered text back and moves
 * the cursor to its end.
 */
package com.wellavan.lightapp.diaobodan;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class TextFormatWatcher implements TextWatcher {
    final AddDBDActivity activity;

    TextFormatWatcher(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String current = activity.remarkEdit.getText().toString();
        String filtered = TextSpanUtil.removeSpecialChars(current);
        // Rewrites only when filtering changed something. setText calls this watcher again, and
        // that second pass finds nothing to remove, which stops the recursion.
        if (!current.equals(filtered)) {
            activity.remarkEdit.setText(filtered);
            activity.remarkEdit.setSelection(filtered.length());
        }
    }
}
