/*
 * Shows one pick-up application. onCreate creates the weakly held DetailHandler and starts the
 * customer loader. loadDetail requests the record named by the intent's "id" on a RequestThread,
 * and DetailHandler receives the answer on the main thread. On success the TransferOrder is stored
 * in detail and bindDetailViews fills the header, status label, product list and approval process
 * list. On failure a toast is shown and the page closes.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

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

/**
 * 提货申请详情页
 */
public class TiHuoShenQingDetailActy extends CXRecordsDetailBaseActy {
	/**
	 * Created in onCreate. loadDetail passes it to RequestThread, so a request sent before
	 * onCreate sets it would carry null.
	 */
	private DetailHandler handler;
	/**
	 * Stays null until DetailHandler stores a successful response. bindDetailViews and
	 * openPrintPreview read it without checking.
	 */
	private TransferOrder detail;
	private ProductDetailAdapter goodsAdapter;
	private ProcessAdapter approvalAdapter;
	private List<ChexiaoInfo> items = new ArrayList<ChexiaoInfo>();

	/**
	 * Shows the progress dialog, which DetailHandler dismisses when the answer arrives, and asks
	 * for the intent's "id" record with the login token.
	 */
	final void loadDetail() {
		showProgressDialog("");
		String tk = LoginConfig.getInstance().getToken(this);
		DetailRequest request = new DetailRequest(tk, getIntent().getStringExtra("id"));
		new RequestThread(handler, request).start();
	}

	/**
	 * Called only after detail is set. Each optional header line is hidden when its value is
	 * empty, not shown blank.
	 */
	private void bindDetailViews() {
		findViewById(R.id.rlcontent).setVisibility(View.VISIBLE);


		if (!TextUtils.isEmpty(detail.inWarehouseName)) {
			carNoView.setText(detail.inWarehouseName);
			carNoView.setVisibility(View.VISIBLE);
		} else {
			carNoView.setVisibility(View.GONE);
		}
		// Joins the pick-up warehouse and the remark into one text. With both present it reads
		// warehouse, newline, remark; the newline is added only when something comes before the
		// remark.
		String timestr = "";
		//无仓库、无备注的情况
		if (TextUtils.isEmpty(detail.outWarehouseName) && TextUtils.isEmpty(detail.remark)) {
			timeView.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(detail.outWarehouseName)) {
				timestr = timestr + getString(R.string.pick_up_warehouse) + "：" + detail.outWarehouseName;
			}
			if (!TextUtils.isEmpty(detail.remark)) {
				if (!StringUtils.isEmpty(timestr)) {
					timestr = timestr + "\n";
				}
				timestr = timestr + getString(R.string.remark) + "：" + detail.remark;
			}
			timeView.setText(timestr);
			timeView.setVisibility(View.VISIBLE);
		}
		// A cancelled record gets the cancelled label whatever its status, and its print buttons
		// stay hidden.
		if (detail.cancelled) {//作废
			checkStateView.setText(mContext.getString(R.string.dbd_status_3));
			checkStateView.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
			checkStateView.setVisibility(View.VISIBLE);
			titleBar.rightIcon.setVisibility(View.GONE);
			titleBar.rightButton.setVisibility(View.GONE);
		} else {
			//“未审批”：“83B7F2”，审批：“89D499”
			if ("0".equals(detail.status)) {
				checkStateView.setText(mContext.getString(R.string.no_approval));
				checkStateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
				checkStateView.setVisibility(View.VISIBLE);
			} else if ("1".equals(detail.status)) {
				checkStateView.setText(mContext.getString(R.string.approved));
				checkStateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
				checkStateView.setVisibility(View.VISIBLE);
			}
			//日期大于规定的天数不允许打印
			Date submittime = KaoqinUtils.parseDate(detail.curDateTime, "yyyy-MM-dd HH:mm:ss");
			Date createtime = KaoqinUtils.parseDate(detail.submitTime, "yyyy-MM-dd HH:mm");
			if (submittime != null && createtime != null && ((submittime.getTime() - createtime.getTime()) < (CarSaleHelper.getCarSalePrintDay() * 24L * 60L * 60L * 1000L))) {
				titleBar.rightIcon.setVisibility(View.VISIBLE);
				titleBar.rightButton.setVisibility(View.VISIBLE);
			} else {
				titleBar.rightIcon.setVisibility(View.GONE);
				titleBar.rightButton.setVisibility(View.GONE);
			}

			// The listener is attached even when the buttons are hidden.
			titleBar.rightButton.setOnClickListener(this);
		}

		productCountView.setText(String.format(getString(R.string.sum_type), detail.products.size()));
		goodsAdapter = new ProductDetailAdapter(mContext, detail.products);
		// The count is always shown, but the adapter is attached only when there is at least one
		// product.
		if (detail.products.size() > 0) {
			productList.setAdapter(goodsAdapter);
		}

		//处理状态
		ChexiaoInfo info = new ChexiaoInfo();
		info.code = detail.submitName;
		info.address = detail.submitTime;
		info.name = "0";//0：创建，1：审核通过，2：审核未通过，-1:作废
		items.add(info);
		if ("1".equals(detail.status) || "2".equals(detail.status) || detail.cancelled) {//为审核通过、审核拒绝、作废
			info = new ChexiaoInfo();
			info.code = detail.confirmEmpName;//操作人
			info.address = detail.confirmTime;//时间
			info.phone = detail.reason;//备注
			// An outcome entry uses status "1" or "2" as its state, but cancellation overrides it
			// with "-1".
			if (detail.cancelled) {
				info.name = "-1";
			} else {
				info.name = detail.status;
			}
			items.add(info);
		}
		approvalAdapter = new ProcessAdapter(mContext, items);
		processList.setAdapter(approvalAdapter);
	}

	private void openPrintPreview() {
		// Tells the preview which layout to use. The whole TransferOrder goes along as "data", so
		// detail must already be loaded.
		String FUNCTION_TYPE = "TIH";
		Intent intent = new Intent(mContext, PrintPreviewActivity.class);
		intent.putExtra("function_type", FUNCTION_TYPE);
		intent.putExtra("data", detail);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; only the print_preview id is handled here.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.print_preview:
				openPrintPreview();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new DetailHandler(this);
		titleBar.titleText.setText(getString(R.string.pick_up_apply) + getString(R.string.details));
		CustomerLoader.load(mContext, true, false, new TiHuoShenQingDetailLoadListener(this));
	}

	/**
	 * Holds the activity weakly so that a late answer does not keep a closed page alive. Such
	 * messages are dropped.
	 */
	static class DetailHandler extends Handler {

		private WeakReference<TiHuoShenQingDetailActy> activityRef;

		public DetailHandler(TiHuoShenQingDetailActy activity) {
			activityRef = new WeakReference<TiHuoShenQingDetailActy>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TiHuoShenQingDetailActy activity = activityRef.get();
			if (activity == null) {
				return;
			}

			switch (msg.what) {
				// This is the only message code handled here. Any other code leaves the progress
				// dialog showing.
				case 1025:
					activity.dismissProgressDialog();
					AllocationDetailResponse response = (AllocationDetailResponse) msg.obj;
					// Success needs the transport flag, a server code of "1" and a non-null
					// detail. Anything else counts as failure.
					if (response.isSuccess() && response.code != null && "1".equals(response.code) && response.detail != null) {
						activity.detail = response.detail;
						if (activity.detail == null) {
							activity.finish();
							return;
						}
						activity.bindDetailViews();
					} else {
						// An empty server message falls back to the connect-timeout text, and the
						// page closes because it has nothing to show.
						String msg_ = response.message;
						if (StringUtils.isEmpty(msg_)) {
							msg_ = activity.getString(R.string.connect_timeout);
						}
						CustomToast.showToast(activity, msg_, Toast.LENGTH_SHORT);
						activity.finish();
					}
					break;

				default:
					break;
			}
		}
	}
}
