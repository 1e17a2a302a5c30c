/*
 * Forwards a tap on a schedule row's icon to the listener of the owning DakaItemAdapter. It
 * reports the outer record index, whether the sign-in or the sign-out half was tapped, the
 * schedule id, the record date and the schedule's index within the record.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.text.TextUtils;
import android.view.View;

class ChildClickListener implements View.OnClickListener {
    final DakaItemAdapter adapter;
    final boolean signIn;
    final com.wellavan.lightapp.kaoqin.entity.AttendanceRecord.AttendanceSchedule item;
    final int position;

    ChildClickListener(DakaItemAdapter adapter, boolean signIn,
                       com.wellavan.lightapp.kaoqin.entity.AttendanceRecord.AttendanceSchedule item, int position) {
        this.adapter = adapter;
        this.signIn = signIn;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener == null) {
            return;
        }
        // A record flag of "1" picks the callback that also carries the schedule's location
        // exception; any other flag, null included, takes the plain callback.
        if (!TextUtils.isEmpty(adapter.record.flag) && "1".equals(adapter.record.flag)) {
            adapter.listener.onStatusWithExplainClicked(adapter.position, signIn, item.locationException, item.id, adapter.date, position);
        } else {
            adapter.listener.onStatusClicked(adapter.position, signIn, item.id, adapter.date, position);
        }
    }
}
