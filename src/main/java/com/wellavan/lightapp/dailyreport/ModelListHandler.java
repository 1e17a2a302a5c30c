package com.wellavan.lightapp.dailyreport;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.lightapp.dailyreport.request.JsonResponse;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

/**
 * The report templates (getBlogModel): a good answer is kept as the template cache, clears the
 * "templates changed" flag and rebuilds the list; a failed one leaves the cached list.
 */
class ModelListHandler extends Handler {

	final AddReportsTypeListActivity activity;

	ModelListHandler(AddReportsTypeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 20 || msg.arg1 != 2001 || !(msg.obj instanceof JsonResponse)) {
			return;
		}
		JsonResponse rsp = (JsonResponse) msg.obj;
		if ("1".equals(rsp.code)) {
			FileUtil.writeText(activity.cacheDir + "blogmodel_data_new", rsp.data);
			AppHelper.saveBoolean(activity, ReportTextUtils.BLOG_MODEL_HAVE_UPDATE_KEY, false);
			activity.parseModels(rsp.data);
			if (activity.adapter != null) {
				activity.adapter.setItems(activity.items);
			}
		}
	}
}
