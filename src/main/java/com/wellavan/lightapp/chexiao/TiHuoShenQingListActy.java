/*
 * Lists pick-up applications page by page. onCreate installs ListHandler, the adapter and the
 * refresh and load-more listeners, and hides filter fields this list does not use. It then calls
 * onFilterConfirmed, which resets pageNo to 1 and calls loadRecords. loadRecords turns the chosen
 * filters into a ListQuery of 20 rows and sends it on a RequestThread. ListHandler then replaces
 * or extends records, feeds the adapter and switches between the list, the load-more footer and
 * the no-data or error view.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.adapter.ThAdapter;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.diaobodan.model.ListQuery;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.RequestThread;
import com.wellavan.lightapp.diaobodan.response.ListRequest;
import com.wellavan.lightapp.diaobodan.response.ListResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 提货申请列表页
 */
public class TiHuoShenQingListActy extends CXRecordsListBaseActy implements AdapterView.OnItemClickListener {
	/**
	 * Must exist before loadRecords runs, because the request thread posts its result to it.
	 * onCreate creates it before the first load.
	 */
	public Handler handler;
	/**
	 * Shared by ListHandler, which fills it, and onItemClick, which indexes into it.
	 */
	private List<TransferOrder> records = new ArrayList<TransferOrder>();
	private ThAdapter adapter;

	@Override
	public boolean isStatusFilterEnabled() {
		return true;
	}

	@Override
	public void onFilterConfirmed() {
		super.onFilterConfirmed();
		// A new filter always starts again from the first page, so ListHandler replaces records
		// instead of appending to them.
		this.pageNo = 1;
		loadRecords();
	}

	/**
	 * Sends pageNo as it stands, so callers set it first. Each filter is added only when chosen.
	 * For the status filter, only the first selected option is used, and only if its key is not
	 * empty.
	 */
	public void loadRecords() {
		ListQuery query = new ListQuery();
		query.page = String.valueOf(pageNo);
		query.pageSize = String.valueOf("20");
		query.queryType = "1";
		if (submitterView.getSelected() != null) {
			query.submitterId = submitterView.getSelected().id;
		}

		if (submitDateStartView.getDate() != null) {
			query.startDate = submitDateStartView.getDateString("yyyy-MM-dd");
		}
		if (submitDateEndView.getDate() != null) {
			query.endDate = submitDateEndView.getDateString("yyyy-MM-dd");
		}
		if (checkStateView.getSelectedOptions() != null && checkStateView.getSelectedOptions().size() > 0 && !StringUtils.isEmpty(((SelectableOption) checkStateView.getSelectedOptions().get(0)).getKey())) {
			query.checkState = ((SelectableOption) checkStateView.getSelectedOptions().get(0)).getKey();
		}
		showProgressDialog("");
		ListRequest request = new ListRequest(this.auth_code, query);
		new RequestThread(handler, request).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ListHandler(this);
		titleBar.titleText.setText(getString(R.string.pick_up_apply) + getString(R.string.records));
		adapter = new ThAdapter(mContext);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		customerView.setVisibility(View.GONE);
		codeView.setVisibility(View.GONE);
		remarkView.setVisibility(View.GONE);//备注
		carNoView.setVisibility(View.GONE);//车牌
		onFilterConfirmed();
		listView.setonRefreshListener(new TiHuoShenQingListRefreshListener(this));
		listView.setonHistoryListener(new TiHuoShenQingListLoadMoreListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		Intent intent = new Intent(this, TiHuoShenQingDetailActy.class);
		// The list position counts header views, so they are subtracted. With one header, position
		// 1 maps to records[0]. The record's id becomes the "id" extra that the detail page
		// requests.
		intent.putExtra("id", records.get(position - listView.getHeaderViewsCount()).id);
		startActivity(intent);
	}

	static class ListHandler extends Handler {

		private WeakReference<TiHuoShenQingListActy> activityRef;

		public ListHandler(TiHuoShenQingListActy activity) {
			activityRef = new WeakReference<TiHuoShenQingListActy>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TiHuoShenQingListActy activity = activityRef.get();
			if (activity == null) {
				return;
			}

			// Dismissed for every message, before the code is checked.
			activity.dismissProgressDialog();

			switch (msg.what) {
				case 1024:
					ListResponse response = (ListResponse) msg.obj;
					if (response.isSuccess()) {
						if (response.code != null && "1".equals(response.code)) {
							if (response.items != null && response.items.size() > 0) {
								// Page 1 replaces the records; later pages are appended.
								if (activity.pageNo == 1) {
									Collection<TransferOrder> notices = response.items;
									activity.records.clear();
									activity.records.addAll(notices);
								} else {
									activity.records.addAll(response.items);
								}
								// The footer is shown only while pages remain. Page 2 of 5 shows
								// it, and page 5 of 5 hides it.
								if (activity.pageNo < response.totalPage) {
									activity.listView.showLoadMore();
								} else {
									activity.listView.hideLoadMore();
								}
								activity.listView.setVisibility(View.VISIBLE);
								activity.noNetView.setVisibility(View.GONE);
							} else {
								// An empty page shows the no-data view only on page 1 or when
								// nothing has been loaded yet.
								if (activity.records.size() == 0 || activity.pageNo == 1) {
									activity.records.clear();
									activity.noNetView.setVisibility(View.VISIBLE);
									activity.noNetView.showNoData();
									activity.listView.setVisibility(View.GONE);
								} else {//数据已经加载高的情况下若获取不到数据，保持之间的数据显示，不显示无数据的情况
									activity.listView.setVisibility(View.VISIBLE);
									activity.noNetView.setVisibility(View.GONE);
									if (activity.pageNo < response.totalPage) {
										activity.listView.showLoadMore();
									} else {
										activity.listView.hideLoadMore();
									}
								}
							}
						} else {
							String msgTips = null;
							if (!TextUtils.isEmpty(response.message)) {
								msgTips = response.message;
							} else {
								// Without a server message the generic network text is used, with
								// a positive errorCode added in brackets, e.g. "(500)".
								msgTips = activity.getString(R.string.net_connect_error_tips) + (response.errorCode > 0 ? "(" + response.errorCode + ")" : "") + "！";
							}
							// An error over an empty list shows the error view. Over loaded rows
							// it is only a toast, so the rows stay visible.
							if (activity.records == null || activity.records.size() <= 0) {
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.showError(response.errorCode);
								activity.listView.setVisibility(View.GONE);
							} else {
								CustomToast.showToast(activity.mContext,
										msgTips, Toast.LENGTH_LONG);
							}
						}
						activity.adapter.setItems(activity.records);
						activity.adapter.notifyDataSetChanged();
					} else {
						// A transport failure follows the same rule: a toast over loaded rows, the
						// error view over an empty list.
						if (activity.records != null && activity.records.size() > 0) {
							CustomToast.showToast(activity.mContext, response.errorCode);
						} else {
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showError(response.errorCode);
							activity.listView.setVisibility(View.GONE);
						}
					}
					// Both the pull-to-refresh and the load-more indicators are stopped, whatever
					// the outcome.
					activity.listView.onRefreshComplete("");
					activity.listView.onHistoryComplete();
					break;
				default:
					break;
			}
		}
	}
}
