/*
 * Opens the detail screen for a tapped row of ApplyCheckListFragment's adapter. The screen's
 * tab_type and title depend on whether the fragment shows checked items and on the item's type. It
 * reads the fragment's listView, adapter.items, showChecked and activity, so the fragment must
 * have built these before clicks arrive.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;

class ApplyCheckListItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyCheckListFragment owner;

    ApplyCheckListItemClickListener(ApplyCheckListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows count toward position, so they are subtracted. With one header, tapping
        // position 1 gives item 0, while tapping the header itself gives -1, which the next check
        // drops.
        int itemPosition = position - owner.listView.getHeaderViewsCount();
        // This also drops taps past the last item, such as a footer row. For example, with 5
        // items, one header and position 6, the index is 5 and the click is ignored.
        if (itemPosition >= owner.adapter.items.size() || itemPosition < 0) {
            return;
        }

        com.wellavan.lightapp.kaoqin.data.model.CopytoItem selectedItem = owner.adapter.items.get(itemPosition);
        // Checked items open with tab_type "3" and detail titles. Unchecked ones open with
        // tab_type "2" and check titles, except type "1", which takes the apply title. A type
        // outside "1" to "4" starts the screen with no title extra.
        if (owner.showChecked) {
            Intent intent = new Intent(owner.activity, NewKaoQinApplyActy.class);
            intent.putExtra("data_id", selectedItem.id);
            intent.putExtra("tab_type", "3");

            if ("1".equals(selectedItem.type)) {
                // 请假
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_askleave_detail));
            } else if ("2".equals(selectedItem.type)) {
                // 外出
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_out_detail));
            } else if ("3".equals(selectedItem.type)) {
                // 出差
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_business_trip_detail));
            } else if ("4".equals(selectedItem.type)) {
                // 加班
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_overtime_detail));
            }
            owner.activity.startActivityForResult(intent, 5240);
        } else {
            Intent intent = new Intent(owner.activity, NewKaoQinApplyActy.class);
            intent.putExtra("data_id", selectedItem.id);
            intent.putExtra("tab_type", "2");

            if ("1".equals(selectedItem.type)) {
                // 请假
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_askleave_apply));
            } else if ("2".equals(selectedItem.type)) {
                // 外出
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_out_check));
            } else if ("3".equals(selectedItem.type)) {
                // 出差
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_business_trip_check));
            } else if ("4".equals(selectedItem.type)) {
                // 加班
                intent.putExtra("title", owner.activity.getString(R.string.kaoqin_overtime_check));
            }
            owner.activity.startActivityForResult(intent, 5240);
        }
        // This runs after either branch so that the slide animation applies to the activity just
        // started. Android only honours overridePendingTransition when it directly follows the
        // start call.
        owner.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
