/*
 * Opens the detail screen for a tapped row of ApplyListFragment, passing the item id, tab_type "1"
 * and a title chosen by the item's type. It also stores the row in the fragment's selectedItem.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;

class ApplyListFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyListFragment owner;

    ApplyListFragmentItemClickListener(ApplyListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Subtracting the header rows turns the list position into an adapter index. A tap on a
        // header gives a negative index and is ignored.
        int itemPosition = position - owner.listView.getHeaderViewsCount();
        if (itemPosition < 0) {
            return;
        }
        // When getLeave returns null, the click ends with nothing opened.
        com.wellavan.lightapp.kaoqin.data.model.ApplyItem selectedItem = owner.adapter.getLeave(itemPosition);
        if (selectedItem != null) {
            owner.selectedItem = selectedItem;

            Intent intent = new Intent(owner.activity, NewKaoQinApplyActy.class);
            intent.putExtra("data_id", selectedItem.id);
            intent.putExtra("tab_type", "1");

            // Types outside "1" to "4" open the screen without a title extra.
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
            // The transition call has to follow startActivityForResult directly for Android to
            // apply the slide animation to this start.
            owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
