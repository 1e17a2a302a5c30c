/*
 * Inner TextWatcher for noForgetEditText, the field shown when forget mode is off: it sets
 * noForgetClearButton visible while the text is non-empty and gone when empty, then passes every
 * callback on to the outer watcher in passwordForget.textWatcher when one is set.
 */
package com.wellavan.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NoForgetTextWatcher implements TextWatcher {
    final PasswordEditText_hasForget passwordForget;

    NoForgetTextWatcher(PasswordEditText_hasForget passwordForget) {
        this.passwordForget = passwordForget;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the text is checked, not focus, so the button can show while the field is unfocused
        // until updateClearButtons(false) is called.
        if (s.length() > 0) {
            this.passwordForget.noForgetClearButton.setVisibility(View.VISIBLE);
        } else {
            this.passwordForget.noForgetClearButton.setVisibility(View.GONE);
        }

        if (this.passwordForget.textWatcher != null) {
            this.passwordForget.textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        if (this.passwordForget.textWatcher != null) {
            this.passwordForget.textWatcher.beforeTextChanged(s, start, count,
                    after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.passwordForget.textWatcher != null) {
            this.passwordForget.textWatcher.onTextChanged(s, start, before,
                    count);
        }
    }
}
