/*
 * Forwards a click on a text span to the owning multiline view's onSpanClick and adds no logic of
 * its own.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

// Callback for TextSpanUtil
class MultilineTextVerticalCallback implements TextSpanUtil.ClickCallback {
    final MultilineTextView_Vertical owner;

    MultilineTextVerticalCallback(MultilineTextView_Vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onSpanClick();
    }
}
