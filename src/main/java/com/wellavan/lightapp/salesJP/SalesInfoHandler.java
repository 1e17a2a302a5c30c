/*
 * Handles the result of saving a sales record on the main thread: a message with what 1008 carries
 * a SaveContendResponse, and success means a valid response whose code is "1". On success it
 * removes the cached entries and product caches keyed by the activity's cacheKey, then either ends
 * the flow or moves on to the saved record's detail page. On failure it hides the progress dialog,
 * re-enables submit and shows a toast. Other message codes are ignored.
 */
package com.wellavan.lightapp.salesJP;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventConstants;
import com.welmerex.gaea.client.event.EventManager;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.lightapp.salesJP.net.api.SaveContendResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

class SalesInfoHandler extends Handler {

    final SalesInfoActivityJP activity;

    SalesInfoHandler(SalesInfoActivityJP activityJP) {
        this.activity = activityJP;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1008:
                SaveContendResponse resp = (SaveContendResponse) msg.obj;
                if (resp.isValid()) {
                    if (resp.code != null && "1".equals(resp.code)) {

                        activity.dismissProgressDialog();

                        // Both caches share the same cacheKey and are removed only after a
                        // confirmed save, so a failed save leaves them in place.
                        JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
                        JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);

                        // Senior-visit saves post a module event for JP, confirm with a toast, ask
                        // the detail and cart pages to close, then finish without opening another
                        // page.
                        if (activity.isSeniorVisit) {
                            EventManager.getInstance().postModule(EventConstants.Module.JP);
                            activity.showToast(activity.getString(com.welmerex.wellavan.client.R.string.save_success));

                            List<Class<?>> delList = new ArrayList<Class<?>>();
                            delList.add(SalesDetailActivityJP.class);
                            delList.add(SalesCartActivityJP.class);

                            EventManager.getInstance().postEvent("close_activity", null, delList);
                            activity.finish();
                        } else {

                            // The list page is told to reinitialise and is opened if not running;
                            // the close request for detail and cart is posted before the new
                            // detail page is started for resp.data.
                            EventManager.getInstance().postEvent("reinit_activity", null, SalesListActivityJP.class);

                            // 移除本页面之前的页面
                            List<Class<?>> delList = new ArrayList<Class<?>>();
                            delList.add(SalesDetailActivityJP.class);
                            delList.add(SalesCartActivityJP.class);

                            EventManager.getInstance().postEvent("close_activity", null, delList);

                            if (!ExmobiApp.isActivityOpen(SalesListActivityJP.class.getName())) {
                                Intent listActivity = new Intent(activity.mContext, SalesListActivityJP.class);
                                activity.startActivity(listActivity);
                            }

                            Intent intent = new Intent(activity.mContext, SalesDetailActivityJP.class);
                            intent.putExtra("salesId", resp.data);
                            intent.putExtra("picPaths", activity.picPaths);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    } else {
                        // Valid responses with a code other than "1" show the server's message;
                        // invalid responses below show resp.errorCode instead.
                        activity.dismissProgressDialog();
                        activity.submitText.setEnabled(true);
                        CustomToast.showToast(activity, resp.message, Toast.LENGTH_SHORT);
                    }
                } else {
                    activity.dismissProgressDialog();
                    activity.submitText.setEnabled(true);
                    CustomToast.showToast(activity.mContext, resp.errorCode);
                }

                break;
        }
    }
}
