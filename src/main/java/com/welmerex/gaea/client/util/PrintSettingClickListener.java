/*
 * Handles the two buttons of the confirm dialog held in StringUtils.dialog. button1 opens
 * PrintSettingActivity with the "back" extra, using a slide transition, and button2 only closes
 * the dialog; both dismiss it. The stored context is cast to Activity, so it must be one. The
 * settings result comes back to that activity's onActivityResult with request code 999999.
 */
package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.PrintSettingActivity;
import com.wellavan.compons.view.ConfirmDialog;

final class PrintSettingClickListener implements ConfirmDialog.ConfirmDialogListener
 {
		
						final Context context;
		
						PrintSettingClickListener(Context context) {
							this.context = context;
						}
		
						@Override
						public void onClick(View v) {
		                    switch (v.getId()) {
		                            case R.id.button1:
		                            	Intent it = new Intent(context, PrintSettingActivity.class);
		                    			it.putExtra("back", true);
		                    			((Activity) context).startActivityForResult(it, 999999);
		                    			((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		                    			
		                                StringUtils.dialog.dismiss();
		                            break;
		                            case R.id.button2:
		                                StringUtils.dialog.dismiss();
		                            break;
		                    }
						}
	}
