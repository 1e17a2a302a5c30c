/*
 * Confirms a new company registration by showing the tenant id and user account passed in the
 * launching Intent, together with the password and tenant name it also reads from there. Pressing
 * OK broadcasts all four values within the app's package and calls ActivityStack.finishAll. The
 * back key is ignored and the header's back button is hidden, so OK is the visible way out.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;

/**
 * API說明：新建公司，注册成功
 **/
public class LoginRegisterSuccessActivity extends BaseLoginCheckActivity {
	
	private String companyCode;
	private String userAccount;
	private String userPass;
	private String companyName;
	
	private TextView tenantIdView;
	private TextView userAccountView;

	/**
	 * Must run after initViews, because it writes to the views that initViews looks up.
	 */
	private void showData() {
		tenantIdView.setText(companyCode);
		userAccountView.setText(userAccount);
	}

	private void initViews() {
		tenantIdView = (TextView)findViewById(R.id.tvTenantId);
		userAccountView = (TextView)findViewById(R.id.tvUserAccount);
	}

	/********************************* 繼承或接口的方法 **************************************/
	@Override
	public void HeadOnClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			//返回
			ActivityStack.getInstance().finishAll();
			break;
		default:
			break;
		}
	}

	public void OkOnClick(View v) {
		switch (v.getId()) {
		case R.id.but_ok:
			Intent i = new Intent("com.wellavan.registersuccess");
			i.setPackage(getPackageName());
			i.putExtra("REGISTER_REQUEST_COMPANY_NAME", companyName);
			i.putExtra("REGISTER_REQUEST_COMPANY_CODE", companyCode);
			i.putExtra("REGISTER_REQUEST_USER", userAccount);
			// Each value is forwarded exactly as read from the launching Intent; any missing extra
			// is sent as null.
			i.putExtra("REGISTER_REQUEST_PASS", userPass);
			sendBroadcast(i);
			ActivityStack.getInstance().finishAll();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		//此頁面屏蔽返回鍵
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cuslogin_layout_register_success);
		setTitleText(getString(R.string.new_company_regist));
		companyCode = getIntent().getStringExtra("tenantId");
		userAccount = getIntent().getStringExtra("userId");
		userPass = getIntent().getStringExtra("userPass");
		companyName = getIntent().getStringExtra("tenantName");
		initViews();
		showData();
		// Hiding the header's left button leaves OK as the only visible exit, matching the
		// disabled back key.
		findViewById(R.id.cuslogin_header_left).setVisibility(View.GONE);
	}
}
