/*
 * Passes request replies to CheckProcessActivity on the thread that created this handler, chosen
 * by message code. Code 2 carries a TemplateListResponse and code 710 a VisitSyncResponse. Both
 * dismiss the progress dialog and hand their fields to onDataLoaded. Other codes are ignored.
 */
package com.wellavan.lightapp.terminalcheck;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.terminalcheck.request.protocol.TemplateListResponse;
import com.wellavan.lightapp.visit.api.VisitSyncResponse;

class CheckProcessHandler extends Handler {
    final CheckProcessActivity activity;

    CheckProcessHandler(CheckProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                activity.dismissProgressDialog();
                TemplateListResponse resp = (TemplateListResponse) msg.obj;
                activity.onDataLoaded(resp.isSuccess(), resp.errorCode,resp.code,
                        resp.message, resp.templates);
                break;
            case 710:
                activity.dismissProgressDialog();
                activity.listView.setRefreshTime("");
                VisitSyncResponse syncResponse = (VisitSyncResponse) msg.obj;
                // Only a reply with code "1" changes the cache file that executed flags are later
                // saved to.
                if ("1".equals(syncResponse.code)) {
                    activity.cacheFilePath = syncResponse.filePath;
                }
                activity.onDataLoaded(syncResponse.isSuccess(), syncResponse.errorCode,syncResponse.code, syncResponse.message,
                        syncResponse.terminalChecks);
                break;
            default:
                break;
        }
    }
}
