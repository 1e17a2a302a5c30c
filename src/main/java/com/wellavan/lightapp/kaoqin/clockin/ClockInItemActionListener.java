/*
 * Receives status taps from list items and stores in the fragment which group and which entry in
 * it was tapped, then opens the remark popup. ClockInMessageHandler later reads this index pair to
 * write the saved remark into the right schedule.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.kaoqin.adapter.DakaItemAdapter.OnDakaItemClickListener;

class ClockInItemActionListener
implements OnDakaItemClickListener {
    final ScheduleClockInListFragment fragment;

    ClockInItemActionListener(ScheduleClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusClicked(int groupIndex, boolean doAction, String dateString, String recordId, int actionIndex) {
        fragment.selectedGroupIndex = groupIndex;
        fragment.selectedItemIndex = actionIndex;

        // actionIndex is also the clock type for applyClockType (0, 1 or 2), which derives rgType
        // from it.
        fragment.applyClockType(actionIndex, doAction, dateString, recordId);
    }

    @Override
    public void onStatusWithExplainClicked(int groupIndex, boolean doAction, String scheduleId, String dateString, String recordId, int actionIndex) {
        fragment.selectedGroupIndex = groupIndex;
        fragment.selectedItemIndex = actionIndex;

        // Explained taps skip the clock type: the fragment sets rgType to 1 or 2 from doAction
        // alone.
        fragment.showExplainPopupForType(doAction, scheduleId, dateString, recordId);
    }
}
