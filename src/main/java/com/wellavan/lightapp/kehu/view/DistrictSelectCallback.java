/*
 * Forwards a click on a text span to the owning district selector's onSpanClick and adds no logic
 * of its own.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

// TextSpan click callback
class DistrictSelectCallback implements TextSpanUtil.ClickCallback {
    final DistrictSelectView_vertical owner;

    DistrictSelectCallback(DistrictSelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {
        owner.onSpanClick();
    }
}
