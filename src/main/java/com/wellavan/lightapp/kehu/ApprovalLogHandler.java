/*
 * Turns finished request results for the approval-log screen into UI changes on
 * CMCustomerApprovalLogActy, chosen by msg.what. Responses 24 and 30 are lists: they append their
 * changes to the activity's shared items list and then show either listView or noNetView. Response
 * 29 is a result: it toasts the server message and, on success, closes the reason window and
 * finishes the screen with a result. Every case casts msg.obj, so the sender must pair each what
 * code with the matching response type.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.ApprovalLogItem;
import com.wellavan.lightapp.kehu.response.ChangeListResponse;
import com.wellavan.lightapp.kehu.response.ChangeLogResponse;
import com.wellavan.lightapp.kehu.response.ResultResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;

class ApprovalLogHandler extends Handler {
	final CMCustomerApprovalLogActy activity;

	ApprovalLogHandler(CMCustomerApprovalLogActy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 24:
			activity.dismissProgressDialog();

			ChangeListResponse rep = (ChangeListResponse) msg.obj;
			// When isValid is false the request itself failed, so rep.errorCode goes to noNetView;
			// a valid reply whose code is not "1" shows error 0 instead.
			if (rep.isValid()) {
				if ("1".equals(rep.code)) {
					ArrayList<ApprovalLogItem> changes = rep.changes;
					if (changes != null && changes.size() > 0) {
						// addAll appends rather than replaces, so items grows across loads; the
						// adapter gets that same list and is then told to redraw.
						activity.items.addAll(changes);
						activity.adapter.setItems(activity.items);
						activity.adapter.notifyDataSetChanged();
						activity.noNetView.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
					} else {
						// A successful reply whose changes list is null or empty counts as no
						// data, not as an error.
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNoData();
						activity.listView.setVisibility(View.GONE);
					}
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(0);
					activity.listView.setVisibility(View.GONE);
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showError(rep.errorCode);
				activity.listView.setVisibility(View.GONE);
			}

			break;
		case 30:
			// Handled like case 24, but for a ChangeLogResponse.
			ChangeLogResponse rep2 = (ChangeLogResponse) msg.obj;
			if (rep2.isValid()) {
				if ("1".equals(rep2.code)) {
					ArrayList<ApprovalLogItem> changes = rep2.changes;
					if (changes != null && changes.size() > 0) {
						activity.items.addAll(changes);
						activity.adapter.setItems(activity.items);
						activity.adapter.notifyDataSetChanged();
						activity.noNetView.setVisibility(View.GONE);
						activity.listView.setVisibility(View.VISIBLE);
					} else {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNoData();
						activity.listView.setVisibility(View.GONE);
					}
				} else {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showError(0);
					activity.listView.setVisibility(View.GONE);
				}
			} else {
				activity.noNetView.setVisibility(View.VISIBLE);
				activity.noNetView.showError(rep2.errorCode);
				activity.listView.setVisibility(View.GONE);
			}

			break;
		case 29:
			activity.dismissProgressDialog();

			ResultResponse rep3 = (ResultResponse) msg.obj;
			if (rep3.isValid()) {
				// The server message is toasted whenever it is present, on success and on failure
				// alike.
				if (!TextUtils.isEmpty(rep3.message)) {
					CustomToast.showToast(activity, rep3.message, Toast.LENGTH_SHORT);
				}
				if ("1".equals(rep3.code)) {
					activity.hideReasonWindow();
					Intent intent = new Intent();
					intent.putExtra("isModify", true);
					// On code "1" the caller receives result code 0 and an isModify extra set to
					// true, and then the screen closes.
					activity.setResult(0, intent);
					activity.back();
				}
			} else {
				// An invalid response only toasts a network hint; the reason window stays open.
				CustomToast.showToast(activity.mContext, activity.getString(R.string.unstable_net_check_net), Toast.LENGTH_SHORT);
			}

			break;
		default:
			break;
		}
	}
}
