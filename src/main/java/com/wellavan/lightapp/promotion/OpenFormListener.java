/*
 * Opens the form screen for a tapped promotion. It reads the PromotionItem stored as the clicked
 * view's tag and remembers it on the activity. It then starts CustomFormActivity for a result,
 * passing the function, promotion, visit and customer details as extras. The activity's
 * onActivityResult later looks up that same item to mark it done.
 */
package com.wellavan.lightapp.promotion;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.promotion.adapter.PromotionListAdapter;
import com.wellavan.lightapp.promotion.model.PromotionItem;
import com.wellavan.lightapp.visit.CustomFormActivity;

class OpenFormListener implements PromotionListAdapter.OnOptClickListener {
	final SalePromotionActivity activity;
	OpenFormListener(SalePromotionActivity a)
	{
		activity=a;
	}
	@Override
	public void onClick(View v) {
		// This must be set before launching, because the result handling searches the adapter's
		// items for this object.
		activity.selectedActivity = (PromotionItem) v.getTag();
		Intent intent = new Intent(activity,
				CustomFormActivity.class);
		intent.putExtra("funcname",
				activity.mContext.getString(R.string.promotion_str_upload));
		intent.putExtra("funcid", activity.selectedActivity.formDefineId);
		intent.putExtra("activityid", activity.selectedActivity.activityId);
		intent.putExtra("activityname", activity.selectedActivity.activityName);
		intent.putExtra("visitid", activity.visitId);
		intent.putExtra("cmId", activity.customerId);
		intent.putExtra("cmName", activity.customerName);
		intent.putExtra("cmLocation", activity.customerLocation);
		intent.putExtra("iscuxiao", true);
		intent.putExtra("executed", activity.selectedActivity.executed);
		intent.putExtra("functionisOnce",
				activity.functionIsOnce);
		intent.putExtra("isFinishLeave",
				activity.isFinishLeave);// 是否离店后才能填写表单
		// onActivityResult acts only on results that carry request code 216 and RESULT_OK.
		activity.startActivityForResult(intent, 216);
		activity.overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}
}
