/*
 * Relays a click on a text span to the owning AgencyView_vertical's onSpanClick, holding nothing
 * but that view reference.
 */
package com.wellavan.lightapp.kehu.view;

import com.welmerex.gaea.client.util.TextSpanUtil;

/**
 * 经销商选择控件的文字点击回调
 */
class AgencyViewVerticalCallback implements TextSpanUtil.ClickCallback {

    final AgencyView_vertical view;

    AgencyViewVerticalCallback(AgencyView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick() {
        view.onSpanClick();
    }
}
