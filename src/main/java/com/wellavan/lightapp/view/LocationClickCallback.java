/*
 * Forwards a text span click to the vertical location view's onSpanClick.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

class LocationClickCallback implements TextSpanUtil.ClickCallback {
    LocationClickCallback(LocationView_Vertical locationView) {
        super();
        this.locationView = locationView;
    }

    @Override
    public void onClick() {
        locationView.onSpanClick();
    }

    final LocationView_Vertical locationView;
}
