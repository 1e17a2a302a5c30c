/*
 * Registers a customer payment: the screen collects a customer, a nonzero amount and an optional
 * remark, and posts them as a SaveSkRequest on a RequestThread that reports back through handler.
 * When the intent sets isSeniorVisit, onCreate fills the customer from the intent extras, locks
 * the selector and at once runs queryCustomerVisit. Otherwise the user picks the customer through
 * the selector's listener. Both requests carry the login token from LoginDataManager, while the
 * save also sends this instance's UUID token as data.token.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.LoginFragmentHelper;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.net.CustomerRequest;
import com.wellavan.lightapp.chexiao.net.SKInitResponse;
import com.wellavan.lightapp.chexiao.net.SaveSKResponse;
import com.wellavan.lightapp.chexiao.net.SaveSkRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.product.widget.NumberInputWatcher;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.HashMap;
import java.util.UUID;

public class CXSaveSKActy extends CXBaseActivity implements
		View.OnClickListener {
	/**
	 * Random for each screen instance and sent as data.token on every save, so repeated submits
	 * from the same screen carry the same value.
	 */
	private String token = UUID.randomUUID().toString();

	// 是否有拜访任务
	private boolean isSeniorVisit = false;
	/**
	 * Stays empty unless all the visit extras are present; only a non-empty value is sent as
	 * data.visit_implement_id.
	 */
	private String seniorVisitId = "";
	/**
	 * 标题栏
	 */
	private TitleBar titleBar;
	private CustomerSelectView customerSelectView; 
	LabelViewH balanceLabel;

	private MultilineTextView remarkView;
	/**
	 * 实收金额
	 */
	private EditText amountEdit;
	// created before the edit text exists; the edit text is attached in onCreate
	private NumberInputWatcher amountWatcher = new SaveSKAmountWatcher(this, -999999.99, 999999.99, amountEdit, "实收金额不能小于-999999.99！","实收金额不能超过999999.99！");
	/**
	 * 提交
	 */
	Button submitButton;

	/**
	 * Every RequestThread started here receives this handler, so both the customer query and the
	 * save report back through it.
	 */
	public Handler handler = new SaveSKMessageHandler(this);

	SaveSKResponse record;
	SKInitResponse skInit;
	double amountA = 0.0;
	double amountB = 0.0;

	/**
	 * Needs a selected customer with a non-empty id; otherwise it toasts and returns before
	 * showLoading, so no loading view is opened.
	 */
	public void queryCustomerVisit() {
		HashMap<String, String> pa = new HashMap<String, String>();

		if (customerSelectView.getCustomerInfo() != null
				&& !TextUtils.isEmpty(customerSelectView.getCustomerInfo().id)) {
			pa.put("conditions.cmId", customerSelectView.getCustomerInfo().id);
		} else {
			ToastUtil.show(this.context, "客户不能为空!", 1);
			return;
		}
		
		showLoading("");
		String token = LoginDataManager.getInstance().getToken(CXSaveSKActy.this);
		CustomerRequest req = new CustomerRequest(token,pa);
		RequestThread rt = new RequestThread(handler, req);
		rt.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		case R.id.btb_img_help:
			LoginFragmentHelper.showHelp(this, "使用说明",
			"http://help.example/p-guide-855.html");
			break;
		case R.id.btb_btn_right:
			Intent intent1 = new Intent(this, CXRecordsListSKActy.class);
			startActivity(intent1);
			break;
		case R.id.csra_btn_submit:
			// 提交

			HashMap<String, String> pa = new HashMap<String, String>();

			// Customer and amount are required and remark is optional; each failed check toasts
			// and returns before showLoading, so nothing is sent.
			if (customerSelectView.getCustomerInfo() != null
					&& !TextUtils.isEmpty(customerSelectView.getCustomerInfo().id)) {
				pa.put("data.cm_id", customerSelectView.getCustomerInfo().id);
			} else {
				ToastUtil.show(this.context, "客户不能为空!", 1);
				return;
			}
			if (!TextUtils.isEmpty(seniorVisitId)) {
				pa.put("data.visit_implement_id", seniorVisitId);
			}

			if (!TextUtils.isEmpty(remarkView.getContent())) {
				pa.put("data.remark", remarkView.getContent().toString());
			}

			if (!TextUtils.isEmpty(amountEdit.getText().toString())) {
				double input = 0.0;

				// A parse failure leaves input at 0.0, so after the format toast the zero branch
				// also toasts and stops the submit; for example "1.2.3" shows both messages.
				try {
					input = Double.parseDouble(amountEdit.getText().toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
					ToastUtil.show(this.context, "收款金额填写有误!", 1);
				}

				if (input != 0.0) {
					// The trimmed text is sent, not the parsed double, so "-12.50" goes out as
					// typed; negatives pass because only 0.0 is refused.
					pa.put("data.receive_amount", amountEdit.getText()
							.toString().trim());
				} else {
					ToastUtil.show(this.context, "收款金额不能为0!", 1);
					return;
				}

			} else {
				ToastUtil.show(this.context, "收款金额不能为空!", 1);
				return;
			}

			// Here token is still the UUID field; the local declared on the next line shadows it
			// only from that point and holds the login token for the request itself.
			pa.put("data.token", token);
			showLoading("");
			String token = LoginDataManager.getInstance().getToken(CXSaveSKActy.this);
			SaveSkRequest req = new SaveSkRequest(token,pa);
			RequestThread rt = new RequestThread(handler, req);
			rt.start();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexiao_shoukuan_register_acty);

		titleBar = (TitleBar) findViewById(R.id.csra_tb);
		if (TextUtils.isEmpty(this.getIntent().getStringExtra("title"))) {
			titleBar.titleText.setText("收款登记");
		} else {
			titleBar.titleText.setText(this.getIntent().getStringExtra("title"));
		}

		titleBar.rightButton.setText("收款记录");
		// 8 is View.GONE, which hides the icon so the "收款记录" text button shows in its place.
		titleBar.rightIcon.setVisibility(8);
		titleBar.rightButton.setVisibility(View.VISIBLE);
		titleBar.rightLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.helpImage.setVisibility(View.VISIBLE);
		titleBar.helpImage.setOnClickListener(this);

		amountEdit = (EditText) findViewById(R.id.csra_tv_shoukuan);
		// attach hands the watcher the edit text it lacked at field initialisation, and it runs
		// before the watcher is registered for text changes.
		amountWatcher.attach(amountEdit);
		amountEdit.addTextChangedListener(amountWatcher);

		submitButton = (Button) findViewById(R.id.csra_btn_submit);
		submitButton.setOnClickListener(this);

		balanceLabel = (LabelViewH) findViewById(R.id.csra_lvh_yingshoukuan);
		balanceLabel.setLabel("应收余额");
		balanceLabel.setBottomLineStatus(true);
		remarkView = (MultilineTextView) findViewById(R.id.csra_mtv_remark);
		remarkView.setLabel("备注");
		remarkView.setMustinput("2");
		remarkView.setBottomLineStatus(false);
		remarkView.setHint("请填写备注信息");

		customerSelectView = (CustomerSelectView) findViewById(R.id.csra_csv_dengji);
		customerSelectView.setMustinput("1");
		customerSelectView.setLabel(getString(R.string.tab_customer));
		customerSelectView.setBottomLineStatus(true);

		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		if (isSeniorVisit) {
			// All three extras must be non-empty; if any is missing the screen shows a message and
			// finishes without querying.
			if (TextUtils.isEmpty(getIntent().getStringExtra("cmId"))
					|| TextUtils.isEmpty(getIntent().getStringExtra("cmName"))
					|| TextUtils.isEmpty(getIntent().getStringExtra(
							"seniorVisitId"))) {
				showMessage("获取车销");
				finish();
			} else {
				// The customer is built from the extras and the selector is disabled, so the
				// visit's customer cannot be changed before submit.
				CustomerInfo cm = new CustomerInfo();
				cm.id = getIntent().getStringExtra("cmId");
				cm.name = getIntent().getStringExtra("cmName");
				customerSelectView.setCmCustomerInfo(cm);
				customerSelectView.setEnabled(false);
				seniorVisitId = getIntent().getStringExtra("seniorVisitId");
				queryCustomerVisit();
			}
		} else {
			// Without a visit, the user's pick is handled by SaveSKItemSelectListener and the
			// selector stays editable.
			customerSelectView
					.setOnCustomerSelectListener(new SaveSKItemSelectListener(this));
			customerSelectView.setEnabled(true);
		}

	}

}
