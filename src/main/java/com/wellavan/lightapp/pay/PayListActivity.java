/*
 * Lists the payment records for the order named by the "orderId" extra. loadRecords sends the
 * request on a background thread. PayListHandler, on message 1003, either refills the shared
 * payRecords list or hides the list behind a NoNetView showing no data, a server hint or a network
 * error. Refresh, item clicks and retry taps are handled by separate listener classes that receive
 * the activity.
 */
package com.wellavan.lightapp.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.pay.adapter.PayListAdapter;
import com.wellavan.lightapp.pay.net.PayRequestThread;
import com.wellavan.lightapp.pay.net.protocol.GetPayRecordsRequest;
import com.wellavan.lightapp.pay.net.protocol.PayRecordListResponse;
import com.wellavan.lightapp.pay.payment.PayInfo;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends WqBaseActivity {
	private TitleBar titleBar;
	CustomListview orderListView;
	private PayListAdapter payListAdapter;
	NoNetView noNetView;
	/**
	 * The same list instance is given to the adapter. The handler changes it in place and then
	 * notifies, so it must not be reassigned.
	 */
	List<PayInfo> payRecords = new ArrayList<PayInfo>();
	PayListHandler handler;

	static class PayListHandler extends Handler {
		private WeakReference<PayListActivity> activityRef;

		public PayListHandler(PayListActivity activity) {
			activityRef = new WeakReference<PayListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final PayListActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				switch (msg.what) {
				case 1003:
					// 收款记录
					activity.orderListView.onRefreshComplete("");
					PayRecordListResponse response = (PayRecordListResponse) msg.obj;

					if (response.isSuccess()) {
						if ("1".equals(response.returnCode)) {
							// An empty result also clears the old records, so the adapter is left
							// with nothing.
							if (response.records.size() == 0) {
								activity.orderListView.setVisibility(View.GONE);
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.showNoData();
								activity.payRecords.clear();
							} else {
								activity.payRecords.clear();
								activity.payRecords.addAll(response.records);
								activity.orderListView.setVisibility(View.VISIBLE);
								activity.noNetView.setVisibility(View.GONE);
							}

							activity.payListAdapter.notifyDataSetChanged();
						} else {
							// returnCode other than "1" shows the server message as a hint. A
							// transport failure, below, shows the errorCode instead.
							activity.orderListView.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNetErrorWithHint(response.message);
						}
					} else {
						activity.orderListView.setVisibility(View.GONE);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNetError(response.errorCode);
					}
					break;
				}
			}
		}
	}

	/**
	 * Relies on onCreate having already rejected an empty "orderId".
	 */
	final void loadRecords() {
		GetPayRecordsRequest request = new GetPayRecordsRequest(auth_code, getIntent().getStringExtra("orderId"));
		new PayRequestThread(handler, request).start();
	}

	private void setListeners() {
		orderListView.setonRefreshListener(new PayListRefreshListener(PayListActivity.this));
		orderListView.setOnItemClickListener(new PayListItemClickListener(PayListActivity.this));
		noNetView.setOnClickListener(new PayListToggleListener(PayListActivity.this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_list_layout);
		// finish() does not stop onCreate, so return right after it when orderId is missing.
		if (TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
			showToast("获取明细失败!");
			finish();
			return;
		}

		orderListView = (CustomListview) findViewById(R.id.lv);
		noNetView = (NoNetView) findViewById(R.id.nonetview);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.titleText.setText("收款记录");
		titleBar.leftButton.setOnClickListener(new PayListBackListener(PayListActivity.this));
		titleBar.rightContainer.setVisibility(View.GONE);

		// The adapter, handler and listeners are all set before the first refresh is triggered.
		payListAdapter = new PayListAdapter(mContext, payRecords);
		orderListView.setAdapter(payListAdapter);
		handler = new PayListHandler(PayListActivity.this);
		setListeners();

		orderListView.RefreshOneTime();
		orderListView.autoRefresh();
	}

}
