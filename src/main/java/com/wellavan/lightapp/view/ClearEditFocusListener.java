/*
 * Handles focus changes for the clearable edit text. On gaining focus it hides and re-shows the
 * cursor, and on every focus change it asks the view to refresh its clear icon.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class ClearEditFocusListener implements View.OnFocusChangeListener {
    ClearEditFocusListener(EditTextHasClear editText) {
        super();
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            editText.setCursorVisible(false);
            editText.setCursorVisible(true);
        }

        editText.updateClearIcon();
    }

    final EditTextHasClear editText;
}
