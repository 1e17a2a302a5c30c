/*
 * Registers the map plugin with EventCenter before opening the map screen, so it is already
 * observing when the screen posts. returnTo carries the plugin's requestId, which lets that post
 * be matched back.
 */
package com.wellavan.h5.location;

import android.content.Intent;

import com.wellavan.h5.location.acty.WqLocationMapActy;
import com.wellavan.lightapp.view.event.EventCenter;

class MapOpenTask implements Runnable {

    final WqLocationMap map;
    
    MapOpenTask(WqLocationMap map) {
        this.map = map;
    }

    @Override
    public void run() {

        EventCenter.getInstance().addObserver(map);
        Intent intent = new Intent(map.activity, WqLocationMapActy.class);
        intent.putExtra("returnTo", map.requestId);
        map.activity.startActivity(intent);

    }

}
