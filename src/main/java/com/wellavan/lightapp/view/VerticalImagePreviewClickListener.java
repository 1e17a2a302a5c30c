/*
 * Forwards a text span click to the vertical image preview's onSpanClick.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class VerticalImagePreviewClickListener implements TextSpanUtil.ClickCallback {
    VerticalImagePreviewClickListener(ImagePreview_Vertical preview) {
        super();
        this.preview = preview;
    }

    @Override
    public void onClick() {
        preview.onSpanClick();
    }

    final ImagePreview_Vertical preview;
}
