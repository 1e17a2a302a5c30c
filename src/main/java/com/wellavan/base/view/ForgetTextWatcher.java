/*
 * Inner TextWatcher for forgetEditText in PasswordEditText_hasForget: it shows forgetClearButton
 * while the field has text and hides it when empty, then forwards each callback to the outer
 * watcher set through setTextWatcher, if any.
 */
package com.wellavan.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ForgetTextWatcher implements TextWatcher {
    final PasswordEditText_hasForget passwordForget;

    ForgetTextWatcher(PasswordEditText_hasForget passwordForget) {
        this.passwordForget = passwordForget;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            this.passwordForget.forgetClearButton.setVisibility(View.VISIBLE);
        } else {
            this.passwordForget.forgetClearButton.setVisibility(View.GONE);
        }

        // The same outer watcher is also fed by NoForgetTextWatcher, so it receives changes from
        // whichever of the two fields is edited.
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
