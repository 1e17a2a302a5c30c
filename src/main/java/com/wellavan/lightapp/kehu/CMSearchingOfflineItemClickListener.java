/*
 * In the offlinecmselect mode, returns a tapped customer to the calling screen. It finishes
 * CMSearchingActivity with result code 100 and the CustomerInfo under the key CMCustomerInfo.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class CMSearchingOfflineItemClickListener implements AdapterView.OnItemClickListener{

    final CMSearchingActivity activity;
    
    CMSearchingOfflineItemClickListener(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one, so row 1 maps to customers[0]. Rows past the data are
        // ignored.
        if(position -1 < activity.customers.size()){
            // The type match ignores case. In any other mode, taps do nothing.
            if("offlinecmselect".equalsIgnoreCase(activity.type)){
                CustomerInfo info = (CustomerInfo) activity.customers.get(position - 1);
                Intent i = new Intent();
                i.putExtra("CMCustomerInfo", info);
                
                activity.setResult(100, i);
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_left_in,
                        R.anim.slide_right_out);
            }
        }      

    }
    
    
}
