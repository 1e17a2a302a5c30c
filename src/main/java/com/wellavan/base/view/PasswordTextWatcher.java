/*
 * Inner TextWatcher for a PasswordEditText: it sets clearButton visible while the text is
 * non-empty and gone when empty, then forwards every callback to the outer watcher in
 * passwordEditText.textWatcher if one is set.
 */
package com.wellavan.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
    final PasswordEditText passwordEditText;

    PasswordTextWatcher(PasswordEditText passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            this.passwordEditText.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.passwordEditText.clearButton.setVisibility(View.GONE);
        }

        // The outer watcher is called after the button update, so when it runs the clear button
        // already matches the new text.
        if (this.passwordEditText.textWatcher != null) {
            this.passwordEditText.textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (this.passwordEditText.textWatcher != null) {
            this.passwordEditText.textWatcher.beforeTextChanged(s, start, count,
                    after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.passwordEditText.textWatcher != null) {
            this.passwordEditText.textWatcher.onTextChanged(s, start, before,
                    count);
        }
    }
}
