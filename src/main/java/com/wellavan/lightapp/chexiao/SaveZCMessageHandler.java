package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoTextPair;
import com.wellavan.lightapp.chexiao.response.CarUploadDirResponse;
import com.wellavan.lightapp.chexiao.response.ResultCodeMessage;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * Replies of the loading-photo screen: what 6 is the car (and its upload folder) of the user,
 * what 8 the save result. Code "1" of the car reply means a car is assigned, "2" none.
 */
class SaveZCMessageHandler extends Handler {
	private final WeakReference<CXSaveZCActivity> activityRef;

	SaveZCMessageHandler(CXSaveZCActivity activity) {
		activityRef = new WeakReference<CXSaveZCActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		CXSaveZCActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		activity.hideLoading();
		switch (msg.what) {
		case 6:
			showCar(activity, (CarUploadDirResponse) msg.obj);
			break;
		case 8:
			showSaveResult(activity, (ResultCodeMessage) msg.obj);
			break;
		default:
			break;
		}
	}

	private void showCar(CXSaveZCActivity activity, CarUploadDirResponse reply) {
		activity.cars = reply;
		if (reply != null && reply.isSuccess() && "1".equals(reply.code)) {
			activity.noNetView.setVisibility(View.GONE);
			activity.noCarView.setVisibility(View.GONE);
			activity.car = reply;
			activity.carId = reply.carId;
			activity.carLabel.setContent(reply.carNo);
			activity.photoPreview.setPhotoType("装车拍照   " + reply.carNo);
			// 保存车号
			ChexiaoTextPair data = new ChexiaoTextPair();
			data.first = reply.carId;
			data.second = reply.carNo;
			CarSaleHelper.saveCarInfo(data);
		} else if (reply != null && reply.isSuccess() && "2".equals(reply.code)) {
			// 没有车辆: submit stays refused while carId is empty.
			activity.noCarView.setVisibility(View.VISIBLE);
			activity.titleBar.buttonContainer.setVisibility(View.GONE);
			CarSaleHelper.clearCarInfo();
		} else {
			String message = reply == null ? "" : reply.message;
			activity.noCarView.setText(StringUtils.isEmpty(message) ? activity.getString(R.string.connect_timeout) : message);
			activity.noCarView.setVisibility(View.GONE);
			activity.titleBar.buttonContainer.setVisibility(View.GONE);
			activity.noNetView.setVisibility(View.VISIBLE);
			activity.noNetView.showNetError(reply == null ? 1004 : reply.resultCode);
		}
	}

	private void showSaveResult(CXSaveZCActivity activity, ResultCodeMessage res) {
		if (res == null) {
			return;
		}
		if (!res.isSuccess()) {
			CustomToast.showNetErrorToast(activity.mContext, res.resultCode);
			return;
		}
		if (!"1".equals(res.code)) {
			CustomToast.showToast(activity.mContext, TextUtils.isEmpty(res.message) ? activity.getString(R.string.save_failure) : res.message, Toast.LENGTH_LONG);
			return;
		}
		CustomToast.showToast(activity.mContext, TextUtils.isEmpty(res.message) ? activity.getString(R.string.save_success) : res.message, Toast.LENGTH_LONG);
		// 上传照片 into the car's upload folder the saved names point at
		if (activity.photoPreview.getPhotoList().size() > 0) {
			UploadParams params = new UploadParams();
			params.url = LoginConfig.getInstance().getUploadUrl(activity);
			if (!params.url.endsWith("/fhUpload/")) {
				params.url = params.url + "/fhUpload/";
			}
			params.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
			params.uploadDir = activity.car.uploadDir;
			params.extInfo = "";
			params.attachTypeId = "6237183435626763213";
			activity.photoPreview.uploadPhotos(params);
			Intent uploadIntent = new Intent(Intent.ACTION_RUN);
			uploadIntent.setClass(activity.mContext, UpLoadService.class);
			activity.mContext.startService(uploadIntent);
		}
		if (activity.isSeniorVisit) {
			activity.finish();
		} else {
			// A new token for the next submit, an empty form, then the records list.
			activity.token = UUID.randomUUID().toString();
			activity.photoPreview.clearPhotos();
			activity.remarkView.setValue("");
			activity.locationView.reset();
			activity.location = null;
			activity.startActivity(new Intent(activity.mContext, ZhuangChePaiZhaoListActy.class));
		}
	}
}
