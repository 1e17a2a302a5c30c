/*
 * Handles the save reply of the summary screen. On a 708 reply with resultCode "1", it keeps the
 * returned save time as the remark and starts the upload service if there are pictures. It then
 * posts a "reinit_activity" event to the process selection screen, shows a toast and goes back.
 * Any other reply shows the submit-failure dialog.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.VisitPicConfigResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChepuSummarySaveHandler extends Handler {

	final ChepuSummaryActivity activity;
	
	ChepuSummarySaveHandler(ChepuSummaryActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 708:
			activity.dismissProgressDialog();
			VisitPicConfigResponse response2 = (VisitPicConfigResponse) msg.obj;
			if (response2.isSuccess()) {
				if ("1".equals(response2.resultCode)) {
					activity.remark = response2.saveTime;
					
					//上传图片到服务器
					if(activity.photoPreview.getImages().size()>0){
						UploadParams params = new UploadParams();
						// 上传参数
						String tenentId = LoginConfig.getInstance().getPersonTenantId(activity);

						params.uploadUrl = activity.uploadUrl;					// 上传URL
						params.tenantId = tenentId;											// 租户ID
						params.picDir = activity.picDir;						// 保存图片的文件夹
						params.otherFiles = "";													// 其它文件
						params.customerId = activity.customerId;									// 客户ID
						params.moduleId = "6504718786671802276";					// 使用的相关功能模块ID
						params.functionId = "7452503564606001852";					// 使用的相关功能ID
						
						activity.photoPreview.setUploadParams(params);							// 设置上传相关参数
						Intent intent = new Intent(
								"android.intent.action.RUN");
						// setClass makes the RUN intent explicit, so it targets UpLoadService.
						intent.setClass(activity, UpLoadService.class);
						activity.startService(intent);
					}
					
					// 通知浏览列表刷新
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", ModuleType.Module.SUMMARY);
					map.put("summary", activity.contentView.getContent().toString());
					map.put("imgs", activity.photoPreview.getImages());
					map.put("pic_path", activity.summaryPictures);
					List<Class<?>> activityList = new ArrayList<Class<?>>();
					activityList.add(ChepuProcessSelectActivity.class);
					// Only ChepuProcessSelectActivity is listed as a receiver. The map has the
					// same keys as the one the failure dialog posts.
					EventCenter.getInstance().postEvent("reinit_activity",
							map, activityList);
					
					CustomToast.showToast(activity, activity.getString(R.string.save_success), Toast.LENGTH_SHORT);
					
					activity.back();
					
					activity.getCacheValue(activity.saveImgNetKey, "");
					// This runs after back(), and it replaces the cached network-path value with
					// summaryPictures.
					activity.saveCacheValue(activity.saveImgNetKey, activity.summaryPictures);
					
				} else {
					// A resultCode other than "1" and a failed response both end in the failure
					// dialog.
					activity.showSubmitFailDialog();
				}
			} else {
				activity.showSubmitFailDialog();
			}
			break;
		default:
			break;
		}
	};
	
}
