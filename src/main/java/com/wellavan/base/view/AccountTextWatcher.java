/*
 * Inner TextWatcher for an AccountEditText: it shows clearButton while the text is non-empty and
 * hides it when empty, then forwards every callback to the outer watcher held in
 * accountEditText.textWatcher, if one is set.
 */
package com.wellavan.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class AccountTextWatcher implements TextWatcher {
    final AccountEditText accountEditText;

    AccountTextWatcher(AccountEditText accountEditText) {
        this.accountEditText = accountEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each change, so typing the first character shows the button and deleting the
        // last one hides it.
        if (s.length() > 0) {
            this.accountEditText.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.accountEditText.clearButton.setVisibility(View.GONE);
        }

        if (this.accountEditText.textWatcher != null) {
            this.accountEditText.textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (this.accountEditText.textWatcher != null) {
            this.accountEditText.textWatcher.beforeTextChanged(s, start, count,
                    after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.accountEditText.textWatcher != null) {
            this.accountEditText.textWatcher.onTextChanged(s, start, before,
                    count);
        }
    }
}
