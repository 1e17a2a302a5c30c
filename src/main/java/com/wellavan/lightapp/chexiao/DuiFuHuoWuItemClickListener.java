/*
 * Opens DuiFuHuoWuDetailActivity for the tapped list row and passes that row's CarInfo id as the
 * "id" extra.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.chexiao.model.CarInfo;

/**
 * 列表项点击跳转到详情页面
 *
 */
class DuiFuHuoWuItemClickListener implements AdapterView.OnItemClickListener {

    final DuiFuHuoWuListActivity activity;

    DuiFuHuoWuItemClickListener(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

        Intent intent = new Intent(activity.mContext, DuiFuHuoWuDetailActivity.class);
        // position also counts the list's header views, so the header count is subtracted before
        // indexing items; with one header, position 1 maps to items index 0.
        intent.putExtra("id", ((CarInfo)activity.items.get(position - activity.listView.getHeaderViewsCount())).id);
        activity.mContext.startActivity(intent);
    }
}
