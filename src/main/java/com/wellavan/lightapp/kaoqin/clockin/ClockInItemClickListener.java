/*
 * Opens the location detail screen for a tapped attendance record. It maps the list position to a
 * record, turns each of that record's schedules into two location pages, sign-in first and
 * sign-off second, and passes the whole list to the location activity as one serializable extra.
 * The records, the list view and the activity all come from the holder given to the constructor,
 * so the holder's records must be the list the rows were drawn from.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinDakaLocationActivity;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class ClockInItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Holder whose records, listView and activity fields are read on every click; it is unrelated
     * to the clicked row View that onItemClick receives under the same name.
     */
    final ClockInListHolder view;

    ClockInItemClickListener(ClockInListHolder fragment) {
        this.view = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // With no loaded records there is nothing to map a position to, so the tap is ignored
        // rather than indexing into an empty list.
        if (this.view.records == null || this.view.records.size() <= 0) {
            return;
        }
        // Header rows take the first positions of the list, so the header count is subtracted to
        // get the record index. For example, with one header, position 3 reads records.get(2).
        int index = position - this.view.listView.getHeaderViewsCount();
        AttendanceRecord record = this.view.records.get(index);
        List<AttendanceRecord.AttendanceSchedule> schedules = record.schedules;
        // Pages are added in pairs, so schedule i yields pages 2i (sign-in) and 2i+1 (sign-off); a
        // record with 3 schedules gives 6 pages. A record with no schedules leaves this list
        // empty, and the activity is still opened with it.
        List<ClockInLocationPage> dakaLocPagerInfoList = new ArrayList<ClockInLocationPage>();
        if (schedules == null || schedules.size() <= 0) {
        } else {
            for (int i = 0; i < schedules.size(); i++) {
                AttendanceRecord.AttendanceSchedule schedule = schedules.get(i);
                // 上班打卡页信息
                ClockInLocationPage signInLocPagerInfo = new ClockInLocationPage();
                // Every page built here is marked as scheduled, and only the sign-in flag tells
                // the two halves of a pair apart.
                signInLocPagerInfo.isSignIn = true;
                signInLocPagerInfo.isScheduled = true;
                signInLocPagerInfo.time = schedule.signInTime;
                signInLocPagerInfo.location = schedule.signInLocation;
                signInLocPagerInfo.status = schedule.signInStatus;
                signInLocPagerInfo.image = schedule.signInImage;
                signInLocPagerInfo.reason = schedule.signInReason;
                signInLocPagerInfo.done = schedule.signInDone;
                signInLocPagerInfo.rgState = schedule.signInRgState;
                signInLocPagerInfo.rgAddress = schedule.signInRgAddress;
                signInLocPagerInfo.exceptionNote = schedule.signInExceptionNote;
                // 客户端重新封装
                if (!TextUtils.isEmpty(record.flag) && "1".equals(record.flag)) {
                    signInLocPagerInfo.scheduleId = schedule.scheduleId;
                }
                dakaLocPagerInfoList.add(signInLocPagerInfo);

                // 下班打卡页信息
                ClockInLocationPage signOffLocPagerInfo = new ClockInLocationPage();
                signOffLocPagerInfo.isSignIn = false;
                signOffLocPagerInfo.isScheduled = true;
                signOffLocPagerInfo.time = schedule.signOffTime;
                signOffLocPagerInfo.location = schedule.signOffLocation;
                signOffLocPagerInfo.status = schedule.signOffStatus;
                signOffLocPagerInfo.image = schedule.signOffImage;
                signOffLocPagerInfo.reason = schedule.signOffReason;
                signOffLocPagerInfo.done = schedule.signOffDone;
                signOffLocPagerInfo.rgState = schedule.signOffRgState;
                signOffLocPagerInfo.rgAddress = schedule.signOffRgAddress;
                signOffLocPagerInfo.exceptionNote = schedule.signOffExceptionNote;
                // Same flag rule as the sign-in page, so both pages of a pair either carry the
                // schedule id or both lack it.
                if (!TextUtils.isEmpty(record.flag) && "1".equals(record.flag)) {
                    signOffLocPagerInfo.scheduleId = schedule.scheduleId;
                }
                dakaLocPagerInfoList.add(signOffLocPagerInfo);
            }
        }

        if (dakaLocPagerInfoList != null) {
            Intent intent = new Intent(this.view.activity,
                    NewKaoQinDakaLocationActivity.class);
            // The receiving screen reads the list under this key. The cast picks the Serializable
            // overload of putExtra, so the page objects must also be serializable for the extra to
            // be written.
            intent.putExtra("dakaLocPagerInfoList",
                    (Serializable) dakaLocPagerInfoList);
            this.view.activity.startActivity(intent);
            // Called right after startActivity so the slide animations apply to this transition.
            this.view.activity.overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
