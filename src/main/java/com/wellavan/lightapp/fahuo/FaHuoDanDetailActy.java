/*
 * Shows one delivery bill, identified by the "id" extra. onCreate refreshes permissions, creates
 * DetailHandler and starts a customer load whose callback requests the detail. requestDetail runs
 * a DeliveryDetailRequest on a DeliveryThread given handler. DetailHandler then either stores
 * response and bill and calls fillData, or shows a toast and closes the screen. bill is the state
 * later read by fillData, openPrintPreview and openReport. Returning from the report page (request
 * code 1000) requests the detail again, so fillData reruns with fresh amounts.
 */
package com.wellavan.lightapp.fahuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.CXPayListActivity;
import com.wellavan.lightapp.fahuo.adapter.FaHuoDetailAdapter;
import com.wellavan.lightapp.fahuo.model.DeliveryInfo;
import com.wellavan.lightapp.fahuo.net.DeliveryThread;
import com.wellavan.lightapp.fahuo.net.request.DeliveryDetailRequest;
import com.wellavan.lightapp.fahuo.net.request.DeliveryDetailResponse;
import com.wellavan.lightapp.fahuo.permission.FahuoPermissions;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

/**
 * 发货单详情
 */
public class FaHuoDanDetailActy extends WqBaseActivity implements View.OnClickListener {

    TextView customerName;
    TextView remark;
    TextView orderNumber;
    TextView orderType;
    TextView deliveryDate;
    TextView contactInfo;
    TextView salesmanName;
    private TextView checkStateView; // 审核状态
    TextView totalAmount;
    TextView receivedAmount;
    TextView unpaidAmount;
    ListViewInScroller productList;
    LinearLayout listContainer;
    private List<ProductInfo> productItems = new ArrayList<ProductInfo>();
    TextView productCount;
    TextView deliverymanName;
    TitleBar titleBar;
    public Handler handler;
    /**
     * Set only by DetailHandler, after a response passes its checks. fillData, openPrintPreview
     * and openReport read it.
     */
    private DeliveryInfo bill;
    /**
     * Last detail response, kept so the handler can read its code, message and status code.
     */
    private DeliveryDetailResponse response;
    /**
     * Read from the "id" extra in onCreate; FaHuoDanListActivity.openDetail puts the bill's sentId
     * there. It is also sent as billId to the report page and to the payment list.
     */
    private String billId = "";

    View payLayout;
    View debtLayout;
    TextView creditAmount;
    TextView debtAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fahuodan_detail_acty);
        // fillData later reads canReceive through FahuoPermissions.getInstance to decide whether
        // payLayout shows.
        FahuoPermissions.getInstance(mContext).refreshPermissions();
        // handler has to exist before requestDetail runs, because requestDetail hands it to the
        // DeliveryThread.
        handler = new DetailHandler(this);
        billId = (String) getIntent().getSerializableExtra("id");
        // A missing or empty id finishes the screen.
        if (TextUtils.isEmpty(billId))
        {
            finish();
        }
        
        /**
         * 加载客户资料，然后加载发货单详情
         */
        CustomerLoader.load(mContext, true, false, new com.wellavan.lightapp.fahuo.DetailViewCallback(this));
    }
    
    /**
     * Customer-load callback: it shows a progress dialog when loading starts. Once loading ends it
     * requests the detail and ignores the state value.
     */
    static class DetailViewCallback implements CustomerLoader.LoadCallback
    {
    	final FaHuoDanDetailActy activity;
    	DetailViewCallback(FaHuoDanDetailActy activity)
    	{
    		this.activity = activity;
    	}

		@Override
		public void onStart() {
			activity.showProgressDialog("");
		}

		@Override
		public void onLoaded(int state) {
			activity.requestDetail();
		};
    	
    }
    
    /**
     * Handles detail results on the looper of the thread that created it, here the UI thread.
     * Holding the activity weakly lets a closed screen be collected; messages that arrive after
     * that are dropped.
     */
    static class DetailHandler extends Handler {
        private WeakReference<FaHuoDanDetailActy> activityRef;

        public DetailHandler(FaHuoDanDetailActy act) {
            activityRef = new WeakReference<FaHuoDanDetailActy>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            FaHuoDanDetailActy activity = activityRef.get();
            if (activity != null) {
                // The progress dialog is dismissed for every message, before the result is
                // checked.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    case 1002:
                        activity.response = (DeliveryDetailResponse) msg.obj;
                        // A result passes only when all of these hold: the response is non-null,
                        // isSuccess is true, code is exactly "1" and deliveryInfo is present.
                        // Every other outcome ends in finish.
                        if (activity.response != null && activity.response.isSuccess()) {
                            activity.bill = activity.response.deliveryInfo;
                            if (TextUtils.isEmpty(activity.response.code) || !"1".equals(activity.response.code) || activity.bill == null) {
                            	// Shows the server message when it has text, else the
                            	// require_params_failure string.
                            	CustomToast.showToast(activity, TextUtils.isEmpty(activity.response.message) ? activity.getString(R.string.require_params_failure) : activity.response.message, Toast.LENGTH_SHORT);
                            	activity.finish();
                            	break;
                            }
                            activity.fillData();
                        } else {
                            // A null response shows no toast and only closes the screen.
                            if (activity.response != null) {
                                CustomToast.showNetErrorToast(activity, activity.response.statusCode);
                            }
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds a request from auth_code and billId and runs it on a new DeliveryThread; the reply
     * arrives in DetailHandler. It is called after the customer load and again on return from the
     * report page.
     */
    final void requestDetail()
    {
    	 DeliveryDetailRequest req = new DeliveryDetailRequest(auth_code, billId);
         new DeliveryThread(handler, req).start();
    }
    
    @Override
    public void onClick(View v) {
        // Back finishes the screen. The other three ids open print preview, the report page and
        // the payment list, each built from bill or billId.
        switch (v.getId()) {
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.print_preview:
            	openPrintPreview();
            	break;
            case R.id.toPay:
            	openReport();
            	break;
            case R.id.tv_view_sk:
            	openPayList();
            	break;
        }
    }
    
    // 加载详情后设置到页面控件上
    private void fillData() {
        // Each text field is shown only when its source value is non-empty and is hidden
        // otherwise, so an empty value never leaves a bare label.
        if (bill != null) {
            if (!TextUtils.isEmpty(bill.customerName)) {
                customerName.setText(bill.customerName);
                customerName.setVisibility(View.VISIBLE);
            } else {
                customerName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.sentNo)) {
            	remark.setVisibility(View.VISIBLE);
            	remark.setText(bill.sentNo);
            } else {
            	remark.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.orderNo)) {
                orderNumber.setVisibility(View.VISIBLE);
                orderNumber.setText(getString(R.string.label_order_2) + bill.orderNo);
            } else {
                orderNumber.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.orderType)) {
                orderType.setVisibility(View.VISIBLE);
                orderType.setText(getString(R.string.label_order_10) + bill.orderType);
            } else {
                orderType.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.sentTime)) {
            	deliveryDate.setVisibility(View.VISIBLE);
            	// Joins sentTime and sendTime with two spaces. Only sentTime is checked for
            	// emptiness.
            	deliveryDate.setText(getString(R.string.fh_date_2) + bill.sentTime + "  " + bill.sendTime);
            } else {
            	deliveryDate.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.emp)) {
                salesmanName.setVisibility(View.VISIBLE);
                salesmanName.setText(getString(R.string.sales_man_2) + bill.emp);
            } else {
                salesmanName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.sentEmpName)) {
                deliverymanName.setVisibility(View.VISIBLE);
                deliverymanName.setText(getString(R.string.peisongyuan2) + bill.sentEmpName);
            } else {
                deliverymanName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bill.receiveAddr)) {
                contactInfo.setVisibility(View.VISIBLE);
                // Shown whenever receiveAddr has text. receiveName and receivePhone are joined in
                // with commas as they are, without their own checks.
                contactInfo.setText(getString(R.string.label_order_17) + bill.receiveName + ","
                        + bill.receivePhone + "," + bill.receiveAddr);
            } else {
                contactInfo.setVisibility(View.GONE);
            }
            totalAmount.setText(getString(R.string.currency_symbol)
                    + ProductPriceHelper.formatNumberFixed(bill.sendAmount+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));
            receivedAmount.setText(getString(R.string.currency_symbol)
                    + ProductPriceHelper.formatNumberFixed(bill.writeOffAmount+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));
            unpaidAmount.setText(getString(R.string.currency_symbol)
                    + ProductPriceHelper.formatNumberFixed(bill.unpaidAmount+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));
            debtAmount.setText(getString(R.string.currency_symbol)
                    + ProductPriceHelper.formatNumberFixed(StringUtils.toDouble(bill.debtAmount, 0.0)+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));
            creditAmount.setText(getString(R.string.currency_symbol)
                    + ProductPriceHelper.formatNumberFixed(StringUtils.toDouble(bill.creditAmount, 0.0)+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));
            
            // The pay row appears only when all three hold: the debt parses above zero, canReceive
            // is granted, and hcStatus as text is "0". For example, debtAmount "12.5" with the
            // permission and hcStatus 0 shows it, while debtAmount "0" hides it.
            if (StringUtils.toDouble(bill.debtAmount, 0.0)>0&&FahuoPermissions.getInstance(mContext).canReceive()&&"0".equals(bill.hcStatus+""))
            {
            	payLayout.setVisibility(View.VISIBLE);
            }
            else
            {
            	payLayout.setVisibility(View.GONE);
            }
            
            // Clearing first means a reload after the report page replaces the product rows rather
            // than appending to them.
            productItems.clear();
            productItems.addAll(bill.products);
            // With products, a new FaHuoDetailAdapter is set and the count uses the sum_type
            // format with the list size. With none, both the list and its container are hidden.
            if (productItems != null && productItems.size() > 0)
            {
	            FaHuoDetailAdapter adapter = new FaHuoDetailAdapter(mContext, productItems);
	            productList.setAdapter(adapter);
	            productCount.setText(String.format(getString(R.string.sum_type),
	                    StringUtils.getSize(productItems)));
            }
            else
            {
            	listContainer.setVisibility(View.GONE);
            	productList.setVisibility(View.GONE);
            }
            
            // The check-state view is looked up here and hidden unconditionally.
            checkStateView = (TextView) findViewById(R.id.cxrxda_iv_check_state);
            
            checkStateView.setVisibility(View.GONE);
        }
    }

    private void openPrintPreview() {
        /**
         * 跳转到打印
         */
        Intent intent = new Intent(mContext, PrintPreviewActivity.class);
        // Print preview receives the function type "XSFH" and the whole bill as the "data" extra.
        intent.putExtra("function_type", "XSFH");
        intent.putExtra("data", bill);
        startActivity(intent);
    }
    
	// 去预收
	private void openReport() {
		Intent intent = new Intent(this, WqCordovaActivity.class);
		// The page title comes from the login menu item with this id when that item exists;
		// otherwise no title extra is set.
		MenuItem item = LoginConfig.getInstance().menuItemsById
				.get("8906960196638578155");
		if (item != null) {
			intent.putExtra("title", item.name);
		}
		// Query values: t is the current time in milliseconds, so each launch gets a distinct URL.
		// debt_amount is debtAmount with currency_symbol removed, parsed to a double with 0.0 as
		// the default. cmName is URI-encoded. billId with billType "2" matches what openPayList
		// sends. Util then adds the language format to the URL.
		String urlString = GlobalSettings.getBaseUrl()
				+ "/app/esss/h5/v2/report.html?t="
				+ (new Date().getTime()) + "&debt_amount="+ StringUtils.toDouble(bill.debtAmount.replace(getString(R.string.currency_symbol), ""), 0.0)+ "&cmId="+ bill.customerId+ "&cmName="+ Uri.encode(bill.customerName) + "&billId=" + billId + "&billType=" + "2" + "&needBanlance=1";
		String url = Util.addLanguageFormatForUrl(urlString);
		intent.putExtra("url", url);
		// Request code 1000 makes onActivityResult reload the detail when this page returns.
		startActivityForResult(intent, 1000);
	}

	private void openPayList() {

		Intent intent = new Intent(mContext, CXPayListActivity.class);
		// The payment list gets the same billId and billType "2" as the report page.
		intent.putExtra("billId", billId);
		intent.putExtra("billType", "2");
		startActivity(intent);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1000 shows a progress dialog and reloads the detail, whatever resultCode is. Code
		// 999999 opens print preview only when the result carries isSuccess true.
		switch (requestCode) {
		case 1000:
			showProgressDialog("");
			requestDetail();
			break;
		case 999999:
			if (data != null && data.getBooleanExtra("isSuccess", false)) {
				openPrintPreview();
			}
			break;
		default:
			break;
		}
	}

}
