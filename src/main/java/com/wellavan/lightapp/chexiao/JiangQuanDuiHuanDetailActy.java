/*
 * Shows one exchange record. The record either arrives as the serialized "RECORD_JIANGQUAN_ITEM"
 * extra, with "cur_date_time" from the list screen, or is fetched by the "id" extra through
 * SingleVoucherRewardRequest. The fetch reply goes to handler. bindDetail then fills the header,
 * status badge, product list and process steps. It hides the print layout for an unapproved record
 * submitted on the same day.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.adapter.ProcessAdapter;
import com.wellavan.lightapp.chexiao.adapter.ProductDetailAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoAttachment;
import com.wellavan.lightapp.chexiao.model.ChexiaoInfo;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CheXiaoDetailResponse;
import com.wellavan.lightapp.chexiao.response.SingleVoucherRewardRequest;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class JiangQuanDuiHuanDetailActy extends CXRecordsDetailBaseActy {
	
	private ProductDetailAdapter itemAdapter;
	private ProcessAdapter detailAdapter;
	
	CheXiaoDetailResponse detailResponse;
	ChexiaoAttachment record;
	private List<ChexiaoInfo> detailItems = new ArrayList<ChexiaoInfo>();
	String curDateTime = "";
	/**
	 * Given to RequestThread, which delivers the fetch reply for an "id" launch.
	 */
	public Handler handler = new JiangQuanDetailHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A non-empty id, as sent after a successful submit, triggers a fetch; otherwise the
		// record must come from the list screen's extras.
		String id = (String) getIntent().getSerializableExtra("id");
		if (TextUtils.isEmpty(id)) {
			record = (ChexiaoAttachment) getIntent().getSerializableExtra(
					"RECORD_JIANGQUAN_ITEM");
			if (null == record) {
				// Without a record there is nothing to bind, so the screen closes before
				// bindDetail could read a null record.
				finish();
				return;
			}
			curDateTime = getIntent().getStringExtra(
					"cur_date_time");
			bindDetail();
		} else {
			HashMap<String, String> filters = new HashMap<String, String>();
			filters.put("conditions.id", id);
			
			showProgressDialog("");
			final String token = LoginConfig.getInstance().getToken(mContext);
			SingleVoucherRewardRequest request = new SingleVoucherRewardRequest(token, filters);
			RequestThread thread = new RequestThread(handler, request);
			thread.start();
		}
	}
	
	/**
	 * Needs record to be set. A cancelled record shows the cancelled badge whatever its
	 * confirmStatus is; "0" and "1" get their own badges; any other status leaves the badge
	 * untouched.
	 */
	final void bindDetail() {
		titleBar.titleText.setText(getString(R.string.cx_jqdh) + getString(R.string.details));
		if (!TextUtils.isEmpty(record.carNo)) {
			carNoView.setText(record.fileName);
			carNoView.setVisibility(View.VISIBLE);
		} else {
			carNoView.setVisibility(View.GONE);
		}
		
		if (TextUtils.isEmpty(record.filePath) && TextUtils.isEmpty(record.carNo)) {
			timeView.setVisibility(View.GONE);
		} else {
			// Shows filePath, a tab gap, then the car-number label and carNo.
			timeView.setText(record.filePath + "\t\t" + getString(R.string.car_no) + "："  +  record.carNo);
			timeView.setVisibility(View.VISIBLE);
		}
		
		if (record.cancelled) {
			checkStateView.setText(mContext.getString(R.string.dbd_status_3));
			checkStateView.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
			checkStateView.setVisibility(View.VISIBLE);
		} else if ("0".equals(record.confirmStatus)) { // 审批状态：0-未审批，1-已审批
			checkStateView.setText(mContext.getString(R.string.no_approval));
			checkStateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
			checkStateView.setVisibility(View.VISIBLE);
		} else if ("1".equals(record.confirmStatus)) {  // 审批状态：0-未审批，1-已审批
				checkStateView.setText(mContext.getString(R.string.approved));
				checkStateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
				checkStateView.setVisibility(View.VISIBLE);
		}
		
		// sum_type is formatted with the number of product lines.
		productCountView.setText(String.format(getString(R.string.sum_type), record.products.size()));
		itemAdapter = new ProductDetailAdapter(mContext, record.products);
		itemAdapter.selectedType = 7;
		if (record.products.size() > 0) {
			productList.setAdapter(itemAdapter);
		}
		
		// The first process step is always the submission, marked "0". A second step, marked with
		// the status itself, is added only for status "1" or "2".
		ChexiaoInfo four = new ChexiaoInfo();// 录入人code 录入时间address 操作name（0 录入）
		four.code = record.submitName;
		four.address = record.submitTime;
		four.name = "0";
		detailItems.add(four);
		
		if ("1".equals(record.confirmStatus) ||
				"2".equals(record.confirmStatus) ) {
			ChexiaoInfo five = new ChexiaoInfo();
			five.code = record.confirmName;
			five.address = record.confirmTime;
			five.name = record.confirmStatus;
			detailItems.add(five);
		}
		
		detailAdapter = new ProcessAdapter(mContext, detailItems);
		processList.setAdapter(detailAdapter);
		
		// Only an unapproved record with a known current time can hide the print layout.
		if (null != record.confirmStatus && "0".equals(record.confirmStatus) &&
				!TextUtils.isEmpty(curDateTime)) {
			Date curDate = KaoqinUtils.parseDate(curDateTime, "yyyy-MM-dd HH:mm:ss");
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(curDate);
			
			// submitTime is parsed to the minute, while curDateTime includes seconds.
			Date submitTime = KaoqinUtils.parseDate(record.submitTime, "yyyy-MM-dd HH:mm");
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(submitTime);
			// Only year, month and day are compared, so a record submitted earlier on the same day
			// still hides printing.
			if (calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
					&& calendar.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
					&& calendar.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)) {
					printLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles clicks; this switch adds no case of its own.
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
        
	}
	
}
