/*
 * Opens the detail screen for the tapped return order, passing its return number and list
 * position, and waits for a result.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;

/**
 * 列表项点击事件监听器
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerReturnGoodsListActivity activity;

	ListItemClickListener(CustomerReturnGoodsListActivity activity){
		this.activity  = activity ;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity,
				CustomerReturnGoodsDetailActy.class);
        // Positions include header rows, so the header count is subtracted to index the adapter's
        // orders; the same adjusted index is sent as the position extra.
        intent.putExtra("no", activity.listAdapter.getOrders()
                .get(position - activity.listView.getHeaderViewsCount()).returnNo);
        intent.putExtra("RETURN_GOODS_RETURN_POSITION", position
                - activity.listView.getHeaderViewsCount());
		// Request code 1929 identifies this launch when the result comes back; the slide animation
		// is applied right after starting it.
		activity.startActivityForResult(intent, 1929);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
