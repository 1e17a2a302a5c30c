/*
 * Receives the upload-info reply as message 1002 and drives what follows on the activity. If the
 * reply succeeds with code "1", it gives the returned upload target to the preview's photos,
 * starts UpLoadService when there are photos, and shows the tipDialog offering another shot. Any
 * other reply shows a toast with the server message or result code. The progress dialog is
 * dismissed on each of these three paths.
 */
package com.wellavan.lightapp.photo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.photo.network.protocol.UploadInfoResponse;
import com.wellavan.lightapp.view.CustomToast;

class TakePhotosHandler extends Handler {
	final TakePhotosActivity activity;

	TakePhotosHandler(TakePhotosActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1002:
				UploadInfoResponse response = (UploadInfoResponse)msg.obj;
				if(response.isSuccess()){
					// The result is set before code is checked, so any successful reply sets it.
					// ViewPhotosActivity starts this screen with request 1003 and reloads on
					// return whatever the code.
					activity.setResult(0);
					if (response.code != null && "1".equals(response.code)) {
						// Upload parameters and the service are only needed when there are photos
						// to send; with none, the dialog is still shown.
						if (activity.previewView != null && activity.previewView.getPhotos().size() > 0) {
							UploadParams param = new UploadParams();
							param.url = response.url;
							param.tenantId = response.tenantId;
							param.uploadDir = response.uploadDir;
							param.uploadHandler = response.uploadHandler;
							// The acId comes from the activity's current PhotoData, which
							// TakePhotosDialogListener keeps across retakes.
							param.acId = activity.uploadData.acId;
							param.moduleId = "8821222287792167862";
							param.typeId = "5996811127965157868";
							activity.previewView.addUploadParams(param);
							
							Intent uploadService = new Intent("android.intent.action.RUN");
							uploadService.setClass(activity, UpLoadService.class);
							activity.startService(uploadService);
						}
						activity.dismissProgressDialog();
						
						//提示,再次拍摄或返回
						activity.tipDialog.setMessage(activity.getString(R.string.photo_success_continue));
						activity.tipDialog.show();
					}
					else {
						CustomToast.showToast(activity, response.message, Toast.LENGTH_SHORT);
						activity.dismissProgressDialog();
					}
				}
				else{
					CustomToast.show(activity, response.resultCode);
					activity.dismissProgressDialog();
				}
				break;
			default:
				break;
		}
	}
}
