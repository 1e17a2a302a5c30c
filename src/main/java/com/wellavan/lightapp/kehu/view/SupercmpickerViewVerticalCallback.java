/*
 * Relays a text-span click to the onSpanClick method of the owning SupercmpickerView_vertical; no
 * other work is done here.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * SupercmpickerView_vertical 的文字点击回调
 */
class SupercmpickerViewVerticalCallback implements TextSpanUtil.ClickCallback {

    final SupercmpickerView_vertical view;

    SupercmpickerViewVerticalCallback(SupercmpickerView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick() {
        view.onSpanClick();
    }
}
