/*
 * Handles callbacks from the customer loader on the delivery-note detail screen. When loading
 * starts it shows a progress dialog. When loading finishes it either closes the screen, or it
 * fires the detail request and binds the title bar and detail views into the activity's fields.
 * Those view fields stay unset until onLoadFinish runs with a state other than 2.
 */
package com.wellavan.lightapp.fahuo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.fahuo.permission.FahuoPermissions;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;

class DetailViewCallback implements CustomerLoader.LoadCallback {

	final FaHuoDanDetailActy activity;

	DetailViewCallback(FaHuoDanDetailActy acty) {
		this.activity = acty;
	}

	@Override
	public void onLoadStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onLoadFinish(int state_is_now) {
		// State 2 ends the screen: a toast with the offline-update failure text is shown and the
		// activity finishes, so the detail request and all view binding below are skipped.
		if (2 == state_is_now) {
			activity.showToast(activity.getString(R.string.update_offline_failure));
			activity.finish();
			return;
		}
		// requestDetail is called before the field lookups below, so anything it does
		// synchronously still sees those view fields unset.
		activity.requestDetail();

		activity.titleBar = (TitleBar) activity.findViewById(R.id.cxrxda_tb);
		activity.titleBar.titleText.setText(activity.getString(R.string.fahuodan_detail_title));
		// The activity itself is the click listener for the left button, the print-preview icon
		// and the debt and pay layouts, so its onClick receives clicks from all four.
		activity.titleBar.leftButton.setOnClickListener(activity);
		// Only the button container stays visible; the right container and the action button are
		// hidden.
		activity.titleBar.rightContainer.setVisibility(View.GONE);
		activity.titleBar.buttonContainer.setVisibility(View.VISIBLE);
		activity.titleBar.actionButton.setVisibility(View.GONE);
		activity.titleBar.printPreviewIcon.setOnClickListener(activity);
		//无打印权限时，不显示打印预览
		activity.titleBar.printPreviewIcon.setVisibility(
				FahuoPermissions.getInstance(activity.mContext).canPrint() ? View.VISIBLE : View.GONE);

		activity.customerName = (TextView) activity.findViewById(R.id.cxrxda_tv_customer);
		activity.remark = (TextView) activity.findViewById(R.id.sent_code);
		activity.orderNumber = (TextView) activity.findViewById(R.id.order_code);
		activity.orderType = (TextView)activity.findViewById(R.id.fahuocangku);
		activity.deliveryDate = (TextView) activity.findViewById(R.id.cxrxda_tv_time);
		activity.deliverymanName = (TextView) activity.findViewById(R.id.distribution_emp);
		activity.contactInfo = (TextView)activity.findViewById(R.id.address);
		activity.salesmanName = (TextView) activity.findViewById(R.id.cxrxda_tv_name);
		activity.totalAmount = (TextView) activity.findViewById(R.id.cxrxda_tv_syq);
		activity.receivedAmount = (TextView) activity.findViewById(R.id.yhje);
		activity.unpaidAmount = (TextView) activity.findViewById(R.id.yhhje);
		activity.debtAmount = (TextView) activity.findViewById(R.id.tvQK);
		activity.creditAmount = (TextView) activity.findViewById(R.id.tvYSK);
		// debtLayout and payLayout are kept as plain Views because they are only used as click
		// targets.
		activity.debtLayout = activity.findViewById(R.id.tv_view_sk);
		activity.debtLayout.setOnClickListener(activity);
		activity.payLayout = activity.findViewById(R.id.toPay);
		activity.payLayout.setOnClickListener(activity);

		activity.listContainer = (LinearLayout) activity
				.findViewById(R.id.cxrxda_ll_sale_list);
		activity.productCount = (TextView) activity
				.findViewById(R.id.cxrxda_tv_sale_list_count);
		activity.productList = (ListViewInScroller) activity
				.findViewById(R.id.cxrxda_lvis_sale_list);
	}
}
