/*
 * Opens the CRC details screen for a tapped search result, sending the customer's tradeType in a
 * map and the customer id as cmId.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表的√点击监听器
 */
class SearchCrcClickListener implements VisitPlanAdapter.PlanClickListener {
    
    final VisitSearchActivity activity;
    
    SearchCrcClickListener(VisitSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitInfo item) {
        // 跳到CRC详情页。
        Map<String, String> jsonMap = new HashMap<String, String>();
        // getCustomer() must return a customer for every search item, or this line throws.
        jsonMap.put("tradeType", item.getCustomer().tradeType);
        Intent intent = new Intent(activity.context, CRCDetailsActivity.class);
        intent.putExtra("cmId", item.getCustomer().id);
        // The HashMap cast selects the Serializable overload of putExtra.
        intent.putExtra("jsonhashmap", (HashMap<String, String>)jsonMap);
        activity.startActivity(intent);
        // Called after startActivity so the slide animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
