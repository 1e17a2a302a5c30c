/*
 * Opens DMSWeiXinOrderDetailActivity for the tapped order, passing its id, plus the menuId extra
 * when the list screen was given one.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.weixinorder.model.OrderListItem;

//item点击
class OrderListItemClickListener implements AdapterView.OnItemClickListener {

    final DMSWeiXinOrderListActivity activity;

    OrderListItemClickListener(DMSWeiXinOrderListActivity a){
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Positions include the list's header views, so with one header a tap at position 1 reads
        // orderList index 0.
        OrderListItem orderListItem = activity.orderList.get(arg2 - activity.listView.getHeaderViewsCount());
        Intent i = new Intent(activity, DMSWeiXinOrderDetailActivity.class);
        i.putExtra("orderId", orderListItem.id);
        if(activity.getIntent().hasExtra("menuId")){
            i.putExtra("menuId", activity.getIntent().getStringExtra("menuId"));
        }
        activity.startActivity(i);
    }
}
