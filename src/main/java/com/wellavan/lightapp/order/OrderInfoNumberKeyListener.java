/*
 * Limits keys typed into an OrderInfoActivity field to the characters allowed by outCodeView's key
 * filter.
 */
package com.wellavan.lightapp.order;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class OrderInfoNumberKeyListener extends NumberKeyListener {
    final OrderInfoActivity activity;

    OrderInfoNumberKeyListener(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    protected char[] getAcceptedChars() {
        // The allowed characters are read from the activity each time the framework asks for them,
        // so they follow outCodeView's current filter.
        return this.activity.outCodeView.keyFilter.acceptedChars;
    }

    @Override
    public int getInputType() {
        // A text-class URI input type is reported.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    }
}
