/*
 * Marks a location attempt as failed: shows the refresh hint in the map activity's address text
 * and clears its locating flag.
 */
package com.wellavan.lightapp.kaoqin;

import com.welmerex.wellavan.client.R;

class LocatingFailTask implements Runnable{
    final KaoQinMapActivity.MapLocationCallback holder;

    LocatingFailTask(KaoQinMapActivity.MapLocationCallback locationCallback){
    	holder=locationCallback;
    }

    @Override
    public void run() {
	    holder.activity.addressText.setText(holder.activity.getString(R.string.kaoqin_locating_fail_refresh));
	
	    holder.activity.locating=false;
    }
}
