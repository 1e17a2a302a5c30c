/*
 * Receives the result of saving a visit summary (message 708) on the main thread. When the
 * response carries resultCode "1", it records the save time and starts the image upload service if
 * the preview holds images. It then notifies the process-select screen, shows a success toast and
 * leaves the screen. Any other outcome opens the error dialog. Upload parameters are handed to the
 * image preview before UpLoadService is started.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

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

class SeniorVisitSummarySubmitHandler extends Handler{
    
    final SeniorVisitSummaryActivity activity;
    
    SeniorVisitSummarySubmitHandler(SeniorVisitSummaryActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            // 保存拜访总结
            case 708:
                
                // The progress dialog is closed first, so it goes away on success and on both
                // error paths.
                activity.dismissProgressDialog();
                VisitPicConfigResponse response = (VisitPicConfigResponse)message.obj;
                if(response.isResponseOk())
                {
                    // A response-level OK is not enough: only resultCode "1" counts as a saved
                    // summary, and anything else falls through to the error dialog below.
                    if("1".equals(response.resultCode))
                    {
                        activity.savedSummary = response.saveTime;
                        
                        // The upload starts only when there are images; a text-only summary skips
                        // the service.
                        if (activity.imagePreview.getImages().size() > 0)
                        {
                            UploadParams params = new UploadParams();
                            String personId = LoginConfig.getInstance().getPersonTenantId(activity);
                            params.url = activity.uploadUrl;
                            params.personId = personId;
                            params.picDir = activity.picDir;
                            params.remark = "";
                            params.customerId = activity.customer;
                            // functionId is one of two fixed ids, chosen by isCheXiao; moduleId is
                            // the same fixed value in both cases.
                            params.functionId = activity.isCheXiao ? "6348961129055486481" : "6236314140056018231";
                            params.moduleId = "7452503564606001852";
                            
                            // The params are set on the preview before the service is started.
                            activity.imagePreview.setUploadParams(params);
                            Intent uploadIntent = new Intent(Intent.ACTION_RUN);
                            uploadIntent.setClass(activity, UpLoadService.class);
                            activity.startService(uploadIntent);
                        }
                        // 发出通知给流程选择页面
                        HashMap<String,Object> notifyOb = new HashMap<String, Object>();
                        notifyOb.put("type", ModuleType.Module.SUMMARY);
                        notifyOb.put("summary",activity.contentView.getText().toString());
                        notifyOb.put("imgs",activity.imagePreview.getImages());
                        notifyOb.put("pic_path",activity.summaryImgs);
                        List<Class<?>> classList = new ArrayList<Class<?>>();
                        classList.add(SeniorVisitProcessSelectActivity.class);
                        EventCenter.getInstance().postEvent("reinit_activity", notifyOb, classList);
                        
                        CustomToast.showToast(activity,activity.getString(R.string.save_success),0);
                        activity.back();
                        
                        // These draft calls run after the toast and back() in the same handler
                        // pass, storing summaryImgs under netKey.
                        activity.loadDraft(activity.netKey,"");
                        activity.saveDraft(activity.netKey,activity.summaryImgs);
                    }
                    else
                    {
                        activity.showErrorDialog();
                    }
                }
                else
                {
                    activity.showErrorDialog();
                }
                break;
            default:
                break;
        }
    }
}
