/*
 * Handles the reply to adding a visit memo (message 50), closing the progress dialog for every
 * message. A null or not-OK response shows a network error toast. resultCode "1" shows success,
 * sets RESULT_OK and finishes. Any other code shows the server message, or a fallback string when
 * there is none.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.visit.api.CodeMessageResponse;

/**
 *  新建拜访备注
 *
 */
class VisitMemoAddHandler extends Handler
{

	final VisitMemoAddActy activity;

	VisitMemoAddHandler(VisitMemoAddActy acty)
	{
		this.activity=acty;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		activity.dismissProgressDialog();
		switch (message.what)
		{
			case 50:
				final CodeMessageResponse result= (CodeMessageResponse) message.obj;
				// The return skips the rest, and the screen stays open because finish is not
				// called.
				if(result == null || !result.isResponseOk()){
					String errorinfo = activity.mContext.getResources().getString(R.string.cuslogin_network_error_1);
					CustomToast.showToast(activity.mContext, errorinfo);
					return;
				}
				if ("1".equals(result.resultCode))
				{
					String info=activity.mContext.getString(R.string.submit_success);
					CustomToast.showToast(activity.mContext, info);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
				else
				{
					// An empty resultMessage falls back to the label_daily_24 string.
					String errorinfo = result==null||TextUtils.isEmpty(result.resultMessage)?activity.mContext.getString(R.string.label_daily_24):result.resultMessage;	
					CustomToast.showToast(activity.mContext, errorinfo);
				}
				break;
			default:
				break;
		}
	}
}
