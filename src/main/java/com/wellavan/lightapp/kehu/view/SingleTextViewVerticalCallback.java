/*
 * Relays a text-span click to the onSpanClick method of the owning SingleTextView_vertical,
 * passing no arguments.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * 竖版单行文本框的文字点击回调
 */
class SingleTextViewVerticalCallback implements TextSpanUtil.ClickCallback {

    final SingleTextView_vertical view;

    SingleTextViewVerticalCallback(SingleTextView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick() {
        view.onSpanClick();
    }
}
