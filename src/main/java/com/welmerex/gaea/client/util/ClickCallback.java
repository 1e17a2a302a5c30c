package com.welmerex.gaea.client.util;

/**
 * TextSpanUtil.ClickCallback under the name some views implement.
 */
public interface ClickCallback extends TextSpanUtil.ClickCallback {
}
