/*
 * Delivers network results to the cart screen on the handler's thread, for two message codes:
 * loading the previously reported cart and submitting a report. A load success with items fills
 * the shared cart and refreshes the view, and a failure shows a toast. A submit success queues any
 * photos for upload, clears the cart and moves on to the visit flow or the report list, then
 * resets the form. Submit failures re-enable the submit button so the user can retry.
 */
package com.wellavan.lightapp.sku;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.kehu.model.CustomerPhotoUploadInfo;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.sku.net.protocol.CartLoadResponse;
import com.wellavan.lightapp.sku.net.protocol.SkuSubmitResponse;
import com.wellavan.lightapp.sku.observer.SkuUpdateNotifier;
import com.wellavan.lightapp.sku.stack.ActivityStack;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.visit.SharedVisitDataHolder;
import com.wellavan.lightapp.visit.senior.ActionType;

import java.lang.ref.WeakReference;
import java.util.UUID;

class CartMessageHandler extends Handler
{
    /**
     * Holds the activity weakly so a queued message does not keep a closed screen in memory.
     */
    private WeakReference activityRef;
    
    public CartMessageHandler(SKUCartActivity activity)
    {
        activityRef = new WeakReference(activity);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        SKUCartActivity activity = (SKUCartActivity) activityRef.get();
        // If the activity has been collected, the message is dropped without touching any UI.
        if (activity == null)
        {
            return;
        }
        
        // The progress indicator is dismissed for every message, whatever its code.
        activity.dismissProgress();
        
        switch (msg.what)
        {
            case 4097:
            {
                CartLoadResponse response = (CartLoadResponse) msg.obj;
                if (response.isSuccess() && "1".equals(response.resultCode))
                {
                    // An empty item list on success leaves the cart and view untouched.
                    if (response.items.size() > 0)
                    {
                        ProductCartManager.getInstance().setItems(response.items);
                        activity.refreshView();
                    	activity.updateSummary();
                    }
                }
                else
                {
                    // An empty server message falls back to a fixed hint text in the toast.
                    String errorMsg = response.message;
                    ToastUtil.show(
                            activity,
                            TextUtils.isEmpty(errorMsg) ? "系统提示：无法获取上次的上报商品，请添加商品！"
                                    : errorMsg,
                            Toast.LENGTH_SHORT
                    );
                }
                break;
            }

            case 4098:
            {
            	
                SkuSubmitResponse response = (SkuSubmitResponse) msg.obj;
                // Only resultCode "1" counts as a full success; a successful call with another
                // code is handled in the next branch.
                if (response.isSuccess()
                        && response.resultCode != null && "1".equals(response.resultCode))
                {
                    // 上传图片
                    if ( activity.photoPreview != null 
                            && activity.photoPreview.getPhotoCount() > 0 )
                    {
                        CustomerPhotoUploadInfo uploadInfo = new CustomerPhotoUploadInfo();
                        uploadInfo.uploadUrl = LoginDataManager.getInstance().getUploadUrl(activity);
                        // Appends the suffix only when it is absent, so a base URL "base" becomes
                        // "base/fhUpload/" while "base/fhUpload/" stays as it is.
                        if (!uploadInfo.uploadUrl.endsWith("/fhUpload/"))
                        {
                            uploadInfo.uploadUrl += "/fhUpload/";
                        }
                        uploadInfo.tenantId = LoginDataManager.getInstance().getTenantId(activity);
                        // Photos are stored under a per-month folder such as "sku/<yearMonth>/",
                        // the same prefix CartSubmitListener uses when building the photo paths
                        // for the report.
                        uploadInfo.path = "sku/" + activity.yearMonth + "/";
                        activity.photoPreview.addUploadTask(uploadInfo);
                        
                        // The upload service is started only after the task is queued, so it finds
                        // the new task when it runs.
                        Intent it = new Intent("android.intent.action.RUN");
                        it.setClass(activity, UpLoadService.class);
                        activity.startService(it);
                    }
                    // 走访
                    if ( activity.seniorVisit )
                    {
                    	// In a senior visit the SKU step is marked done and every stacked activity
                    	// is finished, returning to the visit flow.
                    	SharedVisitDataHolder.getInstance().markActionDone(null, ActionType.SKU);
                        ProductCartManager.getInstance().clear();
                        ActivityStack.getInstance().finishAll();
                    	activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                    else
                    {
                        ProductCartManager.getInstance().clear();
                        // Starts the report list only when it is not already open; either way the
                        // list is told to refresh through the update notifier.
                        if (!ActivityStack.getInstance().contains(SKUListActivity.class))
                        {
                            Intent skuListIntent = new Intent(activity, SKUListActivity.class);
                            activity.startActivity(skuListIntent);
                            activity.overridePendingTransition(R.anim.slide_right_in,
                                    R.anim.slide_left_out);
                        }
                        SkuUpdateNotifier.getInstance().notifyUpdate(activity, "sku_list_update");
                    }
                    // A fresh request id is generated after each success, so a later submission
                    // carries a different id.
                    activity.requestId = UUID.randomUUID().toString();
                    
                    activity.showToast("SKU上报成功！");
                    activity.customerSelectView.clearCustomer();
                    activity.photoPreview.clearPhotos();
                    activity.remarkEdit.setText("");
                    activity.topCartFrame.setVisibility(View.GONE);
                }
                else if (response.isSuccess())
                {
                    // Re-enabling the button lets the user resubmit after a rejected report.
                    activity.submitButton.setEnabled(true);
                    ToastUtil.show(activity, response.message, Toast.LENGTH_SHORT);
                }
                else
                {
                    activity.submitButton.setEnabled(true);
                    ToastUtil.showError(activity, response.errorMsg);
                }
                break;
            }
        }
    }

}
