/*
 * Shows one return-to-warehouse request in detail and offers print preview for it. A DetailRequest
 * for the intent's "id" runs on a RequestThread, and its response is posted to a DetailHandler. On
 * success the handler stores the TransferOrder in `detail` and calls bindDetail, which fills the
 * inherited header views, the product list and the approval process list. On failure the handler
 * shows a toast and closes the screen.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.lightapp.chexiao.adapter.ProcessAdapter;
import com.wellavan.lightapp.chexiao.adapter.ProductDetailAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoInfo;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.RequestThread;
import com.wellavan.lightapp.diaobodan.response.AllocationDetailResponse;
import com.wellavan.lightapp.diaobodan.response.DetailRequest;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HuiKuShenQingDetailActy extends CXRecordsDetailBaseActy {
	private TransferOrder detail;
	private ProductDetailAdapter productAdapter;
	private ProcessAdapter statusAdapter;

	final private List<ChexiaoInfo> statusItems = new ArrayList<ChexiaoInfo>();

	/**
	 * Reads the order id from the intent extra "id"; the matching response is handled in
	 * DetailHandler under message code 1025.
	 */
	final void loadDetail() {
		showProgressDialog("");
		String auth_code = LoginConfig.getInstance().getToken(this);
		DetailRequest req = new DetailRequest(auth_code, getIntent()
				.getStringExtra("id"));
		RequestThread th = new RequestThread(handler, req);
		th.start();
	}

	private void bindDetail() {
		findViewById(R.id.rlcontent).setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(detail.carNo)) {
			carNoView.setText(detail.carNo);
			carNoView.setVisibility(View.VISIBLE);
		} else {
			carNoView.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(detail.warehouse)) {
			// The inherited `timeView` is reused here to show the warehouse, prefixed with the
			// return-warehouse label.
			timeView.setText(getString(R.string.return_warehouse) + "：" + detail.warehouse);
			timeView.setVisibility(View.VISIBLE);
		} else {
			timeView.setVisibility(View.GONE);
		}
		// A cancelled order shows the cancelled status in grey and hides the print controls,
		// whatever its approval state.
		if (detail.cancelled) {
			checkStateView.setText(mContext.getString(R.string.dbd_status_3));
			checkStateView.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
			titleBar.buttonContainer.setVisibility(View.GONE);
			titleBar.printPreviewIcon.setVisibility(View.GONE);
			checkStateView.setVisibility(View.VISIBLE);
		} else {
			// Only "0" (pending) and "1" (approved) change the status badge; any other state
			// leaves `checkStateView` as it was.
			if ("0".equals(detail.approveState)) {
				checkStateView.setText(mContext.getString(R.string.no_approval));
				checkStateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);    // 待审批
				checkStateView.setVisibility(View.VISIBLE);
			} else if ("1".equals(detail.approveState)) {
				checkStateView.setText(mContext.getString(R.string.approved));
				checkStateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
				checkStateView.setVisibility(View.VISIBLE);
			}

			Date created = KaoqinUtils.parseDate(detail.createTime, "yyyy-MM-dd HH:mm:ss");
			Date applied = KaoqinUtils.parseDate(detail.applyTime, "yyyy-MM-dd HH:mm");
			// Printing is allowed only while the gap between creation and application is under the
			// configured number of days. For example, 3 days gives 3 × 86,400,000 = 259,200,000
			// ms. The 24L operands make the product long arithmetic, so large day counts don't
			// overflow an int. Either date failing to parse hides printing.
			if (created != null && applied != null && (created.getTime() - applied.getTime() < CarSaleHelper.getCarSalePrintDay() * 24L * 60L * 60L * 1000L)) {
				// 显示打印按钮
				titleBar.buttonContainer.setVisibility(View.VISIBLE);
				titleBar.printPreviewIcon.setVisibility(View.VISIBLE);
			} else {
				// 隐藏打印按钮
				titleBar.buttonContainer.setVisibility(View.GONE);
				titleBar.printPreviewIcon.setVisibility(View.GONE);
			}
			titleBar.printPreviewIcon.setOnClickListener(this);
		}

		productCountView.setText(String.format(getString(R.string.sum_type),
				detail.items.size()));
		productAdapter = new ProductDetailAdapter(mContext, detail.items);
		// `detail.items` must be non-null; the adapter is attached only when there is at least one
		// item.
		if (detail.items.size() > 0) {
			productList.setAdapter(productAdapter);
		}

		// The first process step is always added, with the apply time stored in `address` and step
		// state "0".
		ChexiaoInfo ci1 = new ChexiaoInfo();
		ci1.code = detail.fromCode;
		ci1.address = detail.applyTime;
		ci1.name = "0";
		statusItems.add(ci1);

		// A second step is added only for approval states "1" or "2" or a cancelled order, with
		// state "-1" when cancelled. Steps are appended to the shared final list, so binding twice
		// would duplicate them.
		if ("1".equals(detail.approveState)
				|| "2".equals(detail.approveState)
				|| detail.cancelled) {
			ChexiaoInfo ci2 = new ChexiaoInfo();
			ci2.code = detail.toCode;
			ci2.address = detail.toAddress;
			ci2.phone = detail.toPhone;
			if (detail.cancelled) {
				ci2.name = "-1";
			} else {
				ci2.name = detail.approveState;
			}
			statusItems.add(ci2);
		}
		statusAdapter = new ProcessAdapter(mContext, statusItems);
		processList.setAdapter(statusAdapter);
	}

	private void openPrintPreview() {
		Intent intent = new Intent(mContext, PrintPreviewActivity.class);
		intent.putExtra("function_type", "HK");
		intent.putExtra("data", detail);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.print_preview:
			openPrintPreview();
			break;
		default:
			break;
		}
	}

	private DetailHandler handler;

	/**
	 * Holds the activity through a WeakReference, so a response that arrives after the activity
	 * has been collected is dropped instead of touching dead views.
	 */
	static class DetailHandler extends Handler {
		private WeakReference<HuiKuShenQingDetailActy> activityRef;

		public DetailHandler(HuiKuShenQingDetailActy acty) {
			activityRef = new WeakReference<HuiKuShenQingDetailActy>(acty);
		}

		@Override
		public void handleMessage(Message msg) {
			HuiKuShenQingDetailActy acty = activityRef.get();
			if (acty != null) {
				switch (msg.what) {
				case 1025:// 明细
					acty.dismissProgressDialog();
					AllocationDetailResponse res = (AllocationDetailResponse) msg.obj;
					// Success requires the response flag, a code of "1" and a non-null detail; any
					// other outcome shows the server message, or the timeout text when the message
					// is empty, and finishes the activity.
					if (res.isSuccess() && res.code != null && "1".equals(res.code) && res.detail != null) {
						acty.detail = res.detail;
						if (acty.detail == null) {
							acty.finish();
							return;
						}
						acty.bindDetail();
					} else {
						String message = res.message;
						CustomToast.showToast(acty, StringUtils.isEmpty(message) ? acty.getString(R.string.connect_timeout) : message, 0);
						acty.finish();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before the loader is started, since any request started from this
		// point posts its result to it.
		handler = new DetailHandler(this);

		titleBar.titleText.setText(getString(R.string.back_warehouse_apply) + getString(R.string.details));
		CustomerLoader.load(mContext, true, false, new DetailLoadListener(this));
	}

}
