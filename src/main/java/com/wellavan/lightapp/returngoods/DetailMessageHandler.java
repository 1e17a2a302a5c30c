/*
 * Turns server responses into screen updates for the return-order detail activity; each response
 * arrives as msg.obj under a numeric what code. Every message first hides the progress dialog,
 * then branches on three checks: whether the response exists, whether it reports success, and
 * whether it carries the business code "1". Code 5007 loads the order into the activity and binds
 * it, or else shows a single-button dialog whose button leaves the screen. Codes 5004, 5003 and
 * 5008 handle status, approval and action results; on success each asks the list screen to
 * reinitialise and then closes this one.
 */
package com.wellavan.lightapp.returngoods;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.returngoods.response.ReturnActionResponse;
import com.wellavan.lightapp.returngoods.response.ReturnOpResponse;
import com.wellavan.lightapp.returngoods.response.ReturnOrderDetailResponse;
import com.wellavan.lightapp.returngoods.response.ReturnStatusResponse;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 退货订单详情消息接收器
 */
class DetailMessageHandler extends Handler
{
	final CustomerReturnGoodsDetailActy activity;

	DetailMessageHandler(CustomerReturnGoodsDetailActy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Dismissed before the switch so the spinner goes away for every message, including
		// unknown codes that fall to default.
		activity.dismissProgressDialog();

		switch (msg.what)
		{
		case 5007:
			ReturnOrderDetailResponse response = (ReturnOrderDetailResponse)msg.obj;
			// Built up front for both failure paths, with its button wired to BackClickListener so
			// pressing it leaves the detail screen; its message is replaced before each show.
			ConfirmDialog alertDialog = new ConfirmDialog(activity.context, activity.getString(R.string.res_msg_tip),
					activity.getString(R.string.order_get_failed),
					ConfirmDialog.SINGLE_BUTTON, new BackClickListener(this));
			if (response != null && response.isSuccess())
			{
				// isSuccess alone is not enough: the business code must also be the string "1",
				// otherwise the server message, or a default when it is empty, is shown.
				if ("1".equals(response.code))
				{
					activity.returnOrder = response.returnOrder;
					activity.bindData();
				}
				else
				{
					String msgStr = response.message;
					if (StringUtils.isNullOrEmpty(msgStr))
					{
						msgStr = activity.getString(R.string.rg_get_rglist_fail);
					}

					alertDialog.setMessage(msgStr);
					alertDialog.show();
				}
			}
			else
			{
				// This branch is also taken when response is null; then only the dialog is shown.
				if (response != null)
				{
					CustomToast.showNetErrorToast(activity, response.errorCode);
				}
				// Joins request-failed and please-try-again with a full-width comma, whatever the
				// error code was.
				alertDialog.setMessage(activity.getString(R.string.res_msg_request) + "，" + activity.getString(R.string.plase_try_again) + "！");
				alertDialog.show();
			}
			break;
		case 5004:
			ReturnStatusResponse statusResponse = (ReturnStatusResponse)msg.obj;
			if (statusResponse != null && statusResponse.isSuccess())
			{
				if ("1".equals(statusResponse.code))
				{
					// The event targets the list activity so it reloads its data; back() then
					// closes this screen.
					EventCenter.getInstance().postEvent("reinit_activity", null, CustomerReturnGoodsListActivity.class);
					activity.back();
				}
				else
				{
					// 系统内部错误，或审核失败。
					String msgStr = statusResponse.message;
					if (TextUtils.isEmpty(msgStr))
					{
						msgStr = activity.getString(R.string.check_back_fail) + "，" + activity.getString(R.string.plase_try_again) + "!";
					}

					activity.showToast(msgStr);
				}
			}
			else
			{
				// A null response shows nothing here beyond the spinner already dismissed.
				if (statusResponse != null)
				{
					CustomToast.showNetErrorToast(activity, statusResponse.errorCode);
				}
			}
			break;
		case 5003:
			ReturnOpResponse opResponse = (ReturnOpResponse)msg.obj;
			if (opResponse != null && opResponse.isSuccess())
			{
				// 审批操作（撤回和审批），成功返回1，失败返回0或其他字符串
				if ("1".equals(opResponse.code))
				{
					EventCenter.getInstance().postEvent("reinit_activity", null, CustomerReturnGoodsListActivity.class);
					// After a successful approval or recall, the detail screen is reopened for the
					// same order id so it shows the new state, and the current one is closed; this
					// needs activity.returnOrder, set by an earlier 5007 response.
					Intent intent = new Intent(activity.context, CustomerReturnGoodsDetailActy.class);
					intent.putExtra("id", activity.returnOrder.id);
					activity.startActivity(intent);
					activity.back();
				}
				else
				{
					//提交审核失败。
					String msgStr = opResponse.message;
					if (TextUtils.isEmpty(msgStr))
					{
						msgStr = activity.getString(R.string.check_ok_fail) + "，" + activity.getString(R.string.plase_try_again) + "!";
					}

					activity.showToast(msgStr);
				}
			}
			else
			{
				if (opResponse != null)
				{
					CustomToast.showNetErrorToast(activity, opResponse.errorCode);
				}
			}
			break;
		case 5008:
			ReturnActionResponse actionResponse = (ReturnActionResponse)msg.obj;
			if (actionResponse != null && actionResponse.isSuccess())
			{
				if ("1".equals(actionResponse.code))
				{
					// Besides reloading the list, the return-goods module itself is posted to
					// EventCenter.
					EventCenter.getInstance().postModule(ModuleType.Module.RETURNGOODS);
					EventCenter.getInstance().postEvent("reinit_activity", null, CustomerReturnGoodsListActivity.class);
					activity.back();
				}
				else
				{
					String msgStr = actionResponse.message;
					if (TextUtils.isEmpty(msgStr))
					{
						// 删除失败。
						msgStr = activity.getString(R.string.delete_failure);
					}

					activity.showToast(msgStr);
				}
			}
			else
			{
				// Unlike the other codes, a null or unsuccessful response here shows a timeout
				// toast rather than an error-code toast.
				activity.showToast(activity.getString(R.string.connect_timeout));
			}
			break;
		default:
			break;
		}
	}
}
