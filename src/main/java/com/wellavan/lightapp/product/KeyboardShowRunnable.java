/*
 * Last delayed step when the quantity popup opens. It shows the soft keyboard for the popup's
 * input field, which it reaches through the PopupBlinkRunnable that posted it.
 */
package com.wellavan.lightapp.product;

import com.welmerex.gaea.client.util.StringUtils;

class KeyboardShowRunnable implements Runnable {
    final PopupBlinkRunnable parent;

    KeyboardShowRunnable(PopupBlinkRunnable popupBlinkRunnable) {
        parent = popupBlinkRunnable;
    }

    @Override
    public void run() {
        StringUtils.showKeyboard(parent.popup.inputEditText);
    }
}
