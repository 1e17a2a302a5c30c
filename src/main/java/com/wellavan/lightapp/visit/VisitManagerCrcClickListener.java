/*
 * Opens the customer details screen for the tapped plan's customer with a slide animation. It
 * passes the customer id as cmId and the trade type inside a map.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

import java.util.HashMap;

/**
 * crc点击
 *
 */
class VisitManagerCrcClickListener implements VisitPlanAdapter.PlanClickListener
{
    
    final VisitManagerActivity activity;
    
    VisitManagerCrcClickListener(VisitManagerActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onClick(VisitInfo plan)
    {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The map is sent whole under "jsonhashmap"; HashMap is Serializable, so putExtra(String,
        // Serializable) carries it in the intent.
        hashMap.put("tradeType", plan.getCustomer().tradeType);
        
        Intent intent = new Intent(activity.context, CRCDetailsActivity.class);
        intent.putExtra("cmId", plan.getCustomer().id);
        intent.putExtra("jsonhashmap", hashMap);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
