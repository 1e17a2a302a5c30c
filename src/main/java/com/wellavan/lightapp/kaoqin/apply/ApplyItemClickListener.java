/*
 * Turns a tap on an apply-list row into a detail screen. The tapped position is shifted past the
 * list's header rows to index the adapter, and the record is stored on the fragment as
 * currentItem. An Intent for NewKaoQinApplyActy then carries the record's data id, tab type "1"
 * and a title chosen by the record's type code, and is started for a result with request code 5240
 * and a slide transition.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

class ApplyItemClickListener implements
        AdapterView.OnItemClickListener {
    final ApplyLeaveListFragment owner;

    ApplyItemClickListener(ApplyLeaveListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Header rows sit before the adapter's records, so only positions on or after the first
        // record are mapped. With one header, position 3 reads record 2 and position 0 does
        // nothing.
        if (position - this.owner.listView.getHeaderViewsCount() >= 0) {
            ApplyItem item = this.owner.adapter
                    .getRecord(position
                            - this.owner.listView
                            .getHeaderViewsCount());
            // A position past the last record, or an empty slot, yields null and the tap is
            // ignored before any fragment state changes.
            if (item == null)
                return;
            this.owner.currentItem = item;
            Intent intent = new Intent(this.owner.activity,
                    NewKaoQinApplyActy.class);
            intent.putExtra("data_id", item.dataId);
            intent.putExtra("tab_type", "1");
            // Type codes "1" to "4" each pick a detail title; any other code starts the screen
            // with no title extra.
            if ("1".equals(item.type)) {
                String title = this.owner.activity
                        .getString(R.string.kaoqin_askleave_detail);
                intent.putExtra("title", title);
            } else if ("2".equals(item.type)) {
                String title = this.owner.activity
                        .getString(R.string.kaoqin_out_detail);
                intent.putExtra("title", title);
            } else if ("3".equals(item.type)) {
                String title = this.owner.activity
                        .getString(R.string.kaoqin_business_trip_detail);
                intent.putExtra("title", title);
            } else if ("4".equals(item.type)) {
                String title = this.owner.activity
                        .getString(R.string.kaoqin_overtime_detail);
                intent.putExtra("title", title);
            }
            this.owner.activity.startActivityForResult(intent,
                    5240);
            this.owner.activity.overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
