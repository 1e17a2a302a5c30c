/*
 * Turns each finished map move into message 100 for CRCMapHandler, telling it whether the zoom
 * changed band; the start and in-progress callbacks do nothing.
 */
package com.wellavan.lightapp.kehu;

import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class CRCMapStatusListener implements BaiduMap.OnMapStatusChangeListener
{
    final CRCMapActivity activity;
    
    CRCMapStatusListener(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // Zoom crossed one of the 7 / 10 / 13 level boundaries
        if ((activity.currentZoom <= 7 && status.zoom > 7)
                || (activity.currentZoom > 7 && activity.currentZoom <= 10 && (status.zoom <= 7 || status.zoom > 10))
                || (activity.currentZoom > 10 && activity.currentZoom <= 13 && (status.zoom <= 10 || status.zoom > 13))
                || (activity.currentZoom > 13 && status.zoom <= 13)) {
            Message msg = new Message();
            msg.what = 100;
            msg.arg1 = 1000;
            activity.resultHandler.sendMessage(msg);
        } else {
            // Within a band a message goes out only if the center moved or none is stored yet,
            // with arg1 left at 0.
            if (activity.center == null
                    || (activity.center.latitude != status.bound.getCenter().latitude || activity.center.longitude != status.bound
                            .getCenter().longitude)) {
                Message msg = new Message();
                msg.what = 100;
                activity.resultHandler.sendMessage(msg);
            }
        }
        // Zoom and center are saved after the comparison, so the next change is measured against
        // this one.
        activity.currentZoom = status.zoom;
        activity.center = status.bound.getCenter();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int reason) {
    }

}
