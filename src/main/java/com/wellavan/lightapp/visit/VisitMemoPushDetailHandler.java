/*
 * Handles the customer memo detail reply (message 53) for VisitMemoPushDetailActy, closing the
 * progress dialog first. A failed reply shows a toast and the error view with a retry. A good
 * reply with resultCode "1" and memos refills details. An empty memo list shows the status view
 * with no text, and anything else shows a toast and the error text.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.LabelMemoResponse;

import java.util.ArrayList;

class VisitMemoPushDetailHandler extends Handler
{
        final VisitMemoPushDetailActy activity;

        VisitMemoPushDetailHandler(VisitMemoPushDetailActy acty)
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
			case 53:
				final LabelMemoResponse response = (LabelMemoResponse) message.obj;
				if (response==null || !response.isResponseOk())
				{
					String errMsg=null;
					if(response!=null&&!TextUtils.isEmpty(response.resultMessage)){
						errMsg= response.resultMessage;
					}else{
						errMsg=activity.getString(R.string.getdata_fail_2);
					}
					CustomToast.showToast(activity.mContext, errMsg);
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					// A null response uses the extra error code so errMsg is shown. Retry calls
					// loadDetails.
					activity.noNetView.showStatusText(response != null ? response.errorCode : NoNetView.extraErrorCode, errMsg, new VisitMemoPushDetailRetryListener(this));
					return;
				}
				activity.noNetView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				// Both resultCode "1" and a non-empty customerMemos are needed to refill the list.
				// An existing details list is cleared and refilled rather than replaced.
				if(!TextUtils.isEmpty(response.resultCode)&&"1".equals(response.resultCode)
						&& response.customerMemos != null&&response.customerMemos.size()>0)
				{
					if(activity.details != null){
						activity.details.clear();
					}else{
						activity.details = new ArrayList<>();
					}
					activity.details.addAll(response.customerMemos);
					activity.adapter.notifyDataSetChanged();
				}else if(response.customerMemos != null&&response.customerMemos.size()==0){
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showStatusText(response.errorCode,"", null);
				}else{
					String errMsg=null;
					if(TextUtils.isEmpty(response.resultMessage)){
						errMsg=activity.getString(R.string.getdata_fail_2);
					}else{
						errMsg= response.resultMessage;
					}	
					CustomToast.showToast(activity.mContext, errMsg);
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showStatusText(NoNetView.extraErrorCode, errMsg, null);
				}
				break;
			default:
				break;
		}
	}
}
