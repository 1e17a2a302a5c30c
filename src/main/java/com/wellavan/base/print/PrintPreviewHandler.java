package com.wellavan.base.print;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.api.OrderSentTemplateResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;

/**
 * 发货单打印预览：处理模板获取的结果
 */
class PrintPreviewHandler extends Handler {

	private final WeakReference<DMSPrintPreviewActivity> activityRef;

	PrintPreviewHandler(DMSPrintPreviewActivity activity) {
		activityRef = new WeakReference<DMSPrintPreviewActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		DMSPrintPreviewActivity activity = activityRef.get();
		if (activity == null || msg.what != 104) {
			return;
		}
		activity.dismissProgressDialog();
		OrderSentTemplateResponse response = (OrderSentTemplateResponse) msg.obj;
		if (response != null && response.isSuccess()) {
			if ("1".equals(response.code) && response.template != null) {
				activity.template = response.template;
				// 模板类型
				activity.template.copies = activity.getIntent().getIntExtra("template_type", 0);
				activity.showPreview();
			} else {
				CustomToast.showToast(activity, activity.getString(R.string.get_template_faliure), Toast.LENGTH_SHORT);
				activity.finish();
			}
		} else {
			String tip = response == null ? null : response.message;
			CustomToast.showToast(activity, StringUtils.isEmpty(tip) ? activity.getString(R.string.connect_timeout) : tip,
					Toast.LENGTH_SHORT);
			activity.finish();
		}
	}
}
