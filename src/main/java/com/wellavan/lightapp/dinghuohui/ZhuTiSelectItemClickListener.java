/*
 * Routes a tapped record to one of two add screens and passes the whole record as the "dinghuohui"
 * extra. A getPictureUrl of "1" opens the product screen, otherwise a getBatchNo of "1" opens the
 * brand screen, and otherwise a tip toast is shown.
 */
package com.wellavan.lightapp.dinghuohui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;

class ZhuTiSelectItemClickListener implements AdapterView.OnItemClickListener {
    final DingHuoHuiZhuTiSelectActivity activity;

    ZhuTiSelectItemClickListener(DingHuoHuiZhuTiSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes items directly, with no header offset, unlike the order list click
        // handler.
        DingHuoHui record = (DingHuoHui) activity.items.get(position);
        // This check runs first, so a record with both values set to "1" goes to the product
        // screen.
        if ("1".equals(record.getPictureUrl())) {
            Intent intent = new Intent(activity.mContext, AddDingHuoHuiProductActivity.class);
            intent.putExtra("dinghuohui", record);
            activity.startActivity(intent);
        } else if ("1".equals(record.getBatchNo())) {
            Intent intent = new Intent(activity.mContext, AddDingHuoHuiBrandActivity.class);
            intent.putExtra("dinghuohui", record);
            activity.startActivity(intent);
        } else {
            activity.showToast(activity.getString(R.string.add_dinghuodan_tip));
        }
    }
}
