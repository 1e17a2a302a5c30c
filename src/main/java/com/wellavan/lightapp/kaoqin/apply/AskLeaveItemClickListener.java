/*
 * Opens the detail screen for a tapped row of the own-applications list. The row index is shifted
 * by the list's header count, and the item is kept as the fragment's selectedItem. The activity is
 * then started for a result with request code 5240 and tab type "1".
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.ApplyItem;

class AskLeaveItemClickListener implements AdapterView.OnItemClickListener {
    final AskLeaveListFragment fragment;

    AskLeaveItemClickListener (final AskLeaveListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Taps on header views give a negative index and are ignored. For example, with one
        // header, position 0 is the header and position 3 maps to adapter row 2.
        if (position - this.fragment.listView.getHeaderViewsCount() >= 0) {
            final ApplyItem item = this.fragment.adapter.getLeave(position - this.fragment.listView.getHeaderViewsCount());
            if (item != null) {
                this.fragment.selectedItem = item;
                final Intent intent = new Intent(this.fragment.host, NewKaoQinApplyActy.class);
                intent.putExtra("data_id", item.id);
                intent.putExtra("tab_type", "1");
                // The title is chosen by item type "1" to "4". Any other type starts the screen
                // with no title extra.
                if ("1".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_askleave_detail));
                } else if ("2".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_out_detail));
                } else if ("3".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_business_trip_detail));
                } else if ("4".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_overtime_detail));
                }
                this.fragment.host.startActivityForResult(intent, 5240);
                // The slide animation is set right after the start so it applies to this
                // transition.
                this.fragment.host.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }
}
