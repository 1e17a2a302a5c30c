/*
 * Builds a car-sale order from cached cart lists and submits it. onCreate picks cache keys by
 * visit mode, loads the sale, return, exchange and fourth item lists, and sums the sale lines
 * minus the return lines into totalAmount. It then binds views, listeners and labels and sends a
 * balance request and an account request, whose replies arrive in ActivityHandler. submitOrder
 * fills the reused orderRequest and sends it. On a successful save the handler either opens the
 * detail screen or starts the pay-code flow. Opening the detail screen clears every cache and
 * posts reinit and close events. Once a reply sets submitStatus to "-1", submitOrder does nothing
 * more.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.NumberUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.SaleOrderData;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.AccountInfoRequest;
import com.wellavan.lightapp.chexiao.response.AccountsResponse;
import com.wellavan.lightapp.chexiao.response.AmountDetailResponse;
import com.wellavan.lightapp.chexiao.response.CanUseBalanceRequest;
import com.wellavan.lightapp.chexiao.response.CreateReceiveResponse;
import com.wellavan.lightapp.chexiao.response.SaveSaleOrderRequest;
import com.wellavan.lightapp.pay.view.PayTypeView;
import com.wellavan.lightapp.product.QuantityPopup;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.visit.SeniorVisitProcessSelectActivity;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class XiaoShouDanSubmitActivity extends WqBaseActivity {
	/**
	 * The sum of the rounded sale lines minus the rounded return lines, filled in onCreate; it is
	 * zero or negative when returns equal or outweigh sales.
	 */
	double totalAmount = 0;
	double discountAmount = 0;
	/**
	 * Sent as receiveAmount. After a save, this value minus prepaidAmount decides whether payment
	 * is still to be collected.
	 */
	double returnAmount = 0;
	double prepaidAmount = 0;
	/**
	 * The usable balance from the message-47 reply; balanceEdit stays disabled unless this is
	 * above zero.
	 */
	double balanceAmount = 0;

	private CacheItem customerCache;

	private LabelViewH customerLabel;
	private LabelViewH totalAmountLabel;
	LabelViewH receivableLabel;
	LabelViewH debtLabel;
	private LabelViewH balanceLabel;
	LabelViewH needReceiveLabel;
	EditTextHasClear discountEdit;
	EditTextHasClear adjustEdit;
	EditTextHasClear balanceEdit;
	private EditText remarkEdit;

	private TitleBar titleBar;
	private PayTypeView payTypeView;

	private EmployeeSelectView_Vertical salesmanSelect;

	private List<CartItem> saleItems;
	private List<CartItem> returnItems;
	private List<CartItem> exchangeItems;
	private List<CartItem> giftItems;

	private ProgressCallback callback;
	private LocationService progressDialog;
	LocationInfo progressTask;
	private ActivityHandler resultHandler;
	/**
	 * These four keys select the cart caches. Visit mode uses the _sv_ variants, so a visit order
	 * and a normal order keep separate carts.
	 */
	private String cacheKey;
	private String returnCacheKey;
	private String exchangeCacheKey;
	private String pendingReturnCacheKey;

	private boolean isSeniorVisit;

	QuantityPopup product;

	/**
	 * Takes modifyTime from the balance reply and is sent as useBalanceTimeStr.
	 */
	private String accountRemark = "";

	/**
	 * 创建车销销售单请求
	 */
	SaleOrderData orderRequest = new SaleOrderData();

	/**
	 * Sent with each save. A reply code other than "0" or "1" sets it to "-1", after which
	 * submitOrder does nothing.
	 */
	String submitStatus = "0";

	/**
	 * 金额四舍五入
	 */
	double roundMoney(double amount) {
		// BigDecimal.valueOf works from the double's shortest decimal text. At scale 2, 2.675
		// therefore rounds HALF_UP to 2.68, where new BigDecimal(2.675) would give 2.67.
		BigDecimal bigDecimal = BigDecimal.valueOf(amount);
		bigDecimal = bigDecimal.setScale(
				ProductPriceHelper.getAmountDecimalMaxLength(),
				RoundingMode.HALF_UP);
		return bigDecimal.doubleValue();
	}

	private double lineAmount(CartItem item) {
		// Price and count are parsed with a default of 0.0, and each line's product is rounded on
		// its own. At scale 2, 12.5 × 3 gives 37.5 and 0.333 × 3 = 0.999 gives 1.00.
		BigDecimal price = BigDecimal.valueOf(NumberUtil.parseDouble(item.getPrice(), 0.0));
		BigDecimal count = BigDecimal.valueOf(NumberUtil.parseDouble(item.getCount(), 0.0));
		return roundMoney(price.multiply(count).doubleValue());
	}

	private void bindViews() {
		customerLabel = (LabelViewH) findViewById(R.id.tvCustomer);
		totalAmountLabel = (LabelViewH) findViewById(R.id.tvhjje);
		receivableLabel = (LabelViewH) findViewById(R.id.tvysje);
		debtLabel = (LabelViewH) findViewById(R.id.tvbcqk);
		balanceLabel = (LabelViewH) findViewById(R.id.tvsyye);
		needReceiveLabel = (LabelViewH) findViewById(R.id.tvysk);
		discountEdit = (EditTextHasClear) findViewById(R.id.etyh);
		adjustEdit = (EditTextHasClear) findViewById(R.id.etss);
		balanceEdit = (EditTextHasClear) findViewById(R.id.etsyye);

		remarkEdit = (EditText) findViewById(R.id.etRemark);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		salesmanSelect = (EmployeeSelectView_Vertical) findViewById(R.id.emp);
		// The discount row is shown only when CarSaleHelper allows it.
		findViewById(R.id.lladyh).setVisibility(CarSaleHelper.isCarSaleDistAllowed() ? View.VISIBLE : View.GONE);

		payTypeView = (PayTypeView) findViewById(R.id.payTypeView);

		// This reads totalAmount, so onCreate must compute the totals before it calls bindViews.
		findViewById(R.id.btnZK).setVisibility(totalAmount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens the saved order's detail, then removes the customer entry and the product entries for
	 * all four cache keys so the next order starts empty.
	 */
	void openDetailAndClose(String fromid) {
		Intent intent = new Intent(mContext, XiaoShouDanDetailActy.class);
		intent.putExtra("id", fromid);
		startActivity(intent);
		JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);
		JxcCacheManager.getInstance(mContext).deleteCmCache(returnCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(returnCacheKey);
		JxcCacheManager.getInstance(mContext).deleteCmCache(exchangeCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(exchangeCacheKey);
		JxcCacheManager.getInstance(mContext).deleteCmCache(pendingReturnCacheKey);
		JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(pendingReturnCacheKey);
		
		// In visit mode the reinit event names SeniorVisitProcessSelectActivity with type XS;
		// otherwise it names XiaoShouDanListActy.
		if (isSeniorVisit) {
			HashMap<String, Object> bundle = new HashMap<String, Object>();
			//高巡刷新本身
			bundle.put("type", ModuleType.Module.XS);
			List<Object> params = new ArrayList<Object>();
			params.add(SeniorVisitProcessSelectActivity.class);
			EventCenter.getInstance().postEvent("reinit_activity", bundle, params);	
		} else {
			//销售单的处理
			List<Object> params = new ArrayList<Object>();
			params.add(XiaoShouDanListActy.class);
			EventCenter.getInstance().postEvent("reinit_activity", null, params);
		}		
		
		// Finally, both the fill-in screen and this screen are named in a close_activity event.
		List<Object> params = new ArrayList<Object>();
		params.add(XiaoShouDanTianXieActivity.class);
		params.add(XiaoShouDanSubmitActivity.class);
		EventCenter.getInstance().postEvent("close_activity", null, params);

	}

	private void initTitleAndLabels() {
		titleBar.titleText
				.setText(getString(R.string.payment_regist));
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.submit));
		titleBar.actionButton.setTextColor(Color.parseColor("#ff9008"));

		customerLabel.setLabel(getString(R.string.customer));

		totalAmountLabel.setLabel(getString(R.string.total_amount));
		totalAmountLabel.setBottomLineStatus(false);

		receivableLabel.setLabel(getString(R.string.order_need_get));

		debtLabel.setLabel(getString(R.string.chexiao_this_order_has_ownd));
		debtLabel.setBottomLineStatus(false);
		debtLabel.setTitleSize(12.f);
		debtLabel.setLabelWidth(50.f);
		debtLabel.setContentSize(12.f);

		balanceLabel.setLabel(getString(R.string.have_amount));
		balanceLabel.setBottomLineStatus(false);
		balanceLabel.setTitleSize(12.f);
		balanceLabel.setLabelWidth(50.f);
		balanceLabel.setContentSize(12.f);
		// Stays disabled until the balance reply enables it.
		balanceEdit.setEnabled(false);
		balanceLabel.setValue("0.00");

		needReceiveLabel.setLabel(getString(R.string.need_receive));
		needReceiveLabel.setBottomLineStatus(false);

		salesmanSelect.setLabel(getString(R.string.sales_man));
		salesmanSelect.setAclType(OfflineDataManager2.SyncScope.ALL);
		salesmanSelect.setCanViewAll(true);
		salesmanSelect.setEmpInfoOnlyId(LoginConfig.getInstance().getPersonUserId(mContext));
		
		// If there is no cached customer or its cmId is empty, the screen finishes with a toast.
		// requestCustomerStatus returns early only when the cache itself is null.
		customerCache = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
		
		if (customerCache != null 
				&& (!TextUtils.isEmpty(customerCache.getCmId()))) {
			payTypeView.setCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(customerCache));
			customerLabel.setContent(customerCache.getName());
			totalAmountLabel.setContent(getString(R.string.currency_symbol)+
					ProductPriceHelper.formatNumberFixed(totalAmount+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));

			discountEdit.setText("0.00");
			discountEdit.setSelection(discountEdit.getText().length());
			balanceEdit.setText("0");			
		} else {
			finish();
			showToast(getString(R.string.no_cm));
		}
	}

	private void bindListeners() {
		// The discount watcher gets Math.abs(totalAmount) as its limit, so a net total of -40
		// still allows a value up to 40.
		discountEdit.addTextChangedListener(new SubmitAmountWatcher(this,
				Math.abs(totalAmount),
				discountEdit, getString(R.string.yh_check_tips)));

		// The adjust and balance edits both get the range from -getMaxAmount to getMaxAmount, with
		// tip texts built from those bounds.
		adjustEdit.addTextChangedListener(new SubmitDiscountWatcher(this,
				-ProductPriceHelper.getMaxAmount(), ProductPriceHelper.getMaxAmount(),
				adjustEdit, getString(R.string.sh_check_tips) + "-" + ProductPriceHelper.getMaxAmount(),
				getString(R.string.sh_check_tips_2) + ProductPriceHelper.getMaxAmount()));

		balanceEdit.addTextChangedListener(new SubmitPayWatcher(this,
				-ProductPriceHelper.getMaxAmount(), ProductPriceHelper.getMaxAmount(),
				balanceEdit, getString(R.string.syye_tip_min)+"-"+ProductPriceHelper.getMaxAmount(),
				getString(R.string.syye_tip_max)+ProductPriceHelper.getMaxAmount()));

		titleBar.actionButton
				.setOnClickListener(new XiaoShouDanSubmitClickListener(this));

		titleBar.leftButton.setOnClickListener(new FinishClickListener(this));

		payTypeView.setPayResultListener(new PayTypeListener(this));

		findViewById(R.id.btnZK).setOnClickListener(new DiscountClickListener(this));
	}

	final void submitOrder() {
		// Once a reply has set submitStatus to "-1", a tap does nothing here.
		if (!"-1".equals(submitStatus)) {
			showProgressDialog("");

			orderRequest.cmId = customerCache.getCmId();
			// Amounts are sent as Java double text. A total of 100 with a discount of 10 gives
			// dealAmount "90.0", and with returnAmount 30 debtAmount is "60.0".
			orderRequest.dealAmount = (totalAmount - discountAmount)+"";
			orderRequest.debtAmount = (totalAmount - discountAmount
					- returnAmount)+"";
			orderRequest.discountAmount = discountAmount+"";
			orderRequest.useBalanceAmount = prepaidAmount+"";
			orderRequest.useBalanceTimeStr = accountRemark;
			
			// If no account is selected, an empty code is sent.
			orderRequest.account = payTypeView.getSelectedAccount() == null ? "" : payTypeView.getSelectedAccount().code;

			// orderRequest is reused across taps, so each list is cleared before refilling;
			// otherwise a second submit would carry duplicate lines.
			orderRequest.saleItems.clear();
			if (saleItems != null) {
				orderRequest.saleItems.addAll(saleItems);
			}

			orderRequest.returnItems.clear();
			if (returnItems != null) {
				orderRequest.returnItems.addAll(returnItems);
			}

			orderRequest.changeItems.clear();
			if (exchangeItems != null) {
				orderRequest.changeItems.addAll(exchangeItems);
			}

			orderRequest.backItems.clear();
			if (giftItems != null) {
				orderRequest.backItems.addAll(giftItems);
			}
			
			orderRequest.cacheKey = cacheKey;

			orderRequest.receiveAmount = returnAmount +"";

			orderRequest.remark = remarkEdit.getText().toString();

			orderRequest.totalAmount = totalAmount+"";

			orderRequest.empId = salesmanSelect.getSelectedEmpId();
			// Read straight from the intent, so it is null when no visit id was passed.
			orderRequest.visitImplementId = getIntent().getStringExtra("seniorVisitId");
			
			SaveSaleOrderRequest mReq = new SaveSaleOrderRequest(auth_code,
					orderRequest, this.submitStatus);
			RequestThread mThread = new RequestThread(resultHandler, mReq);
			mThread.start();
		}

	}

	/**
	 * Holds the activity weakly, so a reply that arrives after the screen is gone is dropped
	 * instead of keeping the activity alive. Every message first dismisses the progress dialog.
	 */
	static class ActivityHandler extends Handler {
		private WeakReference<XiaoShouDanSubmitActivity> activityRef;
		
		public ActivityHandler(XiaoShouDanSubmitActivity activity) {
			this.activityRef = new WeakReference<XiaoShouDanSubmitActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			XiaoShouDanSubmitActivity host = activityRef.get();
			if (host != null) {
				host.dismissProgressDialog();
				
				switch (msg.what) {
				case 23:
					AccountsResponse accountsResponse = (AccountsResponse) msg.obj;
					// Success needs both a successful response and code "1". It then shows the
					// content hidden in onCreate and selects the cash account by default.
					if (accountsResponse.isSuccessful()&& "1".equals(accountsResponse.code)) {
						host.findViewById(R.id.scrollView1).setVisibility(View.VISIBLE);
						host.payTypeView.setXianjin(accountsResponse.cashAccount);
						// The flag passed with the Alipay and WeChat account lists is whether
						// totalAmount is positive.
						host.payTypeView.setAlipayAccounts(accountsResponse.payType2Accounts, host.totalAmount > 0);
						host.payTypeView.setWeiXinAccounts(accountsResponse.payType1Accounts, host.totalAmount > 0);
						host.payTypeView.setOtherAccounts(accountsResponse.otherAccounts);
						host.payTypeView.setSelectedAccount(accountsResponse.cashAccount);
					} else {
						String errorMsg = accountsResponse.message;
						// Any failure closes the screen, showing the connect_timeout text when no
						// message came back.
						host.showToast(TextUtils.isEmpty(errorMsg) ? host.getString(R.string.connect_timeout) : errorMsg);
						host.finish();
					}
					break;

				case 4100:
					CreateReceiveResponse saveOrderResponse = (CreateReceiveResponse) msg.obj;

					if (saveOrderResponse.isSuccessful()) {
						if ("1".equals(saveOrderResponse.code)) {
							host.showToast(host.getString(R.string.save_success));
							// 保存成功清空本地车销配置数据
							CarSaleHelper.fetchCarSaleParams((CarSaleHelper.CarSaleParams) null);
							// If returnAmount minus prepaidAmount is zero or less, for example 50
							// received and 50 prepaid, nothing is left to collect and the detail
							// screen opens. Otherwise the pay-code screen starts with the order id
							// and receive id.
							if (host.payTypeView.isOtherPayType() ||
									(host.returnAmount-host.prepaidAmount)<=0) {
								//已经确认收款是，打开原始单据xq
								host.openDetailAndClose(saveOrderResponse.id);
							} else{
								// 如果有应收金额，显示支付/收款对话框
								host.payTypeView.startPayCodeActivity(saveOrderResponse.id,
										saveOrderResponse.receiveId);
							}
						} else if ("0".equals(saveOrderResponse.code)) {
							// Code "0" only shows the message and leaves submitStatus as it was,
							// so the user can submit again.
							CustomToast.showToast(host, saveOrderResponse.message, Toast.LENGTH_SHORT);
						}
						else{
							String msgText = saveOrderResponse.message;
							int dlgType = ConfirmDialog.TYPE_DEFAULT;
							// Any other code blocks further submits and shows a ConfirmDialog,
							// using TYPE_ALT for code "2".
							host.submitStatus = "-1";
							if("2".equals(saveOrderResponse.code)){
								dlgType = ConfirmDialog.TYPE_ALT;
							}
							new ConfirmDialog(host, "", msgText,dlgType,new OrderTypeDialogListener(this, host)).show();
						}
					} else {
						// A failed request shows a network error for its resultCode.
						CustomToast.showNetErrorToast(host,
								saveOrderResponse.resultCode);
					}
					break;
				case 47:
					AmountDetailResponse amountDetailResponse = (AmountDetailResponse) msg.obj;
					if (amountDetailResponse.isSuccessful() && "1".equals(amountDetailResponse.code)) {
						// An unparseable amount is taken as the 0.0 default.
						host.balanceAmount = NumberUtil.parseDouble(amountDetailResponse.amount, 0.0);
						host.accountRemark = amountDetailResponse.modifyTime;
						// Enabled only when the balance is positive and adjustEdit holds a
						// positive number.
						host.balanceEdit.setEnabled(host.balanceAmount>0 && NumberUtil.parseDouble(host.adjustEdit.getText().toString(),0.0)>0);
						host.balanceLabel.setValue(host.getString(R.string.currency_symbol)+
								ProductPriceHelper.formatNumberFixed(host.balanceAmount+"", ProductPriceHelper.getAmountDecimalMaxLength(), true));
					} else {
						String errorMsg = amountDetailResponse.message;
						host.showToast(TextUtils.isEmpty(errorMsg) ? host.getString(R.string.connect_timeout) : errorMsg);
						host.finish();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Shows a progress dialog that the handler dismisses when the reply arrives.
	 */
	private void requestAccounts() {
		showProgressDialog("");
		AccountInfoRequest request = new AccountInfoRequest(LoginConfig
				.getInstance().getToken(mContext));
		RequestThread requestThread = new RequestThread(resultHandler, request);
		requestThread.start();
	}
	
	private void requestCustomerStatus() {
		// 没有客户缓存时页面已关闭
		if (customerCache == null) {
			return;
		}
		// Sent without a progress dialog; its reply goes to resultHandler like the account
		// request.
		CanUseBalanceRequest request = new CanUseBalanceRequest(auth_code, customerCache.getCmId(), customerCache.getName());
		RequestThread requestThread = new RequestThread(resultHandler, request);
		requestThread.start();
	}

	/**
	 * Stops locating when a result or a failure arrives, then moves the follow-up work onto the UI
	 * thread.
	 */
	class ProgressCallback implements LocationCallback {
		final XiaoShouDanSubmitActivity activity = XiaoShouDanSubmitActivity.this;

		@Override
		public void onLocationSuccess(final LocationInfo locationInfo) {
			XiaoShouDanSubmitActivity.this.hideProgressDialog();
			runOnUiThread(new LoadDetailRunnable(this, locationInfo));
		}
		
		@Override
		public void onLocationFailed() {
			XiaoShouDanSubmitActivity.this.hideProgressDialog();
			runOnUiThread(new EmptyRunnable(this));
		}
	}

	/**
	 * Creates the callback and the LocationService only once, then starts locating with a 10,000
	 * ms timeout.
	 */
	private void initProgressDialog() {
		if (callback == null) {
			callback = new ProgressCallback();
		}
		if (progressDialog == null) {
			progressDialog = new LocationService(callback);
		}
		progressDialog.loadProviderSetting(this);
		progressDialog.setTimeoutMillis(10 * 1000);
		progressDialog.start(this);
		progressDialog.startLocating(); 
	}

	/**
	 * Only stops locating; the request progress dialog is dismissed separately through
	 * dismissProgressDialog.
	 */
	private void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.stopLocating();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventCenter.getInstance().addObserver(this);

		// Created before any request is sent, so every reply has a target.
		resultHandler = new ActivityHandler(this);

		// One random token per screen, reused for every submit from it.
		orderRequest.token = UUID.randomUUID().toString();

		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		cacheKey = isSeniorVisit ? "cxxs_xs_sv_cache" : "cxxs_xs_cache";
		returnCacheKey = isSeniorVisit ? "cxxs_th_sv_cache" : "cxxs_th_cache";
		exchangeCacheKey = isSeniorVisit ? "cxxs_hh_sv_cache" : "cxxs_hh_cache";
		pendingReturnCacheKey = isSeniorVisit ? "cxxs_dhh_sv_cache" : "cxxs_dhh_cache";
		
		// Locating starts before the layout is set.
		initProgressDialog();
		setContentView(R.layout.cx_xs_submit_layout);

		saleItems = JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		returnItems = JxcCacheManager.getInstance(mContext).loadPdCaches(returnCacheKey);
		exchangeItems = JxcCacheManager.getInstance(mContext).loadPdCaches(exchangeCacheKey);
		giftItems = JxcCacheManager.getInstance(mContext).loadPdCaches(pendingReturnCacheKey);

		// For example, one sale line of 12.5 × 3 and one return line of 5 × 2 give 37.5 − 10 =
		// 27.5.
		if (saleItems != null) {
			for (int i = 0; i < saleItems.size(); i++) {
				CartItem tempCartItem = saleItems.get(i);
				totalAmount += lineAmount(tempCartItem);
			}
		}

		if (returnItems != null) {
			for (int i = 0; i < returnItems.size(); i++) {
				CartItem tempCartItem = returnItems.get(i);
				totalAmount -= lineAmount(tempCartItem);
			}
		}

		// The order matters: bindViews and bindListeners read totalAmount, and initTitleAndLabels
		// needs cacheKey and the bound views.
		bindViews();

		bindListeners();

		initTitleAndLabels();
		requestCustomerStatus();
		requestAccounts();
		// The content stays hidden until the accounts reply shows it.
		findViewById(R.id.scrollView1).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Releases the LocationService before the activity goes away.
		if (progressDialog != null) {
			progressDialog.destroy();
		}
		super.onDestroy();
	}

}
