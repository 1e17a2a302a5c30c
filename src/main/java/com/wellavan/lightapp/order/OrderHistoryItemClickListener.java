/*
 * Opens OrderDetailActivity for the tapped history row. It passes that order's orderNo and orderId
 * along with isFromPush set to true, and uses a slide transition.
 */
package com.wellavan.lightapp.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;

class OrderHistoryItemClickListener implements
		AdapterView.OnItemClickListener {
	final OrderProductHistoryActivity activity;

	OrderHistoryItemClickListener(OrderProductHistoryActivity activity) {
		this.activity = activity;
	}
	
    /**
     * 列表的item 点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("isFromPush", true);
        // The position is offset by the header count; e.g. with two headers, position 2 is order
        // 0.
        intent.putExtra("orderNo", activity.adapter.getOrder(position -  activity.listView.getHeaderViewsCount()).orderNo);
        intent.putExtra("orderId", activity.adapter.getOrder(position -  activity.listView.getHeaderViewsCount()).orderId);
        activity.startActivity(intent);
        // This is called right after startActivity so the slide animation applies to that
        // transition.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
