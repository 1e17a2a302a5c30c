/*
 * Opens the clock-in location detail screen for a tapped row of the attendance list. The tapped
 * AttendanceRecord's schedules are flattened into ClockInLocationPage entries, two per schedule in
 * order: the start punch, then the end punch. The list is passed as a Serializable extra to
 * NewKaoQinDakaLocationActivity, which opens with a slide transition. It reads the list view,
 * records and activity owned by DakaListFragment and keeps no state of its own.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinDakaLocationActivity;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord.AttendanceSchedule;
import com.wellavan.lightapp.kaoqin.entity.ClockInLocationPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered on the fragment's list view in onCreateView; it holds the fragment to reach its list
 * view, records and activity.
 */
class DakaItemClickListener implements AdapterView.OnItemClickListener {
    final DakaListFragment fragment;

    DakaItemClickListener(DakaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows shift item positions, so subtracting them maps a position to an index in
        // records. For example, with one header, position 3 is records[2], and tapping the header
        // itself gives -1, which the bounds check below rejects.
        int index = position - fragment.listView.getHeaderViewsCount();
        if (fragment.records != null && index >= 0 && index < fragment.records.size()) {
            AttendanceRecord taskItem = fragment.records.get(index);
            List<AttendanceSchedule> schedules = taskItem.schedules;
            List<ClockInLocationPage> dakaLocPagerInfoList = new ArrayList<>();
            // A record with null or no schedules still opens the detail screen, with an empty page
            // list.
            if (schedules != null && schedules.size() > 0) {
                for (int i = 0; i < schedules.size(); i++) {
                    AttendanceSchedule schedule = schedules.get(i);
                    ClockInLocationPage locationItem = new ClockInLocationPage();
                    // isStart marks this page as the start-of-shift punch; the end-punch page
                    // built below gets false.
                    locationItem.isStart = true;
                    locationItem.showDetail = true;
                    locationItem.clockTime = schedule.startClockTime;
                    locationItem.address = schedule.startAddress;
                    locationItem.location = schedule.startLocation;
                    locationItem.locationName = schedule.startAddress;
                    locationItem.photo = schedule.startPhoto;
                    locationItem.status = schedule.startStatus;
                    locationItem.remark = schedule.startRemark;
                    locationItem.auditStatus = schedule.startAuditStatus;
                    locationItem.auditRemark = schedule.startAuditRemark;
                    // The schedule name is attached only when multiShift is exactly "1", so pages
                    // of other records carry no shift name.
                    if (!TextUtils.isEmpty(taskItem.multiShift) && "1".equals(taskItem.multiShift)) {
                        locationItem.scheduleName = schedule.scheduleName;
                    }
                    dakaLocPagerInfoList.add(locationItem);

                    ClockInLocationPage locationItem2 = new ClockInLocationPage();
                    locationItem2.isStart = false;
                    locationItem2.showDetail = true;
                    locationItem2.clockTime = schedule.endClockTime;
                    locationItem2.address = schedule.endAddress;
                    locationItem2.location = schedule.endLocation;
                    locationItem2.locationName = schedule.endAddress;
                    locationItem2.photo = schedule.endPhoto;
                    locationItem2.status = schedule.endStatus;
                    locationItem2.remark = schedule.endRemark;
                    locationItem2.auditStatus = schedule.endAuditStatus;
                    locationItem2.auditRemark = schedule.endAuditRemark;
                    if (!TextUtils.isEmpty(taskItem.multiShift) && "1".equals(taskItem.multiShift)) {
                        locationItem2.scheduleName = schedule.scheduleName;
                    }
                    dakaLocPagerInfoList.add(locationItem2);
                }
            }

            if (dakaLocPagerInfoList != null) {
                Intent intent = new Intent(fragment.activity,
                        NewKaoQinDakaLocationActivity.class);
                // The key "dakaLocPagerInfoList" must match what the detail activity reads; the
                // cast to Serializable selects the serializable overload of putExtra.
                intent.putExtra("dakaLocPagerInfoList", (Serializable)dakaLocPagerInfoList);
                fragment.activity.startActivity(intent);
                fragment.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }
}
