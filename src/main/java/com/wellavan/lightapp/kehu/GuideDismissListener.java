/*
 * When the map label guide popup closes, stores false under "showCustomerMapLableGuide" so other
 * code can tell the guide was shown.
 */
package com.wellavan.lightapp.kehu;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class GuideDismissListener implements PopupWindow.OnDismissListener{

    final CMPoiSearchActivity activity;

    GuideDismissListener(CMPoiSearchActivity cmpoisearchactivity)
    {
        activity = cmpoisearchactivity;
    }

    @Override
    public void onDismiss()
    {
        AppHelper.saveBoolean(activity, "showCustomerMapLableGuide", false);
    }
	
}
