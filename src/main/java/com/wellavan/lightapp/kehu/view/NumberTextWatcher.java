/*
 * Debounces edits to the owner's number input and keeps the clear icon in step with the text.
 * Every change cancels the pending task and posts it again 800 ms later.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// TextWatcher for NumberTextView
class NumberTextWatcher implements TextWatcher {
    final NumberTextView_vertical owner;

    NumberTextWatcher(NumberTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Removing the earlier post first means a burst of typing runs the task once, 800 ms after
        // the last change.
        if (owner.pendingTask != null) {
            owner.handler.removeCallbacks(owner.pendingTask);
        }
        // Delayed save cache
        owner.handler.postDelayed(owner.pendingTask, 800);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon shows only for non-empty text while the owner is editable.
        if (owner.inputText.getText().length() > 0 && owner.editable) {
            owner.clearIcon.setVisibility(View.VISIBLE);
        } else {
            owner.clearIcon.setVisibility(View.GONE);
        }
    }
}
