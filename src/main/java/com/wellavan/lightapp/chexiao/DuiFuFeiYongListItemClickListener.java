/*
 * Opens the detail screen for a tapped fee row, passing the row's id as the "id" extra.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;

class DuiFuFeiYongListItemClickListener implements AdapterView.OnItemClickListener {

    final DuiFuFeiYongListActivity activity;
    DuiFuFeiYongListItemClickListener(DuiFuFeiYongListActivity aty){
        activity=aty;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent(activity.mContext, DuiFuFeiYongDetailActivity.class);
        // Header rows count in position, so they are subtracted first: with one header, a tap at
        // position 1 reads feeList[0].
        in.putExtra("id", ((DuiFuFeiYongItem) activity.feeList.get(position-activity.listView.getHeaderViewsCount())).id);
        activity.mContext.startActivity(in);
    }
}
