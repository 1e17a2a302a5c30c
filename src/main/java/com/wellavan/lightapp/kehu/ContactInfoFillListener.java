/*
 * Fills the postcode, website and telephone fields of the edit form from credit information once
 * it arrives. It scans every child of fieldContainer for CMCustomView rows and matches each row on
 * its field type.
 */
package com.wellavan.lightapp.kehu;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CustomerNameCheckView_vertical;

class ContactInfoFillListener implements CustomerNameCheckView_vertical.OnUpdateCreditListener{
	final CMCustomerBasicInfoEditActivity activity;
	
	ContactInfoFillListener(CMCustomerBasicInfoEditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCreditUpdated(CreditInfo creditInfo) {
		for (int i = 0; i < activity.fieldContainer.getChildCount();i++) {
			View child = activity.fieldContainer.getChildAt(i);
			// A null creditInfo leaves every field unchanged, and children that are not
			// CMCustomView rows are skipped.
			if (creditInfo != null && child instanceof CMCustomView) {
				CMCustomView view = (CMCustomView) child;
				
				// Empty credit values never overwrite a field. For example, a telephone of ""
				// leaves the tel row holding whatever value it already had.
				if (!TextUtils.isEmpty(creditInfo.postCode) && "post".equals(view.getFieldType())) {
					view.setValue(creditInfo.postCode);
				} else if (!TextUtils.isEmpty(creditInfo.website) && "website".equals(view.getFieldType())) {
					view.setValue(creditInfo.website);
				} else if (!TextUtils.isEmpty(creditInfo.telephone) && "tel".equals(view.getFieldType())) {
					view.setValue(creditInfo.telephone);
				} 
			}
		}
	}
}
