/*
 * Handles the DATA_DONE reply of an offline data download. On success it saves a false flag for
 * each of the five keys dept, emp, cm, pd and linkman in one AppHelper.saveValues call, then
 * reports status 1. On failure it shows a long toast and reports status 2. With a null callback,
 * only the saving or the toast happens.
 */
package com.wellavan.lightapp.kehu.customer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.request.OfflineDataResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

final class OfflineDataSyncHandler extends Handler {
    final Context context;
    final CustomerLoader.LoadCallback callback;

    OfflineDataSyncHandler(Context context, CustomerLoader.LoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CustomerLoader.DATA_DONE:
                OfflineDataResponse resp = (OfflineDataResponse) msg.obj;
                if (resp.isSuccess()) {
                    // 设置离线数据提取标识
                    ArrayList<KeyValueItem> kvs = new ArrayList<KeyValueItem>();
                    kvs.add(new KeyValueItem("dept", false));
                    kvs.add(new KeyValueItem("emp", false));
                    kvs.add(new KeyValueItem("cm", false));
                    kvs.add(new KeyValueItem("pd", false));
                    kvs.add(new KeyValueItem("linkman", false));
                    AppHelper.saveValues(context, kvs);

                    // Status 1 is reported only after all five flags have been passed to
                    // saveValues.
                    if (callback != null) {
                        callback.onLoaded(1);
                    }

                } else {
                    String errmsg = resp.errorMessage;
                    String message;
                    // A null or empty error message shows the connection-timeout text. Any other
                    // message is written to the error log, and the user sees the generic
                    // unknown-error text instead of the server's wording.
                    if (errmsg == null || errmsg.length() == 0){
                        message = context.getString(R.string.connect_timeout);
                   }else {
                       FileLog.writeErrorLog("offlineData error: "+errmsg);
                       message = context.getString(R.string.unknownerror);
                   }
                    CustomToast.showToast(context, message, Toast.LENGTH_LONG);

                    if (callback != null) {
                        callback.onLoaded(2);
                    }
                }

                break;
            default:
                break;
        }
    }
}
