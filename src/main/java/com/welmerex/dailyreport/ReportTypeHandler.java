/*
 * Receives request replies for AddReportsTypeListActivity on the handler's looper thread. A
 * message with what 20 carries a ReportModelRequest. When its status is "1", the raw template data
 * is written to blogmodel_data under the activity's cacheDir, parsed through parseModels, and the
 * activity's dataList is handed to the adapter.
 */
package com.welmerex.dailyreport;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.core.FileUtils2;

class ReportTypeHandler extends Handler {
    final AddReportsTypeListActivity activity;

    ReportTypeHandler(AddReportsTypeListActivity addreportstypelistactivity) {
        super();
        activity = addreportstypelistactivity;
    }

    @Override
	public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 20:
        	com.welmerex.dailyreport.net.request.ReportModelRequest eq = (com.welmerex.dailyreport.net.request.ReportModelRequest) message.obj;

        	// Any other status leaves the cache file and the list unchanged.
        	if ("1".equals(eq.status)) {//请求成功
            	// 将模板数据保存至缓存文件
            	FileUtils2.writeString(activity.cacheDir +
						"blogmodel_data", eq.data);
            	// 解析模板数据
            	activity.parseModels(eq.data);
            	activity.adapter.setData(activity.dataList);
            }
            break;

        default:
            break;
        }
    }

}
