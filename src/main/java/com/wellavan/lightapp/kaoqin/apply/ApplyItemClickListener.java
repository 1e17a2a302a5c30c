package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

/**
 * Opens the detail screen of a tapped own application.
 */
class ApplyItemClickListener implements
        AdapterView.OnItemClickListener {
    final ApplyLeaveListFragment owner;

    ApplyItemClickListener(ApplyLeaveListFragment paramApplyLeaveListFragment) {
        this.owner = paramApplyLeaveListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
                            int paramInt, long paramLong) {
        // The position includes header rows, so it is shifted to an adapter index; taps on headers
        // give a negative index and are ignored.
        if (paramInt - this.owner.listView.getHeaderViewsCount() >= 0) {
            ApplyItem localApplyItem = this.owner.adapter
                    .getRecord(paramInt
                            - this.owner.listView
                            .getHeaderViewsCount());
            if (localApplyItem == null)
                return;
            // The tapped item is remembered on the fragment as currentItem, separately from
            // selectedItem, which is used for deletion.
            this.owner.currentItem = localApplyItem;
            Intent localIntent = new Intent(this.owner.activity,
                    NewKaoQinApplyActy.class);
            localIntent.putExtra("data_id", localApplyItem.dataId);
            // tab_type "1" marks the own-applications tab; the copy-to list sends "3".
            localIntent.putExtra("tab_type", "1");
            // Types "1" to "4" pick the detail title; any other type starts the screen with no
            // title extra.
            if ("1".equals(localApplyItem.type)) {
                String str5 = this.owner.activity
                        .getString(R.string.kaoqin_askleave_detail);
                localIntent.putExtra("title", str5);
            } else if ("2".equals(localApplyItem.type)) {
                String str4 = this.owner.activity
                        .getString(R.string.kaoqin_out_detail);
                localIntent.putExtra("title", str4);
            } else if ("3".equals(localApplyItem.type)) {
                String str3 = this.owner.activity
                        .getString(R.string.kaoqin_business_trip_detail);
                localIntent.putExtra("title", str3);
            } else if ("4".equals(localApplyItem.type)) {
                String str2 = this.owner.activity
                        .getString(R.string.kaoqin_overtime_detail);
                localIntent.putExtra("title", str2);
            }
            // Request code 5240 lets the hosting activity recognise the result of the detail
            // screen.
            this.owner.activity.startActivityForResult(localIntent,
                    5240);
            this.owner.activity.overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
