/*
 * Ties an action's lifecycle to the manager's progress dialog. onStart shows the owner's dialog,
 * onFinish dismisses it, and onResult ignores the result and posts "delSuccess" on the "has_data"
 * channel with a one-element list holding the stored class. onCancel does nothing.
 */
package com.wellavan.lightapp.product;

import android.content.Context;

import com.welmerex.gaea.client.event.EventCenter;
import com.wellavan.lightapp.product.listener.OnActionListener;

import java.util.ArrayList;
import java.util.List;

class DelSuccessCallback implements OnActionListener{
	final ProductSelectManager owner;
	final Context context;
	final Class clazz;
	DelSuccessCallback(ProductSelectManager productSelectManager,
			Context context, Class class1) {
		owner = productSelectManager;
		this.context = context;
		clazz = class1;
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFinish() {
		owner.dismissDialog();
	}

	@Override
	public void onResult(Object result) {
		List list = new ArrayList();
		list.add(clazz);
		EventCenter.getInstance().postEvent("has_data", "delSuccess", list);
	}

	@Override
	public void onStart() {
		owner.showDialog(context);
	}

}
