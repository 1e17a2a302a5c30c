/*
 * Opens the detail screen for a tapped customer row, passing the customer id and the list's
 * current filter parameters, and expects a result back with request code 0.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class CRCListItemClickListener implements AdapterView.OnItemClickListener
{
    final CRCListActivity activity;
    
    CRCListItemClickListener(CRCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        // List positions are shifted by one before indexing customers, so position 1 maps to
        // customers.get(0); positions past the end are ignored.
        if ((pos - 1) < activity.customers.size()) {
            CustomerInfo customerInfo = activity.customers.get(pos - 1);
            Intent intent = new Intent(activity, CRCDetailsActivity.class);
            intent.putExtra("cmId", customerInfo.id);
            intent.putExtra("jsonhashmap", activity.filterParams);
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        }
    }

}
