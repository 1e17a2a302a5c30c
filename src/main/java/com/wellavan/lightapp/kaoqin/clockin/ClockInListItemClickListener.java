/*
 * Turns a tap on a clock-in list row into a detail screen. Each schedule of the tapped record
 * becomes two ClockInLocationPage entries, sign-in then sign-out, carrying time, place, state,
 * remark, address, photos, deviation radius and coordinates. The resulting list goes to
 * NewKaoQinDakaLocationActivity as an intent extra.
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

class ClockInListItemClickListener implements AdapterView.OnItemClickListener {
    final ClockInListFragment fragment;

    ClockInListItemClickListener(ClockInListFragment clockInListFragment) {
        this.fragment = clockInListFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long j) {
        // Taps are ignored while records is null or empty.
        if (this.fragment.records != null && this.fragment.records.size() > 0) {
            final int originalIndex = i;
            // The position counts the list view's header rows, so they are subtracted to get the
            // records index; with one header, position 3 maps to record 2.
            i = originalIndex - this.fragment.listView.getHeaderViewsCount();
            List<AttendanceRecord.AttendanceSchedule> arrayList = fragment.records.get(i).schedules;
            final List<ClockInLocationPage> arrayList2 = new ArrayList();
            // Pages come in order sign-in, sign-out per schedule, so a record with 2 schedules
            // gives 4 pages; one without schedules gives an empty list.
            if (arrayList != null && arrayList.size() > 0) {
                for (int j2 = 0; j2 < arrayList.size(); j2++) {
                    AttendanceRecord.AttendanceSchedule attendanceSchedule = arrayList.get(j2);
                    ClockInLocationPage checkLocationPagerInfo = new ClockInLocationPage();
                    // signIn marks which half of the schedule the page shows; paired is set on
                    // both halves.
                    checkLocationPagerInfo.signIn = true;
                    checkLocationPagerInfo.paired = true;
                    checkLocationPagerInfo.time = attendanceSchedule.inTime;
                    checkLocationPagerInfo.place = attendanceSchedule.inPlace;
                    checkLocationPagerInfo.state = attendanceSchedule.inState;
                    checkLocationPagerInfo.remark = attendanceSchedule.onRemarks;
                    checkLocationPagerInfo.address = attendanceSchedule.onLocationA;
                    checkLocationPagerInfo.imageUrls = attendanceSchedule.onPictures;
                    checkLocationPagerInfo.radius = attendanceSchedule.onLcDeviation;
                    checkLocationPagerInfo.pointLocation = attendanceSchedule.onLcLocationC;
                    checkLocationPagerInfo.labelLocation = attendanceSchedule.onLocationC;
                    // locationText is copied only when the record's locationFlag is "1"; otherwise
                    // it stays unset.
                    if (!TextUtils.isEmpty(fragment.records.get(i).locationFlag) && "1".equals(fragment.records.get(i).locationFlag)) {
                        checkLocationPagerInfo.locationText = attendanceSchedule.locationText;
                    }
                    arrayList2.add(checkLocationPagerInfo);

                    ClockInLocationPage checkLocationPagerInfo2 = new ClockInLocationPage();
                    checkLocationPagerInfo2.signIn = false;
                    checkLocationPagerInfo2.paired = true;
                    checkLocationPagerInfo2.time = attendanceSchedule.outTime;
                    checkLocationPagerInfo2.place = attendanceSchedule.outPlace;
                    checkLocationPagerInfo2.state = attendanceSchedule.outState;
                    checkLocationPagerInfo2.remark = attendanceSchedule.offRemarks;
                    checkLocationPagerInfo2.address = attendanceSchedule.offLocationA;
                    checkLocationPagerInfo2.imageUrls = attendanceSchedule.offPictures;
                    checkLocationPagerInfo2.radius = attendanceSchedule.offLcDeviation;
                    checkLocationPagerInfo2.pointLocation = attendanceSchedule.offLcLocationC;
                    checkLocationPagerInfo2.labelLocation = attendanceSchedule.offLocationC;
                    if (!TextUtils.isEmpty(fragment.records.get(i).locationFlag) && "1".equals(fragment.records.get(i).locationFlag))
                        checkLocationPagerInfo2.locationText = attendanceSchedule.locationText;
                    arrayList2.add(checkLocationPagerInfo2);
                }
            }
            // arrayList2 is created above and never null here, so the screen opens even with an
            // empty page list.
            if (arrayList2 != null) {
                Intent intent = new Intent(this.fragment.activity, NewKaoQinDakaLocationActivity.class);
                // Passed as a Serializable extra, so ClockInLocationPage and its field values must
                // be serializable for the intent to carry them.
                intent.putExtra("dakaLocPagerInfoList", (Serializable) arrayList2);
                this.fragment.activity.startActivity(intent);
                // The custom slide animations replace the default activity transition; this call
                // has to follow startActivity.
                this.fragment.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }
}
