package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

/**
 * 审批记录item click listener
 * 
 */
class ApplyHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final CopyToListFragment fragment;

    ApplyHistoryItemClickListener(CopyToListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions from the list view include its header rows, so subtract them before
        // indexing the adapter; a tap on a header gives a negative value and is ignored.
        int pos = position - fragment.listView.getHeaderViewsCount();
        if (pos >= 0) {
            CopytoItem itemInfo = fragment.adapter.getItemAt(pos);
            if (itemInfo != null)
            {
                Intent intent = new Intent(fragment.host, NewKaoQinApplyActy.class);
                intent.putExtra("data_id", itemInfo.id);
                // Tab type "3" opens the detail screen in its approval-record mode, the same value
                // used for checked items in the check list.
                intent.putExtra("tab_type", "3");
                // Types "1" to "4" choose the detail title; any other type starts the screen with
                // no title extra.
                if ("1".equals(itemInfo.type))
                {
                    intent.putExtra("title", fragment.host.getString(R.string.kaoqin_askleave_detail));
                }
                else if ("2".equals(itemInfo.type))
                {
                    intent.putExtra("title", fragment.host.getString(R.string.kaoqin_out_detail));
                }
                else if ("3".equals(itemInfo.type))
                {
                    intent.putExtra("title", fragment.host.getString(R.string.kaoqin_business_trip_detail));
                }
                else if ("4".equals(itemInfo.type))
                {
                    intent.putExtra("title", fragment.host.getString(R.string.kaoqin_overtime_detail));
                }
                // Request code 5240 matches the one used by the check list, so the host can handle
                // both results in one place.
                fragment.host.startActivityForResult(intent, 5240);
                fragment.host.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

}
