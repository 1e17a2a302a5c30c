package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class CheckItemClickListener implements AdapterView.OnItemClickListener {
    final KaoqinCheckFragment fragment;

    CheckItemClickListener(KaoqinCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header view, position 3 maps to adapter index 2; taps on headers or
        // past the last item fail the range check and do nothing.
        int newPosition = position - this.fragment.listView.getHeaderViewsCount();
        if(newPosition >= 0 && newPosition < this.fragment.adapter.items.size()) {
            CopytoItem item = this.fragment.adapter.items.get(newPosition);
            Intent intent;
            // The checked tab sends tab_type "3" with detail titles; the pending branch sends "2"
            // with check titles.
            if(this.fragment.checkedMode) {
               intent = new Intent(this.fragment.activity, NewKaoQinApplyActy.class);
               intent.putExtra("data_id", item.id);
               intent.putExtra("tab_type", "3");
               // A type other than "1" to "4" adds no title extra.
               if ("1".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_askleave_detail));
               } else if ("2".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_out_detail));
               } else if ("3".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_business_trip_detail));
               } else if ("4".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_overtime_detail));
               }

               // Both branches start for a result with the same request code.
               this.fragment.activity.startActivityForResult(intent, 5240);
            } else {
               intent = new Intent(this.fragment.activity, NewKaoQinApplyActy.class);
               intent.putExtra("data_id", item.id);
               intent.putExtra("tab_type", "2");
               if ("1".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_askleave_apply));
               } else if ("2".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_out_check));
               } else if ("3".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_business_trip_check));
               } else if ("4".equals(item.type)) {
                   intent.putExtra("title", this.fragment.activity.getString(R.string.kaoqin_overtime_check));
               }

               this.fragment.activity.startActivityForResult(intent, 5240);
            }
            // The slide transition follows either start and uses the fragment's host activity.
            this.fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }
}
