/*
 * Handles the results of fetching and saving a template for the DMS template settings activity.
 * Each case first dismisses the progress dialog, then either updates the activity or shows a
 * toast. Message codes other than these two are ignored.
 */
package com.wellavan.base.print;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.api.OrderSentTemplateResponse;
import com.wellavan.base.print.api.SaveOrderSentTemplateResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 处理模板获取和保存的结果
 */
class DmsTemplateHandler extends Handler {

	final DMSPrintTemplateSettingActivity activity;

	DmsTemplateHandler(DMSPrintTemplateSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// 获取模板
		case 104: {
			activity.dismissProgressDialog();
			OrderSentTemplateResponse response = (OrderSentTemplateResponse) msg.obj;
			String tipString = response.message;
			// A fetch that succeeds but lacks code "1" or a template closes the screen. A failed
			// fetch only shows the server message, or the timeout text when that message is empty,
			// and keeps the screen open.
			if (response.isSuccess()) {
				if ("1".equals(response.code)&&response.template!=null) {
					activity.template = response.template;
					// 设置模板的类型
					activity.template.copies = activity.getIntent()
							.getIntExtra("template_type", 0);
					activity.showTemplate();
				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.get_template_faliure),
							Toast.LENGTH_SHORT);
					activity.finish();
				}

			} else {

				CustomToast
						.showToast(
								activity,
								StringUtils.isEmpty(tipString) ? activity
										.getString(R.string.connect_timeout)
										: tipString, Toast.LENGTH_SHORT);
			}
			break;
		}
			// 保存模板
		case 103: {
			activity.dismissProgressDialog();
			SaveOrderSentTemplateResponse response2 = (SaveOrderSentTemplateResponse) msg.obj;
			// A null response is treated like a failed request and shows the timeout text. Only
			// code "1" closes the screen; any other code shows the save failure toast and leaves
			// the screen open.
			if (response2 != null && response2.isSuccess()) {
				if ("1".equals(response2.code)) {
					CustomToast.showToast(activity,
							activity.getString(R.string.save_success),
							Toast.LENGTH_SHORT);

					activity.finish();
				} else {
					CustomToast.showToast(activity,
							activity.getString(R.string.save_failure),
							Toast.LENGTH_SHORT);
				}

			} else {
				CustomToast.showToast(activity,
						activity.getString(R.string.connect_timeout),
						Toast.LENGTH_SHORT);
			}
			break;
		}
		}
	}
}
