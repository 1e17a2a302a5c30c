/*
 * Opens the CRC details screen for a tapped plan item, passing the customer's tradeType in a map,
 * and uses a slide transition.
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
 * CRC按钮点击监听器
 */
class CrcDetailClickListener implements VisitPlanAdapter.PlanClickListener {
    
    final VisitPlanManagerActivity activity;
    
    CrcDetailClickListener(VisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitInfo visitInfo) {

        // 打开crc跟单
        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("tradeType", visitInfo.getCustomer().tradeType);
        Intent intent = new Intent(activity.context, CRCDetailsActivity.class);
        // The cmId extra carries visitInfo.status.
        intent.putExtra("cmId", visitInfo.status);
        // The HashMap cast selects the Serializable overload of putExtra.
        intent.putExtra("jsonhashmap", (HashMap<String, String>)jsonMap);
        activity.startActivity(intent);
        // Called after startActivity so the slide animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
