/*
 * Opens the detail screen for a tapped approval entry. The current tab decides the tab_type extra
 * ("3" approved, "2" pending), and the entry's type decides the title.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyCheckFragment fragment;

    ItemClickListener(ApplyCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The list's header rows count in position. With one header, a tap on position 3 maps to
        // adapter index 2.
        position = position - fragment.listView.getHeaderViewsCount(); // 得到实际的position（减去HeaderView的数目）
        // Taps on headers or on the footer fall outside the item range and are ignored.
        if (position < 0 || (position >= fragment.adapter.items.size())) {
            return;
        }
        CopytoItem copytoItem = fragment.adapter.items.get(position);
        // In the approved tab, the titles use the detail strings; the pending branch below uses
        // the apply or check strings. An unknown type leaves out the title extra.
        if (fragment.checkedStatus) {
            final Intent detail = new Intent(fragment.activity,
                    NewKaoQinApplyActy.class);
            detail.putExtra("data_id", copytoItem.id);
            detail.putExtra("tab_type", "3");
            // 审批类型，1请假，2外出3出差，4加班，必填
            if ("1".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_askleave_detail));
            } else if ("2".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_out_detail));
            } else if ("3".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_business_trip_detail));
            } else if ("4".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_overtime_detail));
            }
            // Started from the activity rather than the fragment, so the result is delivered to
            // the activity's onActivityResult.
            fragment.activity.startActivityForResult(detail, 5240);
        } else {
            final Intent detail = new Intent(fragment.activity,
                    NewKaoQinApplyActy.class);
            detail.putExtra("data_id", copytoItem.id);
            detail.putExtra("tab_type", "2");
            // 审批类型，1请假，2外出3出差，4加班，必填
            if ("1".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_askleave_apply));
            } else if ("2".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_out_check));
            } else if ("3".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_business_trip_check));
            } else if ("4".equals(copytoItem.type)) {
                detail.putExtra("title",
                        fragment.activity.getString(R.string.kaoqin_overtime_check));
            }
            fragment.activity
                    .startActivityForResult(detail, 5240);// 跳转到界面
        }
        // The slide transition is applied after either branch starts the detail screen.
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
