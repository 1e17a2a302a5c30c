/*
 * Handles the result of a customer lookup for the cart. Exactly one match is shown in the supplier
 * picker, and a null or empty result clears the picker. In every case the inventory is then
 * queried with the matched id, or with null.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

import java.util.ArrayList;

class CartCustomerQueryListener implements CustomerLoader.QueryCallback {
    final DMSCPCartActivity activity;

    CartCustomerQueryListener(DMSCPCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryStart() {
    }

    @Override
    public void onQueryResult(int pos, ArrayList<CustomerInfo> result) {
        String cmId;
        cmId = null;
        if(result != null && result.size() > 0) {
            // only a single match is taken over automatically
            if(result.size() == 1) {
                cmId = result.get(0).id;
                this.activity.supplierSelectView.setCmCustomerInfo(result.get(0));
            }
        } else{
            this.activity.supplierSelectView.clearCustomer();
        }
        // cmId is still null here when there were no matches or several matches.
        this.activity.queryInventory(cmId);
    }
}
