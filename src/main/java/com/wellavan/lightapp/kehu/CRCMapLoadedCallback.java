/*
 * Starts the customer data load only once the map itself has finished loading, reporting progress
 * and completion to the activity's loadCallback.
 */
package com.wellavan.lightapp.kehu;

import com.baidu.mapapi.map.BaiduMap;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CRCMapLoadedCallback implements BaiduMap.OnMapLoadedCallback
{
    final CRCMapActivity activity;
    
    CRCMapLoadedCallback(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        CustomerLoader.load(activity, false, false, activity.loadCallback);
    }

}
