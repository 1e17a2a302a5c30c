/*
 * Records a Umeng analytics event for the check tap, then asks the name check view to open its
 * credit check.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class NameCheckClickListener implements View.OnClickListener {

	final CustomerNameCheckView_vertical view;
	
	NameCheckClickListener(CustomerNameCheckView_vertical view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(this.view.context, "kehu_chayicha");
		this.view.openCreditCheck();
	}

}
