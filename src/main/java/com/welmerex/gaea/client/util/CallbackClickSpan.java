/*
 * Adapts a TextSpanUtil.ClickCallback to a ClickableSpan, so a tap on the spanned text runs the
 * callback's no-argument onClick.
 */
package com.welmerex.gaea.client.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 回调点击的Span类
 */
final class CallbackClickSpan extends ClickableSpan {

    final TextSpanUtil.ClickCallback callback;

    CallbackClickSpan(TextSpanUtil.ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        callback.onClick();
    }
}
