/*
 * Applies one location result to NewDailyTempletActivity's location row on the UI thread. A
 * non-null result is stored on the activity and then displayed. If it carries an address, that
 * address is shown after passing through removeFirst with its city. Otherwise an address is
 * resolved from the coordinates, with plain latitude,longitude as the last resort. A null result
 * is handled like a failed fix.
 */
package com.welmerex.dailyreport;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.ToastUtil;

class LocationResultTask implements Runnable {
    final LocationInfo location;
    final LocationCallback owner;

    LocationResultTask(LocationCallback locationcallback, LocationInfo locationinfo) {
        super();
        owner = locationcallback;
        location = locationinfo;
    }

    @Override
    public void run() {
        if (location != null) {
            // Stores a new LocationInfo built from the result; the reverse-geocoded address below
            // is set on this stored object, not on the result.
            owner.activity.location = new LocationInfo(location);
            String s = location.getAddress();
            if (s != null && s.length() > 0) {
                owner.activity.positionTextView.setText(owner.activity.removeFirst(
						location.city, s));
                owner.activity.delImageView.setVisibility(View.VISIBLE);
                owner.activity.positionTextView.setTextColor(Color.rgb(82, 143, 235));
                owner.activity.positionImageView.setImageResource(R.drawable.daily_position_suc);
                owner.activity.positionTextView.setEnabled(true);
            } else {
                // No address came with the result, so one is resolved from latitude and longitude
                // and saved on the stored location before display.
                owner.activity.positionTextView.setText(owner.activity.getString(R.string.cm_str_location_position));
                s = CoordUtil.reverseGeocode(location.getLatitude(), location.getLongitude());
                owner.activity.location.setAddress(s);
                String s1;
                // reverseGeocode must return a non-null string here; an empty string falls back to
                // showing the raw coordinates.
                if (s.length() > 0) {
                    s1 = owner.activity.location.getAddress();
                } else {
                    Object aobj[] = new Object[2];
                    aobj[0] = Double.valueOf(location.getLatitude());
                    aobj[1] = Double.valueOf(location.getLongitude());
                    // %s formats each Double with its toString, so latitude 31.2 and longitude
                    // 121.5 display as "31.2,121.5".
                    s1 = String.format("%s,%s", aobj);
                }
                owner.activity.positionTextView.setText(s1);
                owner.activity.delImageView.setVisibility(View.VISIBLE);
                owner.activity.positionTextView.setTextColor(Color.rgb(82, 143, 235));
                owner.activity.positionImageView.setImageResource(R.drawable.daily_position_suc);
                owner.activity.positionTextView.setEnabled(true);
            }
        } else {
            // A null result gets the same steps as LocateFailTask.run: toast, placeholder text,
            // cleared location, grey text and failure image.
            ToastUtil.show(owner.activity, owner.activity.getString(R.string.locate_failer));
            owner.activity.positionTextView.setText(owner.activity.getString(R.string.my_location));
            owner.activity.location = null;
            owner.activity.delImageView.setVisibility(View.GONE);
            owner.activity.positionTextView.setTextColor(Color.rgb(128, 128, 128));
            owner.activity.positionImageView.setImageResource(R.drawable.daily_position_fail);
            owner.activity.positionTextView.setEnabled(true);
        }
    }
}
