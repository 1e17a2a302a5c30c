/*
 * Dialog click handler built by ForbiddenCustomerChecker; a click on the view with id button3
 * dismisses the shared CustomerLoader.dialog, and any other view is ignored.
 */
package com.wellavan.lightapp.kehu.loader;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class ForbiddenDialogClickListener implements DialogClickListener {
	
    final ForbiddenCustomerChecker checker;
    
    ForbiddenDialogClickListener(ForbiddenCustomerChecker checker){
    	this.checker = checker;
    }

    @Override
    public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.button3:
			CustomerLoader.dialog.dismiss();
			break;
		}
	}
}
