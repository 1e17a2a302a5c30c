/*
 * Shows a signing evaluation screen built from an OrderDraft passed in the "qianShouPingJia"
 * extra, which OpenPingJiaClickListener sets. Each getter returns one or two OrderDraft fields,
 * and it only works after onCreate has stored the extra.
 */
package com.wellavan.lightapp.order;

import android.os.Bundle;

import com.wellavan.lightapp.base.BasePingJiaDetailActivity;
import com.wellavan.lightapp.order.model.OrderDraft;

public class OrderQianShouPingJiaDetailActivity extends BasePingJiaDetailActivity{
	private OrderDraft pingJia ;
	@Override
	public String getPingJiaTime() {
		// Returns the status and the remark joined by two spaces.
		return pingJia.status+"  "+pingJia.remark;
	}

	@Override
	public String getPingJiaContent() {
		return pingJia.orderId;
	}

	@Override
	public String getRating() {
		return pingJia.createTime;
	}

	@Override
	public String getImagePaths() {
		return pingJia.orderNo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, the screen calls back() and never calls showDetail, so the
		// getters are not called from onCreate.
		pingJia = (OrderDraft) getIntent().getSerializableExtra("qianShouPingJia");
		if (pingJia == null) {
			back();
		}else {
			showDetail();
		}
	}
}
