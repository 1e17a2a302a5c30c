/*
 * Opens NewKaoQinApplyActy for the tapped approval row. It passes the row's id, a tab_type, and a
 * title chosen from the row's type and the fragment's current tab. Both screens start with request
 * code 5240 and a slide-in transition.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class CheckListItemClickListener implements AdapterView.OnItemClickListener {

    final CheckApplyListFragment fragment;

    CheckListItemClickListener(CheckApplyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Header rows shift the click position, so they are subtracted; with one header, pos 3
        // maps to items index 2. Positions outside adapter.items are ignored.
        int position = pos - fragment.listView.getHeaderViewsCount();
        if (position >= 0 && position < fragment.adapter.items.size()) {
            CopytoItem item = fragment.adapter.items.get(position);
            // The handled tab opens the record with tab_type "3"; the pending tab opens the review
            // screen with tab_type "2".
            if (fragment.showChecked) {
                // 跳转至审批记录
                Intent intent = new Intent(fragment.activity, NewKaoQinApplyActy.class);
                intent.putExtra("data_id", item.id);
                intent.putExtra("tab_type", "3");
                // Types "1" to "4" each pick a title; any other type adds no title extra.
                if ("1".equals(item.type)) {
                    intent.putExtra("title",
                            fragment.activity.getString(R.string.kaoqin_askleave_detail));
                } else if ("2".equals(item.type)) {
                    intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_out_detail));
                } else if ("3".equals(item.type)) {
                    intent.putExtra("title",
                            fragment.activity.getString(R.string.kaoqin_business_trip_detail));
                } else if ("4".equals(item.type)) {
                    intent.putExtra("title",
                            fragment.activity.getString(R.string.kaoqin_overtime_detail));
                }
                // The host activity gets 5240 back as the request code in onActivityResult.
                fragment.activity.startActivityForResult(intent, 5240);

            } else {
                // 跳转至待审详情
                Intent intent = new Intent(fragment.activity, NewKaoQinApplyActy.class);
                intent.putExtra("data_id", item.id);
                intent.putExtra("tab_type", "2");
                if ("1".equals(item.type)) {
                    intent.putExtra("title",
                            fragment.activity.getString(R.string.kaoqin_askleave_apply));
                } else if ("2".equals(item.type)) {
                    intent.putExtra("title", fragment.activity.getString(R.string.kaoqin_out_check));
                } else if ("3".equals(item.type)) {
                    intent.putExtra("title",
                            fragment.activity.getString(R.string.kaoqin_business_trip_check));
                } else if ("4".equals(item.type)) {
                    intent.putExtra("title",
                            fragment.activity.getString(R.string.kaoqin_overtime_check));
                }
                fragment.activity.startActivityForResult(intent, 5240);
            }
            // Applied right after the start call, so the new screen slides in from the right.
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }

}
