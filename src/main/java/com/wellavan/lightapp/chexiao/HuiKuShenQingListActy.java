/*
 * Lists return-to-warehouse requests page by page, using the filters inherited from the
 * records-list base activity. Confirming the filter or opening the screen resets to page 1 and
 * starts a ListRequest on a RequestThread that reports to `handler`. Refresh and load-more
 * listeners are attached to the list, and tapping a row opens its detail screen by id.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.adapter.HuikuanAdapter;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.diaobodan.model.ListQuery;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.RequestThread;
import com.wellavan.lightapp.diaobodan.response.ListRequest;

import java.util.ArrayList;
import java.util.List;

public class HuiKuShenQingListActy extends CXRecordsListBaseActy implements
		AdapterView.OnItemClickListener {

	HuikuanAdapter adapter;

	List<TransferOrder> items = new ArrayList<TransferOrder>();

	@Override
	public boolean isStatusFilterEnabled() {
		return true;
	}

	@Override
	public void onFilterConfirmed() {
		super.onFilterConfirmed();
		// Any filter change restarts paging at the first page before reloading.
		pageNo = 1;
		loadRecords();
	}

	public void loadRecords() {
		ListQuery query = new ListQuery();
		query.pageNo = String.valueOf(pageNo);
		// Pages hold 20 records, and each request sends the fixed status "2".
		query.pageSize = String.valueOf("20");
		query.status = "2";

		if (submitterView.getSelectedPerson() != null) {
			query.submitterId = submitterView.getSelectedPerson().id;
		}

		if (submitDateStartView.getDate() != null) {
			query.startDate = submitDateStartView.getDateString("yyyy-MM-dd");
		}
		if (submitDateEndView.getDate() != null) {
			query.endDate = submitDateEndView.getDateString("yyyy-MM-dd");
		}

		// The option chosen in `checkStateView` is sent as the warehouse filter `storeHouseId`,
		// and only when its key is non-empty.
		if (checkStateView.getSelectedItems() != null && checkStateView.getSelectedItems().size() > 0
				&& !StringUtils.isEmpty(((SelectableOption) checkStateView.getSelectedItems().get(0)).getKey())) {
			query.storeHouseId = ((SelectableOption) checkStateView.getSelectedItems().get(0)).getKey();
		}

		showProgressDialog("");

		ListRequest req = new ListRequest(auth_code, query);
		RequestThread th = new RequestThread(handler, req);
		th.start();
	}

	public Handler handler = new HuiKuListResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.titleBar.titleText.setText(getString(R.string.back_warehouse_apply)
				+ getString(R.string.records));

		adapter = new HuikuanAdapter(mContext);
		listView.setAdapter(adapter);
		customerView.setVisibility(View.GONE);
		codeView.setVisibility(View.GONE);
		remarkView.setVisibility(View.GONE);
		carNoView.setVisibility(View.GONE);
		submitterView.setVisibility(View.GONE);

		onFilterConfirmed();

		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(new HuiKuListRefreshListener(this));
		listView.setonHistoryListener(new HuiKuListLoadMoreListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, HuiKuShenQingDetailActy.class);
		// Positions from the list include header rows, so the header count is subtracted first;
		// e.g. with one header, position 1 maps to items[0].
		intent.putExtra("id", items.get(position - listView.getHeaderViewsCount()).id);
		mContext.startActivity(intent);
	}

}
