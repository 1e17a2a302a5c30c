package com.wellavan.base.view;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only account characters into the field: letters, digits and "@", ".", "_", "-".
 */
class AccountKeyListener extends NumberKeyListener {

    private static final char[] ACCEPTED = ("abcdefghijklmnopqrstuvwxyz"
            + "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@._-").toCharArray();

    final AccountEditText view;

    AccountKeyListener(AccountEditText view) {
        this.view = view;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }
}
