/*
 * Forwards a click on a text span to the owning number view's onSpanClick and adds no logic of its
 * own.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

// Click callback，for TextSpanUtil
class NumberTextCallback implements TextSpanUtil.ClickCallback {
    final NumberTextView_vertical owner;

    NumberTextCallback(NumberTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onSpanClick();
    }
}
