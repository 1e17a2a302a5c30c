/*
 * Forwards a status tap from a DakaItemAdapter row to ClockInListFragment. It first stores the row
 * index i and schedule index k, which RecordHandler later uses to place a saved remark.
 */
package com.wellavan.lightapp.kaoqin.clockin;

import com.wellavan.lightapp.kaoqin.adapter.DakaItemAdapter;

class ItemChangeListener implements DakaItemAdapter.OnDakaItemClickListener {
    final ClockInListFragment fragment;

    ItemChangeListener(ClockInListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusClicked(int i, boolean canDaka, String time, String addr, int k) {
        fragment.lastStatusIndex = i;
        fragment.lastTypeIndex = k;
        fragment.chooseRgTypeAndShow(k, canDaka, time, addr);
    }

    @Override
    public void onStatusWithExplainClicked(int i, boolean canDaka, String statusText, String time, String addr, int k) {
        fragment.lastStatusIndex = i;
        fragment.lastTypeIndex = k;
        fragment.showExplainPopupForType(canDaka, statusText, time, addr);
    }
}
