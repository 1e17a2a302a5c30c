/*
 * Receives the result of a remark submission and updates ScanRemarkActivity to match. On a
 * successful reply it queues any previewed photos for upload and starts UpLoadService to carry
 * that upload. It then puts the chosen status and pictures into the result intent and closes the
 * screen. Otherwise it shows the server message or a fallback string.
 */
package com.wellavan.lightapp.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.scan.request.ResultResponse;
import com.wellavan.lightapp.view.CustomToast;

class ScanRemarkHandler extends Handler {
    
    final ScanRemarkActivity activity;
    
    ScanRemarkHandler(ScanRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Code 3 matches the ResultResponse request code, so msg.obj is cast to that type. The
            // progress dialog is closed in every branch.
            case 3: // submit remark
                activity.dismissProgressDialog();
                ResultResponse resp = (ResultResponse)msg.obj;
                if(resp.isEnabled()){
                    // A reply that parsed but whose code is not "1" is a refusal from the server.
                    // It shows the server's own message when it has one.
                    if("1".equals(resp.code)){
                        CustomToast.showToast(activity.mContext, activity.getString(R.string.cm_str_submit_success), Toast.LENGTH_SHORT);
                        if (activity.photoPreview!=null && activity.photoPreview.getPhotos().size()>0) {
                            UploadParams params = new UploadParams();
                            params.uploadUrl = LoginConfig.getInstance().getUploadUrl(activity.mContext); 
                            // The upload URL must end in the /fhUpload/ path. The path is appended
                            // only when it is missing, so it is never doubled.
                            if(!params.uploadUrl.endsWith("/fhUpload/")){
                                params.uploadUrl += "/fhUpload/";
                            }
                            params.tenantId = LoginConfig.getInstance().getPersonTenantId(activity.mContext);
                            params.uploadDir = activity.uploadDir;
                            params.extra = "";
                            
                            activity.photoPreview.startUpload(params);
                            
                            Intent serviceintent = new Intent("android.intent.action.RUN");
                            serviceintent.setClass(activity.mContext,  UpLoadService.class);
                            activity.mContext.startService(serviceintent);
                        }
                        // The activity's own launch intent is reused as the result, so the caller
                        // gets back its original extras plus the new status and pictures.
                        Intent intent = activity.getIntent();
                        intent.putExtra("fleeingStatus", activity.fleeingSelectView.getStatus());
                        intent.putExtra("pictures", activity.photoPreview.getPictures());
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.back();
                    } else {
                        String message = (resp==null || TextUtils.isEmpty(resp.message)) ? activity.mContext.getString(R.string.label_daily_24) : resp.message;
                        CustomToast.showToast(activity.mContext, message);
                    }
                } else {
                    CustomToast.showToast(activity.mContext, activity.mContext.getString(R.string.label_daily_24));                
                }
                break;
            default:
                break;
        }
    };
}
