/*
 * Key listener that sets deleteKeyPressed on PhoneNumEditText when a delete key goes down and
 * clears it on any other key event, so PhoneTextWatcher can skip its rewrite after a delete.
 */
package com.wellavan.base.view;

import android.view.KeyEvent;
import android.view.View;

class PhoneKeyListener implements View.OnKeyListener {
    final PhoneNumEditText phoneNumEditText;

    PhoneKeyListener(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DEL)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.phoneNumEditText.deleteKeyPressed = true;
        } else {
            this.phoneNumEditText.deleteKeyPressed = false;
        }
        // Returning false leaves the event unconsumed, so the EditText still performs the deletion
        // itself.
        return false;
    }

}
