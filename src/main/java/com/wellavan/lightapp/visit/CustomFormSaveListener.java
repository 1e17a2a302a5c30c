/*
 * Confirms a form submission from either dialog button. It dismisses the dialog, uploads the data,
 * prunes the visit cache, posts a module event for plain custom forms and exits the form. Button2
 * also tells the caller to open the send queue.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

import java.util.Calendar;

class CustomFormSaveListener implements ConfirmDialog.ConfirmDialogListener {
	
	final CustomFormActivity activity;

	CustomFormSaveListener(CustomFormActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
		case R.id.button2:
		   activity.tipDialog.dismiss();
		   activity.uploadSubmitData();
		   
		   // Passes the form's cacheId and today's day of year as text, e.g. "45" on 14 February.
		   SeniorVisitCacheManager.getInstance(activity)
			.deleteByCacheIdOrDateNotEq(activity.cacheId, String.valueOf(Calendar
						.getInstance().get(Calendar.DAY_OF_YEAR)));
		  // The CUSTOMFORM event carrying customerId is skipped when any of the promotion,
		  // asset-inspect or terminal flags is set.
		  if(!(activity.isPromotion || activity.isAssetInspect || activity.isTerminal)){
			  EventCenter.getInstance().postModule(ModuleType.Module.CUSTOMFORM, activity.customerId);
		  }
		  
		   // The result is set before exitForm so it is already in place when the form closes.
		   if(view.getId() == R.id.button2){
			   //跳转至队列发送,result返回
			   activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("jump_sendqueue", true));
		   }
		   
		   activity.exitForm(true);
		  break;
		default:
			break;
		}
	}

}
