/*
 * Receives the result of the vehicle-info load for the stock-check screen. On success it copies
 * the car's id and number and three approval flags into the activity, then either shows a tip that
 * names the pending document or calls prepareCart. On failure it replaces the car view with the
 * no-network view and a retry listener. onStart and onFinish open and close the progress dialog
 * around the load.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.response.CarInfoResponse;

/**
 * 车辆信息加载回调：有待审批的单据时显示提示，否则准备盘点；失败时显示重试视图。
 */
class PanDianLoadCallback implements CarSaleHelper.LoadCallback {

	final CheLiangPanDianActivity.ResultHandler parentHolder;
	final CheLiangPanDianActivity activity;
	final CarInfoResponse item;
	PanDianLoadCallback(CheLiangPanDianActivity.ResultHandler parentHolder, CheLiangPanDianActivity activity,
			CarInfoResponse item) {
		this.parentHolder = parentHolder;
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onSuccess() {
		activity.orderId = item.carId;
		activity.pendingText = item.carNo;
		activity.cacheAlertShown = item.hasApproveBack;
		activity.pendingSubmitFlag = item.hasApprovePickUp;
		activity.hasApproveInventory = item.hasApproveInventory;
		activity.carNoLabel.setContent(activity.pendingText);

		// The flags are checked in a fixed order: inventory, then pick-up, then back-to-warehouse.
		// If both hasApproveInventory and hasApprovePickUp are true, only the inventory tip shows.
		if (activity.hasApproveInventory) {
			activity.hasCarView.setVisibility(View.GONE);
			activity.noNetView.setVisibility(View.GONE);
			activity.noCarText.setVisibility(View.VISIBLE);
			// chexiao_pd_tips is filled with the car number and the name of the pending record
			// type.
			String s1 = String.format(activity.getString(R.string.chexiao_pd_tips), activity.pendingText,
					activity.getString(R.string.pd_record));
			activity.noCarText.setText(s1);
		} else if (activity.pendingSubmitFlag) {
			activity.hasCarView.setVisibility(View.GONE);
			activity.noNetView.setVisibility(View.GONE);
			activity.noCarText.setVisibility(View.VISIBLE);
			String s1 = String.format(activity.getString(R.string.chexiao_pd_tips), activity.pendingText,
					activity.getString(R.string.pick_up_apply));
			activity.noCarText.setText(s1);
		} else if (activity.cacheAlertShown) {
			activity.hasCarView.setVisibility(View.GONE);
			activity.noNetView.setVisibility(View.GONE);
			activity.noCarText.setVisibility(View.VISIBLE);
			String s1 = String.format(activity.getString(R.string.chexiao_pd_tips), activity.pendingText,
					activity.getString(R.string.back_warehouse_apply));
			activity.noCarText.setText(s1);
		} else {
			// prepareCart runs only when none of the three flags is set.
			activity.prepareCart();
		}
	}

	@Override
	public void onFail(String msg) {
		activity.hasCarView.setVisibility(View.GONE);
		activity.noNetView.setVisibility(View.VISIBLE);
		activity.noNetView.setMsg(activity.getString(R.string.update_store_failure), true);
		// The retry listener holds this callback and calls sendCheckRequest on its activity.
		activity.noNetView.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onFinish() {
		activity.dismissProgressDialog();
	}
}
