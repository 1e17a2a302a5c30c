/*
 * Shows the logistics records of one shipment. The records list is created in the constructor and
 * handed to the adapter in initViews. loadRecords then requests records for the sent_id extra on
 * an OrderRequestThread reporting to a LogisticsRecordsHandler given this activity. The reload
 * button of the NoNetView calls LogisticsRefreshListener, and loadRecords is package-level and
 * final so such helpers can call it.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.caigoudingdan.adapter.LogisticsRecordAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.model.OrderItemInfo;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.LogisticsRecordsRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class DMSLogisticsRecordsActivity extends WqBaseActivity {

	private ImageView backButton; // 左上角返回箭头
	private TextView titleView; // 标题
	
	/**
	 * These views, the list and the adapter are package-visible for classes in the package that
	 * hold this activity.
	 */
	TextView statusView, sentNoView;
	CustomListview listView;

	NoNetView noNetView;

	LogisticsRecordAdapter adapter;
	List<OrderItemInfo> records;

	/**
	 * The list exists from construction, so the adapter built in initViews always wraps the same
	 * instance.
	 */
	public DMSLogisticsRecordsActivity() {
		records = new ArrayList<OrderItemInfo>();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		backButton.setOnClickListener(new LogisticsBackListener(this));

		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleView.setText(getString(R.string.logistics_records));

		listView = (CustomListview) findViewById(R.id.order_list_lv);
		// loadRecords sends no page number, so load-more is turned off.
		listView.disableLoadMore();

		noNetView = (NoNetView) findViewById(R.id.nnv_view);

		noNetView.reloadButton.setOnClickListener(new LogisticsRefreshListener(this));

		
		statusView = (TextView) findViewById(R.id.status);
		sentNoView = (TextView) findViewById(R.id.tv_sent_no);

		adapter = new LogisticsRecordAdapter(mContext, records);
		listView.setAdapter(adapter);
	}

	final void loadRecords() {
		showProgressDialog("");

		LogisticsRecordsRequest request = new LogisticsRecordsRequest(
				auth_code,
				getIntent().getStringExtra("sent_id"));

		new OrderRequestThread(new LogisticsRecordsHandler(
				DMSLogisticsRecordsActivity.this), request).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dms_logistics_record_layout);

		// Views and the adapter are bound before loadRecords starts the request that fills them.
		initViews();

		loadRecords();
	}

}
