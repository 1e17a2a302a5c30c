/*
 * Shows the past orders of one customer for one product, identified by the "cmId" and "prodId"
 * launch extras. onCreate wires the views and listeners, then initData creates the handler and
 * adapter, and the first refresh starts after that. loadHistory builds a ProdHistoryOrdersRequest
 * on an OrderReportThread. HistoryHandler merges each response into the shared orders list, turns
 * load-more on or off, and shows the no-data or error view.
 */
package com.wellavan.lightapp.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.order.adapter.OrderHistoryAdapter;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.order.request.OrderReportThread;
import com.wellavan.lightapp.order.api.OrderListResponse;
import com.wellavan.lightapp.order.api.ProdHistoryOrdersRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderProductHistoryActivity extends WqBaseActivity implements
		OnClickListener {
	private ImageView backButton;
	/**
	 * 标题
	 */
	private TextView titleText;// 标题
	/**
	 * 提示
	 */
	private TextView tipText;

	private Context context;

	CustomListview listView;

	private View emptyView;

	private NoNetView noNetView;

	private HistoryHandler handler;

	OrderHistoryAdapter adapter;

	boolean isRefresh = true;

	private List<OrderInfo> orders = new ArrayList<OrderInfo>();

	/**
	 * Holds the activity only through a WeakReference, so a response that arrives after the
	 * activity is gone is dropped instead of keeping the activity alive.
	 */
	static class HistoryHandler extends Handler {
		private WeakReference<OrderProductHistoryActivity> activityRef;

		public HistoryHandler(OrderProductHistoryActivity activity) {
			if (activityRef == null) {
				activityRef = new WeakReference<OrderProductHistoryActivity>(
						activity);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			OrderProductHistoryActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				activity.listView.onRefreshComplete();
				activity.listView.setFooterHint("");
				// Only message 1013 is processed; any other message just ends the progress dialog
				// and the refresh spinner.
				if (msg.what == 1013) {
					OrderListResponse reqParams = (OrderListResponse) msg.obj;
					if (reqParams.isSuccess() && "1".equals(reqParams.code)) {
						if (reqParams.orders != null && reqParams.orders.size() > 0) {
							// On a refresh, a full page with enabled2 set replaces the whole list;
							// a shorter page is put in front of the rows already loaded. A
							// load-more page is always appended.
							if (activity.isRefresh) {
								if (reqParams.enabled2
										&& reqParams.orders
												.size() == reqParams.pageSize) {
									activity.orders.clear();
									activity.orders.addAll(reqParams.orders);
								} else {
									activity.orders.addAll(0,
											reqParams.orders);
								}
							} else {
								activity.orders.addAll(reqParams.orders);
							}
							activity.adapter.notifyDataSetChanged();
							// Load-more stays on only when the page size divides the returned
							// count exactly. With pageSize 20, 20 rows enable it and 13 rows
							// disable it.
							if (reqParams.orders
									.size() > 0
									&& reqParams.orders
											.size()
											% reqParams.pageSize == 0) {
								activity.listView.enableLoadMore();
							} else {
								activity.listView.disableLoadMore();
							}
						}
						if (activity.orders.size() == 0) {
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNoData();
						}
					} else {
						String errMsg = reqParams.message;

						if (TextUtils.isEmpty(errMsg)) {
							CustomToast.showToast(activity, reqParams.message);
						} else {
							CustomToast.showToast(activity, errMsg,
									Toast.LENGTH_SHORT);
						}

						// After a failure the list is cleared and the error view is shown only
						// when enabled2 is set, or when a refresh found nothing loaded; otherwise
						// the existing rows stay.
						if (reqParams.enabled2
								|| (activity.isRefresh && activity.orders.size() == 0)) {
							activity.orders.clear();
							activity.adapter.notifyDataSetChanged();
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNetErrorWithHint(reqParams.message);
						}
					}
				}
			}
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.visit_topbar_tv_center);
		tipText = (TextView) findViewById(R.id.tvTop);
		backButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
		listView = (CustomListview) findViewById(R.id.listView1);
		emptyView = findViewById(R.id.emptyView);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
	}

	private OrderQuery queryParams = new OrderQuery();

	/**
	 * Chooses the paging direction from the isRefresh field, not from the argument. In refresh
	 * mode it sends "after" with the first row's key, or "" when refresh is true or the list is
	 * empty. Otherwise it sends "before" with the last row's key. The progress dialog appears only
	 * while the list is empty.
	 */
	final void loadHistory(boolean refresh) {
		if (orders.size() == 0) {
			showProgressDialog(getString(R.string.order_getorders_loading));
		}
		if (isRefresh) {
			queryParams.direction = "after";
			if (!refresh && orders.size() > 0) {
				queryParams.pageKey = orders.get(0).pageKey;
			} else {
				queryParams.pageKey = "";
			}
		} else {
			queryParams.direction = "before";
			if (orders.size() > 0) {
				queryParams.pageKey = orders.get(orders.size() - 1).pageKey;
			} else {
				queryParams.pageKey = "";
			}
		}
		queryParams.customerId = getIntent().getStringExtra("cmId");
		queryParams.productId = getIntent().getStringExtra("prodId");
		String authCode = LoginConfig.getInstance().getToken(this);
		ProdHistoryOrdersRequest request = new ProdHistoryOrdersRequest(
				authCode, queryParams);
		new OrderReportThread(handler, request).start();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);

		listView.setonRefreshListener(new OrderProductHistoryLoadMoreListener(this));
		listView.setonHistoryListener(new OrderProductHistoryRefreshListener(this));
		listView.setOnItemClickListener(new OrderHistoryItemClickListener(this));
		noNetView.reloadButton
				.setOnClickListener(new OrderHistoryClickListener(this));
	}

	/**
	 * The handler and adapter are created here, after bindListeners, so startRefresh in onCreate
	 * must come after this method.
	 */
	private void initData() {
		handler = new HistoryHandler(this);
		adapter = new OrderHistoryAdapter(context, orders);
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setRefreshEnabled(false);

		titleText.setText(getString(R.string.history_record));

		// Each name is wrapped in square brackets, and the same bracketed strings later serve as
		// the marks to highlight, so both must stay identical.
		String cmName = "["+ getIntent().getStringExtra("cmName")+"]";
		String prodName = "["+getIntent().getStringExtra("prodName") + "]";

		String desc = String.format(getString(R.string.history_record_tips),
				cmName, prodName);

		List<HashMap<String, Object>> marks = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> colorItem1 = new HashMap<String, Object>();
		colorItem1.put("markString", cmName);
		colorItem1.put("color", Color.parseColor("#1a1a1a"));
		colorItem1.put("markSize",
				StringUtils.spToPx(context, 16.0F));
		marks.add(colorItem1);
		HashMap<String, Object> colorItem2 = new HashMap<String, Object>();
		colorItem2.put("markString", prodName);
		colorItem2.put("color", Color.parseColor("#1a1a1a"));
		colorItem2.put("markSize",
				StringUtils.spToPx(context, 16.0F));
		marks.add(colorItem2);
		// applyMarks colours both bracketed names #1a1a1a at a size of 16 sp.
		tipText.setText(ReportTextUtils.applyMarks(desc, marks));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		context = this;
		setContentView(R.layout.order_product_history_layout);
		initViews();
		bindListeners();
		initData();
		listView.startRefresh();
	}

}
