/*
 * A confirm dialog for new-version prompts that passes title, type and listener to the
 * four-argument ConfirmDialog constructor and supplies its own layout.
 */
package com.wellavan.compons.view;

import android.content.Context;

import com.welmerex.wellavan.client.R;

/**
 * Description:
 *    新版本提示弹出框
 */
public class NewVersionAlert extends ConfirmDialog {
	public NewVersionAlert(Context mContext, String title, int type, 
			ConfirmDialogListener cfp) {
		super(mContext, title, type, cfp);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.alert_layout_new_ver;
	}
}
