/*
 * Opens the stocktaking detail screen for a tapped row, passing the row's productId as the "id"
 * extra.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;

class PanDianListItemClickListener implements AdapterView.OnItemClickListener {

    final CheLiangPanDianListActy activity;
    PanDianListItemClickListener(CheLiangPanDianListActy aty){
        activity=aty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views count in position, so subtracting them maps the tap to records: one header
        // and position 3 give records[2].
        position -= activity.recordList.getHeaderViewsCount();
        ChexiaoProductList rsl = (ChexiaoProductList) activity.records.get(position);
        Intent intent = new Intent(activity, CheLiangPanDianDetailActivity.class);
        intent.putExtra("id", rsl.productId);
        activity.startActivity(intent);
    }
}
