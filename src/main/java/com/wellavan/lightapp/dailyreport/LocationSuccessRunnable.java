/*
 * Applies a location result to the daily report's location row. A non-null result becomes a new
 * LocationInfo in the activity's currentLocation and is shown in blue with the success icon and a
 * visible delete button. When the result has no address, the address is reverse-geocoded from
 * latitude and longitude, and plain coordinates are shown if that also comes back empty. A null
 * result takes the same reset path as LocationFailureRunnable: toast, placeholder text, cleared
 * location, grey text and failure icon.
 */
package com.wellavan.lightapp.dailyreport;

import android.graphics.Color;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.CustomToast;

class LocationSuccessRunnable implements Runnable {
    final NewDailyReportActivity.ReportLocationCallback owner;
    final LocationInfo location;

    LocationSuccessRunnable(NewDailyReportActivity.ReportLocationCallback owner, LocationInfo location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public void run() {
        if (location != null) {
            owner.activity.currentLocation = new LocationInfo(location);
            String position = location.getAddress();
            if (position != null && position.length() > 0) {
                // Address present: the row shows what the activity's removeFirst returns for the
                // province and the address, then switches to its located style.
                owner.activity.positionTextView.setText(owner.activity.removeFirst(location.province,
                        position));
                owner.activity.delImageView.setVisibility(View.VISIBLE);
                owner.activity.positionTextView.setTextColor(Color.rgb(82,
                        143, 235));
                owner.activity.positionImageView.setImageResource(R.drawable.daily_position_suc);
                owner.activity.positionTextView.setEnabled(true);
            } else {
                // No address: the placeholder text is set before the reverse-geocode call, and its
                // outcome replaces the placeholder below.
                owner.activity.positionTextView.setText(owner.activity.getString(
                        R.string.locating_tips));
                String addr = CoordUtil.reverseGeocode(
                        location.getLatitude(), location.getLongitude());
                // The geocoded address is stored on currentLocation even when empty; addr is
                // dereferenced next, so reverseGeocode has to return a non-null string here.
                owner.activity.currentLocation.setAddress(addr);
                // An empty geocode falls back to coordinates: latitude 31.2 and longitude 121.5
                // display as "31.2,121.5".
                if (addr.length() > 0)
                    position = owner.activity.currentLocation.getAddress();
                else
                    position = String.format("%s,%s", location.getLatitude(),
                            location.getLongitude());
                owner.activity.positionTextView.setText(position);
                owner.activity.delImageView.setVisibility(View.VISIBLE);
                owner.activity.positionTextView.setTextColor(Color.rgb(82,
                        143, 235));
                owner.activity.positionImageView.setImageResource(R.drawable.daily_position_suc);
                owner.activity.positionTextView.setEnabled(true);
            }
        } else {
            // Null location: same reset as LocationFailureRunnable, including clearing
            // currentLocation so nothing stale is kept.
            CustomToast.showToast(owner.activity,
                    owner.activity.getString(R.string.locate_failer));
            owner.activity.positionTextView.setText(owner.activity.getString(
                    R.string.my_location));
            owner.activity.currentLocation = null;
            owner.activity.delImageView.setVisibility(View.GONE);
            owner.activity.positionTextView.setTextColor(Color.rgb(128,
                    128, 128));
            owner.activity.positionImageView.setImageResource(R.drawable.daily_position_fail);
            owner.activity.positionTextView.setEnabled(true);
        }
    }
}
