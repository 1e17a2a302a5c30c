/*
 * Inner TextWatcher for an AccountEditTextNoVerify: it keeps clearButton in step with the text and
 * the field's focus, then forwards each callback to the outer watcher in
 * noVerifyEditText.textWatcher when one is set.
 */
package com.wellavan.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NoVerifyTextWatcher implements TextWatcher {
    final AccountEditTextNoVerify noVerifyEditText;

    NoVerifyTextWatcher(AccountEditTextNoVerify noVerifyEditText) {
        this.noVerifyEditText = noVerifyEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Unlike the other watchers in this package, the button shows only when the field is both
        // non-empty and focused; for example, text set from code while focus is elsewhere leaves
        // the button gone.
        if (s.length() > 0) {
            if(this.noVerifyEditText.editText.hasFocus()) {
                this.noVerifyEditText.clearButton.setVisibility(View.VISIBLE);
            } else {
                this.noVerifyEditText.clearButton.setVisibility(View.GONE);
            }
        } else {
            this.noVerifyEditText.clearButton.setVisibility(View.GONE);
        }

        if (this.noVerifyEditText.textWatcher != null) {
            this.noVerifyEditText.textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (this.noVerifyEditText.textWatcher != null) {
            this.noVerifyEditText.textWatcher.beforeTextChanged(s, start, count,
                    after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.noVerifyEditText.textWatcher != null) {
            this.noVerifyEditText.textWatcher.onTextChanged(s, start, before,
                    count);
        }
    }
}
