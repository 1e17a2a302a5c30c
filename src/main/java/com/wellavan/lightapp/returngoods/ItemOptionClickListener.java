/*
 * Handles taps in the detail screen's action popup by comparing the tapped label with localized
 * strings. The modify label opens the add screen in update mode with the current order. The delete
 * label opens the reason popup for deletion. Either way, the action popup is closed afterwards.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;

class ItemOptionClickListener implements AdapterView.OnItemClickListener {
    final CustomerReturnGoodsDetailActy activity;
    final PopupItemAdapter adapter ;
    final ListView listView ;

    ItemOptionClickListener(CustomerReturnGoodsDetailActy activity1, PopupItemAdapter btnAdapter, ListView btns) {
        activity = activity1 ;
        adapter = btnAdapter ;
        listView = btns ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
    {
        // Header rows shift positions, so the header count is subtracted before reading the
        // adapter; with one header, tapping position 1 reads item 0.
        if (activity.getString(R.string.modify).equals(
                adapter.getItem(position
                        - listView.getHeaderViewsCount())))
        {
            Intent intent = new Intent(activity,
                    CustomerReturnGoodsAddActy.class);
            // Passes the update flag and the whole current order, so returnOrder must already be
            // loaded.
            intent.putExtra("isFromUpdate", true);
            intent.putExtra("rgOrder",
                    activity.returnOrder);

            // 判断是否为拜访跳过来的新增退货单。
            if (activity.getIntent()
                    .hasExtra("seniorVisitId"))
            {
                intent.putExtra(
                        "seniorVisitId",
                        activity.getIntent()
                                .getStringExtra(
                                        "seniorVisitId"));
                intent.putExtra("isSeniorVisit", true);

                intent.putExtra("cmId", activity.returnOrder.cmId);
                intent.putExtra("cmName", activity.returnOrder.cmName);

                // 客户位置。
                CustomerInfo customer = OfflineDataManager
                        .getInstance(activity.context).getCustomer(
                                activity.returnOrder.cmId);
                intent.putExtra("cmLocation",
                        customer != null ? customer.location : "");
            }

            activity.startActivity(intent);
        }
        else if (activity.getString(R.string.deletes).equals(
                adapter.getItem(position
                        - listView.getHeaderViewsCount())))
        {
            activity.showReasonPopup(CustomerReturnGoodsDetailActy.ReasonType.DELETE);
        }

        // Runs after either branch, and also when the label matches neither option.
        if (activity.actionPopup != null)
        {
            activity.actionPopup.dismiss();
        }
    }
}
