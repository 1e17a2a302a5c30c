/*
 * Handles two replies for the memo list screen: the list load (52) and a memo delete (51). The
 * progress dialog is closed before either is handled. A failed load shows a toast, hides the list
 * and offers a retry. A good load refills memos, or shows a no-data text for an empty list or an
 * error text otherwise. A successful delete reloads the list.
 */
package com.wellavan.lightapp.visit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.CodeMessageAckResponse;
import com.wellavan.lightapp.visit.api.MemoListResponse;

import java.util.ArrayList;

class VisitMemoListHandler extends Handler
{
        final VisitMemoListActy activity;

        VisitMemoListHandler(VisitMemoListActy acty)
        {
                this.activity=acty;
        }

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.dismissProgressDialog();
		switch (msg.what)
		{
			case 52:
				final MemoListResponse response = (MemoListResponse) msg.obj;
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
					// The retry listener reloads the memos. A null response uses the extra
					// error code so the message is shown.
					activity.noNetView.showStatusText(response != null ? response.errorCode : NoNetView.extraErrorCode, errMsg, new VisitMemoListRetryListener(this));
					return;
				}
				activity.noNetView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				// nextTime is taken from any OK response, before its result code is checked.
				activity.nextTime = response.nextDate;
				// Only resultCode "1" with a non-empty list refills memos. An existing list is
				// cleared and reused rather than replaced.
				if(!TextUtils.isEmpty(response.resultCode)&&"1".equals(response.resultCode)
						&& response.memoList != null&&response.memoList.size()>0)
				{
					if(activity.memos != null){
						activity.memos.clear();
					}else{
						activity.memos = new ArrayList<>();
					}
					activity.memos.addAll(response.memoList);
					activity.memoAdapter.notifyDataSetChanged();
				}else if(response.memoList != null&&response.memoList.size()==0){
					activity.listView.setVisibility(View.GONE);
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showStatusText(response.errorCode, activity.getString(R.string.visit_memo_no_data), null);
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
			case 51:
				final CodeMessageAckResponse resp = (CodeMessageAckResponse) msg.obj;
				if (resp == null || !resp.isResponseOk()){
					String errMsg = resp==null||TextUtils.isEmpty(resp.resultMessage)?activity.getString(R.string.delete_failure)
							: resp.resultMessage;
					CustomToast.showToast(activity.mContext, errMsg);	
					break;
				}
				// A delete that is OK at the response level still fails unless resultCode is "1".
				// Only then is the list reloaded, so the deleted memo disappears.
				if(TextUtils.isEmpty(resp.resultCode)||!"1".equals(resp.resultCode)){
					String errMsg = resp==null||TextUtils.isEmpty(resp.resultMessage)?activity.getString(R.string.delete_failure)
							: resp.resultMessage;
					CustomToast.showToast(activity.mContext, errMsg);		
				}
				else
				{
					activity.loadMemos();
				}
				break;
			default:
				break;
		}
	}
}
