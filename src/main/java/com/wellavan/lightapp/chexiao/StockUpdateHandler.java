package com.wellavan.lightapp.chexiao;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoTextPair;
import com.wellavan.lightapp.chexiao.response.CarProdListResponse;

import java.lang.ref.WeakReference;

/**
 * Reply of the van stock query (what 4098): code "1" stores the van counts into the offline
 * products, keeps the car and shows the stock; "2" means no car is assigned; anything else shows
 * the server's message (or the error code).
 */
class StockUpdateHandler extends Handler {
	private final WeakReference<CXKCActivity> activityRef;

	StockUpdateHandler(CXKCActivity activity) {
		activityRef = new WeakReference<CXKCActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		CXKCActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		activity.hideProgress();
		if (msg.what != 4098) {
			return;
		}
		CarProdListResponse response = (CarProdListResponse) msg.obj;
		if (response.isSuccess() && "1".equals(response.code)) {
			activity.noCarView.setVisibility(View.GONE);
			activity.hasCarView.setVisibility(View.VISIBLE);
			String updated = OfflineProductStore.getInstance(activity).updatePrices(response.products);
			if (updated == null) {
				activity.showToast(activity.getString(R.string.update_store_failure));
			}
			ChexiaoTextPair car = new ChexiaoTextPair();
			car.first = response.carId;
			car.second = response.carNo;
			CarSaleHelper.saveCarInfo(car);
			activity.showResult(response.carNo);
		} else if ("2".equals(response.code)) {
			activity.hasCarView.setVisibility(View.GONE);
			activity.noCarView.setVisibility(View.VISIBLE);
		} else if (TextUtils.isEmpty(response.message)) {
			activity.showToast(response.resultCode);
		} else {
			activity.showToast(response.message);
		}
	}
}
