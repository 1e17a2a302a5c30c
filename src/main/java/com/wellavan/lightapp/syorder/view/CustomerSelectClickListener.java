/*
 * Handles a tap on a customer selection view and picks the action from the view's flags and
 * fields. A view that is not editable ignores the tap. A loaded view with a customer opens that
 * customer's detail screen. A view that is not yet loaded either asks first through a choice
 * dialog or opens the customer selection at once.
 */
package com.wellavan.lightapp.syorder.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;

import java.util.HashMap;

class CustomerSelectClickListener implements View.OnClickListener {

    final SyCustomerSelectView customerSelectView;

    CustomerSelectClickListener(SyCustomerSelectView customerSelectView) {
        this.customerSelectView = customerSelectView;
    }

    @Override
    public void onClick(View v) {
        if (customerSelectView.editable) {
            // Once loaded, a tap shows details instead of selecting again; a loaded view whose
            // customerInfo is null does nothing.
            if (customerSelectView.loaded) {
                if (customerSelectView.customerInfo != null) {
                    // The trade type is passed inside a map under the extra "jsonhashmap", next to
                    // the customer id under "cmId".
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("tradeType", customerSelectView.customerInfo.tradeType);
                    Intent intent = new Intent(customerSelectView.context,
                            CRCDetailsActivity.class);
                    intent.putExtra("cmId", customerSelectView.customerInfo.id);
                    intent.putExtra("jsonhashmap", hashMap);
                    customerSelectView.activity.startActivity(intent);
                    customerSelectView.activity.overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                }
            } else {
                // A non-null dialog title means the user confirms through showChoiceDialog first;
                // with no title the selection opens directly.
                if (customerSelectView.dialogTitle != null) {
                    customerSelectView.showChoiceDialog(customerSelectView.dialogTitle);
                } else {
                    customerSelectView.openCustomerSelect();
                }
            }
        }
    }
}
