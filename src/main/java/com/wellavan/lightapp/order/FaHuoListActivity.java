package com.wellavan.lightapp.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.order.adapter.GroupedProductAdapter;
import com.wellavan.lightapp.order.api.SentRecordsRequest;
import com.wellavan.lightapp.order.model.SentOrder;
import com.wellavan.lightapp.order.request.OrderReportThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的发货记录：按发货单分组，展开显示每张发货单的商品。
 * 由订单详情打开，intent 里带 "orderId"。
 */
public class FaHuoListActivity extends WqBaseActivity {

	private TitleBar titleBar;

	ExpandableListView listView;

	GroupedProductAdapter adapter;

	/** The adapter holds this list, so FaHuoListHandler refills it in place. */
	List<SentOrder> dataList = new ArrayList<SentOrder>();

	private void loadSentRecords() {
		showProgressDialog("");
		SentRecordsRequest request = new SentRecordsRequest(auth_code,
				getIntent().getStringExtra("orderId"), "", "");
		new OrderReportThread(new FaHuoListHandler(this), request).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_fahuo_list_layout);
		titleBar = (TitleBar) findViewById(R.id.titileBar);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(new FaHuoListBackClickListener(this));
		titleBar.titleText.setText(getString(R.string.fh_record));

		listView = (ExpandableListView) findViewById(R.id.elv);
		adapter = new GroupedProductAdapter(mContext, dataList);
		listView.setAdapter(adapter);

		loadSentRecords();
	}
}
