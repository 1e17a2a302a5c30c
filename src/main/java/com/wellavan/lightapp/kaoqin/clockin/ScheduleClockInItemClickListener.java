/*
 * Opens the location detail screen for a tapped attendance record. Each schedule of the record
 * becomes two ClockInLocationPage entries, sign-in followed by sign-out. The whole list is passed
 * to NewKaoQinDakaLocationActivity as a serializable extra.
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

/**
 * 打卡列表项单击事件监听器
 */
class ScheduleClockInItemClickListener
implements AdapterView.OnItemClickListener {
    final ScheduleClockInListFragment fragment;

    ScheduleClockInItemClickListener(ScheduleClockInListFragment clockInListFragment2) {
        this.fragment = clockInListFragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long viewId) {
        // Nothing to show while the list is empty.
        if (fragment.records == null || fragment.records.size() <= 0) {
            return;
        }

        // The list has header rows, so the adapter position is shifted by their count; for
        // example, position 1 with one header is record 0.
        int itemPosition = pos - fragment.listView.getHeaderViewsCount();
        AttendanceRecord attendanceRecord = fragment.records.get(itemPosition);
        List<AttendanceRecord.AttendanceSchedule> schedules = attendanceRecord.schedules;

        List<ClockInLocationPage> pageInfoList = new ArrayList<>();

        if (schedules != null && schedules.size() > 0) {
            int size = schedules.size();
            // Two pages per schedule, in the order in, out, in, out: a record with 2 schedules
            // gives 4 pages. A record without schedules still sends an empty list.
            for (int i = 0; i < size; ++i) {
                AttendanceRecord.AttendanceSchedule schedule = schedules.get(i);

                ClockInLocationPage pageInfo = new ClockInLocationPage();
                pageInfo.isSignIn = true;
                pageInfo.showMap = true;
                pageInfo.type = schedule.signInType;
                pageInfo.time = schedule.signInTime;
                pageInfo.address = schedule.signInAddress;
                pageInfo.locationTime = schedule.signInTime; // 签到时间
                pageInfo.coordinate = schedule.signInCoordinate;
                pageInfo.state = schedule.signInState;
                pageInfo.remark = schedule.signInRemark;
                pageInfo.photos = schedule.signInPhotos;
                pageInfo.device = schedule.signInDevice;
                String checkType = attendanceRecord.checkType;
                // Shift names are copied only for records whose checkType is "1"; other records
                // leave shiftName unset.
                if (!TextUtils.isEmpty(checkType) && "1".equals(checkType)) {
                    pageInfo.shiftName = schedule.shiftName;
                }
                pageInfoList.add(pageInfo);

                // A new object is needed here: changing the first one would overwrite the sign-in
                // entry already added to the list.
                pageInfo = new ClockInLocationPage();
                pageInfo.isSignIn = false;
                pageInfo.showMap = true;
                pageInfo.type = schedule.signOutType;
                pageInfo.time = schedule.signOutTime;
                pageInfo.address = schedule.signOutAddress;
                pageInfo.locationTime = schedule.signOutTime; // 签退时间
                pageInfo.coordinate = schedule.signOutCoordinate;
                pageInfo.state = schedule.signOutState;
                pageInfo.remark = schedule.signOutRemark;
                pageInfo.photos = schedule.signOutPhotos;
                pageInfo.device = schedule.signOutDevice;
                if (!TextUtils.isEmpty(checkType) && "1".equals(checkType)) {
                    pageInfo.shiftName = schedule.shiftName;
                }
                pageInfoList.add(pageInfo);
            }
        }

        if (pageInfoList != null) {
            Intent intent = new Intent(fragment.activity, NewKaoQinDakaLocationActivity.class);
            // The ArrayList is cast to Serializable for putExtra and stored under the key
            // dakaLocPagerInfoList.
            intent.putExtra("dakaLocPagerInfoList", (Serializable)pageInfoList);
            fragment.activity.startActivity(intent);
            // Replaces the default transition with a slide in from the right.
            fragment.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
