/*
 * Opens the details screen for a tapped row of the customer list. It passes the customer id and
 * the activity's current query parameters, and starts the screen for a result with request code 0.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class CustomerItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerCRCActivity activity;

    CustomerItemClickListener(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    // Positions are shifted by one for the list header
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, and positions past the end are ignored. For example, with 5
        // items only positions 1 to 5 open a customer, and they map to items 0 to 4.
        if (position >= 1 && position - 1 < this.activity.items.size()) {
            CustomerInfo customerInfo = (CustomerInfo) this.activity.items.get(position - 1);
            Intent intent = new Intent(this.activity, CRCDetailsActivity.class);
            intent.putExtra("cmId", customerInfo.id);
            intent.putExtra("jsonhashmap", this.activity.jsonParams);
            this.activity.startActivityForResult(intent, 0);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
