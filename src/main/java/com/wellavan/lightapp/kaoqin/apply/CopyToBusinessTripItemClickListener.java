/*
 * Opens the detail screen for a tapped row of the copied-to-me list, passing the row's id and tab
 * type "3". Unlike the own-applications list, the row is read straight from the fragment's items
 * list rather than from the adapter. No selected item is stored.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class CopyToBusinessTripItemClickListener implements AdapterView.OnItemClickListener {
    final CopyToBusinessTripListFragment fragment;

    CopyToBusinessTripItemClickListener (final CopyToBusinessTripListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Positions covered by header views give a negative index and are skipped. With two
        // headers, position 2 reads items index 0.
        if (position - this.fragment.listView.getHeaderViewsCount() >= 0) {
            final CopytoItem item = this.fragment.items.get(position - this.fragment.listView.getHeaderViewsCount());
            if (item != null) {
                final Intent intent = new Intent(this.fragment.host, NewKaoQinApplyActy.class);
                intent.putExtra("data_id", item.id);
                // Tab type "3" opens the detail screen read-only, in its approval-record mode.
                intent.putExtra("tab_type", "3");
                // The title is chosen by item type "1" to "4". Other types start the screen
                // without a title extra.
                if ("1".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_askleave_detail));
                } else if ("2".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_out_detail));
                } else if ("3".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_business_trip_detail));
                } else if ("4".equals(item.type)) {
                    intent.putExtra("title", this.fragment.host.getString(R.string.kaoqin_overtime_detail));
                }
                // 5240 is the request code the host (NewKaoQinCopytoFragmentActy) handles in
                // onActivityResult, the same one the check list uses.
                this.fragment.host.startActivityForResult(intent, 5240);
                // The slide animation is set right after starting the activity so it applies to
                // this transition.
                this.fragment.host.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }
}
