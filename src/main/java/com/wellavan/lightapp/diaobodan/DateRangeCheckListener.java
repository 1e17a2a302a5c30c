/*
 * Date listener for the add screen that checks a newly chosen date in two steps. A date more than
 * 60 days before now, or one earlier than a fixed cutoff parsed from a literal, gets a toast and
 * is cleared from dateView.
 */
package com.wellavan.lightapp.diaobodan;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

class DateRangeCheckListener implements BaseDateView.DateChangedListener {
    final AddDBDActivity activity;

    DateRangeCheckListener(AddDBDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(HashMap<String, String> dateMap) {
        // A null map skips both checks. The 60-day window is built from long literals because 60
        // days is 5,184,000,000 ms, which is above the int maximum.
        if (dateMap != null) {
            // Dates older than 60 days are rejected
            if (60L * 24L * 60L * 60L * 1000L + this.activity.dateView.getTimeMillis()
                    < System.currentTimeMillis()) {
                this.activity.showToast(this.activity.getString(R.string.dbd_date_tip));
                this.activity.dateView.setDate(null);
            } else {
                // The cutoff is parsed again on every change. If parsing fails, the exception is
                // only printed and the chosen date stays.
                try {
                    if (this.activity.dateView.getTimeMillis() < new SimpleDateFormat("yyyy-MM-dd"
                                    , Locale.getDefault())
                            .parse("2017-07-01").getTime()) {
                        activity.showToast(activity.getString(R.string.dbd_date_tip_2));
                        activity.dateView.setDate(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
