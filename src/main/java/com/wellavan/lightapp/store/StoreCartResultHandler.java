/*
 * Processes request results for the cart screen on the handler's thread. Message 1008 carries a
 * StoreSubmitRequest. On an accepted report it queues photos for upload and empties the cart. It
 * then either closes the whole visit flow or moves to the store list, and resets the screen for a
 * new report. On any failure it re-enables submitting and shows the message. Message 1023 carries
 * a LastStoreRequest whose products fill the cart.
 */
package com.wellavan.lightapp.store;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.kehu.model.ImageUploadRecord;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.store.net.request.LastStoreRequest;
import com.wellavan.lightapp.store.net.request.StoreSubmitRequest;
import com.wellavan.lightapp.store.util.ActivityStack;
import com.wellavan.lightapp.store.util.StoreListViewObservable;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.visit.senior.ActionType;
import com.wellavan.lightapp.visit.SharedVisitDataHolder;

import java.lang.ref.WeakReference;
import java.util.UUID;

class StoreCartResultHandler extends Handler {

    /**
     * A weak reference means a pending message does not keep a finished activity alive. Results
     * that arrive after the activity is collected are dropped.
     */
    private WeakReference <StoreCartActivity> activityRef;

    public StoreCartResultHandler(StoreCartActivity activity) {
        this.activityRef = new WeakReference <StoreCartActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final StoreCartActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // This runs for every message, including ones the switch ignores, before any result is
        // inspected.
        activity.resetCartState();
        switch (msg.what) {       
        case 1008: {
            final StoreSubmitRequest worker = (StoreSubmitRequest) msg.obj;
            // isSuccess covers the request itself, and code must also equal "1" for the report to
            // count as accepted. Any other code shows worker.message.
            if (worker.isSuccess()) {
                if (null != worker.code && "1".equals(worker.code)) {
                    // Photos are queued only when at least one image was taken. The record
                    // carrying the returned recordId, recordCode and tenant is bound to the
                    // preview before UpLoadService is started with ACTION_RUN, so it is in place
                    // when the service runs.
                    if (activity.imagePreview != null && activity.imagePreview.getImageCount() > 0) {// 图片已经拍摄
                        final ImageUploadRecord localCus = new ImageUploadRecord();
                        localCus.recordId = worker.recordId;
                        localCus.tenantId = LoginDataManager.getInstance().getTenantId(activity);
                        localCus.recordCode = worker.recordCode;
                        activity.imagePreview.bindUploadRecord(localCus);
                        
                        Intent proIntent = new Intent(Intent.ACTION_RUN);
                        proIntent.setClass(activity, UpLoadService.class);
                        activity.startService(proIntent);
                    }
                    // In a senior visit, the shared STORE visit data is cleared and every activity
                    // in the stack is finished. This ends the whole flow instead of opening the
                    // store list.
                    if (activity.isSeniorVisit) {
                        SharedVisitDataHolder.getInstance().setVisitData(null, ActionType.STORE);
                        ProductCartManager.getInstance().clearCart();//清空购物车
                        ActivityStack.getInstance().finishAll();//直接关闭所有页面   
                        activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    } else {
                        ProductCartManager.getInstance().clearCart();//清空购物车
                        //打开列表Activity
                        if(!ActivityStack.getInstance().isOpen(StoreListActivity.class)){
                            // The list is opened only when the stack does not already hold one,
                            // which avoids a second copy. Either way observers receive
                            // "store_list_update", so an open list can refresh.
                            Intent intent = new Intent(activity, StoreListActivity.class);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        }
                        StoreListViewObservable.getInstance().notifyChange(activity, "store_list_update");
                    }
                    // A fresh random requestId after an accepted report means the next submit
                    // carries a new id, not the one just used.
                    activity.requestId = UUID.randomUUID().toString();

                    activity.showToast("库存上报成功！");
                    // The screen is then cleared for another report: customer, photos, remark and
                    // the floating cart bar.
                    activity.customerSelectView.clearCustomer();
                    activity.imagePreview.resetImages();
                    activity.remarkEdit.setText("");
                    activity.topCartFloatView.setVisibility(View.GONE);
                } else {
                    // Every failure path re-enables the submit button so the user can try again.
                    activity.submitButton.setEnabled(true);
                    ToastUtil.show(activity, worker.message, Toast.LENGTH_SHORT);
                }
            } else {
                activity.submitButton.setEnabled(true);
                ToastUtil.showError(activity, worker.error);
            }
        }
            break;
        case 1023: {
            final LastStoreRequest worker = (LastStoreRequest) msg.obj;
            // Here success needs both isSuccess and code "1". A successful reply with a null or
            // empty product list leaves the cart untouched and shows nothing.
            if (worker.isSuccess() && "1".equals(worker.code)) {
                if (worker.lastStore != null && worker.lastStore.products != null && worker.lastStore.products.size() > 0) {
                    ProductCartManager.getInstance().setProducts(worker.lastStore.products);
                    activity.updateSubmitButton();
                    activity.refreshCart();
                }
            } else {
                // The fixed tip is used only when the server message is null or empty, as
                // TextUtils.isEmpty checks.
                String tipsString = "";
                if (TextUtils.isEmpty(worker.message)) {
                    tipsString = "系统提示：无法获取上次的上报商品，请添加库存商品！";
                } else {
                    tipsString = worker.message;
                }
                ToastUtil.show(activity, tipsString, Toast.LENGTH_SHORT);
            }
        }    
            break;
        default:
            break;
        }       
    }
}
