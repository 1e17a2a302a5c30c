/*
 * Forwards a click on a text span to the owning radio view's onSpanClick and adds no logic of its
 * own.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

// TextSpanUtil Click callback
class RadioTextCallback implements TextSpanUtil.ClickCallback {
    final RadioTextView_vertical owner;

    RadioTextCallback(RadioTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onSpanClick();
    }
}
