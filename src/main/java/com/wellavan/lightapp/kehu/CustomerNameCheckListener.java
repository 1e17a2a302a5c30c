/*
 * Receives credit data from the customer name check view and writes it into the add-customer
 * form's custom field views.
 */
package com.wellavan.lightapp.kehu;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CustomerNameCheckView_vertical;

class CustomerNameCheckListener implements CustomerNameCheckView_vertical.OnUpdateCreditListener {
    final CMAddCustomerActivity activity;

    CustomerNameCheckListener(CMAddCustomerActivity cMAddCustomerActivity) {
        this.activity = cMAddCustomerActivity;
    }

    // Fills the post code, website and phone fields from the checked customer's data
    @Override
    public void onCreditUpdated(CreditInfo creditInfo) {
        // Each CMCustomView child is matched by its field key "post", "website" or "tel". A field
        // is set only when the matching credit value is non-empty, so its current value is kept
        // otherwise. A null creditInfo or a child of another view type leaves everything
        // unchanged.
        for (int i = 0; i < this.activity.customFieldList.getChildCount(); i++) {
            View childAt = this.activity.customFieldList.getChildAt(i);
            if (creditInfo != null && (childAt instanceof CMCustomView)) {
                CMCustomView cMCustomView = (CMCustomView) childAt;
                if (!TextUtils.isEmpty(creditInfo.postCode) && "post".equals(cMCustomView.getFieldKey())) {
                    cMCustomView.setValue(creditInfo.postCode);
                } else if (!TextUtils.isEmpty(creditInfo.website) && "website".equals(cMCustomView.getFieldKey())) {
                    cMCustomView.setValue(creditInfo.website);
                } else if (!TextUtils.isEmpty(creditInfo.telephone) && "tel".equals(cMCustomView.getFieldKey())) {
                    cMCustomView.setValue(creditInfo.telephone);
                }
            }
        }
    }
}
