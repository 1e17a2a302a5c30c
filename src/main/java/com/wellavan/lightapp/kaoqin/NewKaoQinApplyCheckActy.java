package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.response.FlowRequest;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 审批（通过/退回）页：填写审批意见，通过时可选择继续交给下一审批人，提交到按钮给出的地址。
 * Started by the detail screen (NewKaoQinApplyActy) with the button ("btnsJSON": name, code, url)
 * and the form parameters ("updataJSON"); the reply (code 36) is handled by ApplyCheckHandler,
 * which returns RESULT_OK with "oper_result" to request 30871.
 */
public class NewKaoQinApplyCheckActy extends WqBaseActivity implements View.OnClickListener {
	Context mContext;
	Handler handler = new ApplyCheckHandler(this);

	/** 通过时“结束/继续”的选择；选“继续”时显示下一审批人 */
	ApplyCheckRadioTextView continueRadioView;
	LinearLayout continueLayout;
	EmployeeSelectView_Vertical nextApproverView;
	EditText opinionEdit;
	Button submitButton;

	String actionCode = "";
	String actionUrl = "";
	JSONObject updata = new JSONObject();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		String name = "";
		try {
			JSONObject button = new JSONObject(getIntent().getStringExtra("btnsJSON"));
			name = button.optString("name", "");
			actionCode = button.optString("code", "");
			actionUrl = button.optString("url", "");
			updata = new JSONObject(getIntent().getStringExtra("updataJSON"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		TextView title = new TextView(this);
		title.setText(name);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 24, 0, 24);
		root.addView(title);

		TextView opinionLabel = new TextView(this);
		opinionLabel.setText(getString(R.string.kaoqin_check_reason_title));
		opinionLabel.setPadding(24, 16, 24, 8);
		root.addView(opinionLabel);
		opinionEdit = new EditText(this);
		opinionEdit.setMinLines(3);
		opinionEdit.setGravity(Gravity.TOP);
		root.addView(opinionEdit);

		if ("approve".equals(actionCode)) {
			continueRadioView = new ApplyCheckRadioTextView(this, this, null);
			continueRadioView.setLabel(name);
			continueRadioView.setSelectItem(getString(R.string.over) + "#" + getString(R.string.continue_str));
			root.addView(continueRadioView);
			continueLayout = new LinearLayout(this);
			continueLayout.setOrientation(LinearLayout.VERTICAL);
			continueLayout.setVisibility(View.GONE);
			nextApproverView = new EmployeeSelectView_Vertical(this, null);
			continueLayout.addView(nextApproverView);
			root.addView(continueLayout);
		}

		submitButton = new Button(this);
		submitButton.setText(getString(R.string.submit));
		submitButton.setOnClickListener(this);
		root.addView(submitButton);
		setContentView(root);
	}

	/** 是否选择了继续交给下一审批人 */
	boolean isContinued() {
		return continueRadioView != null
				&& getString(R.string.continue_str).equals(continueRadioView.getSelectedText());
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			submit();
		}
	}

	void submit() {
		try {
			updata.put("opinion", opinionEdit.getText().toString());
			if ("approve".equals(actionCode)) {
				boolean continued = isContinued();
				updata.put("is_filish", continued ? "0" : "1");
				if (continued) {
					String empId = nextApproverView.getEmpId();
					if (TextUtils.isEmpty(empId)) {
						com.wellavan.lightapp.view.CustomToast.showToast(mContext,
								nextApproverView.getLabel() + getString(R.string.cannot_be_null));
						return;
					}
					updata.put("approvers", empId);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", updata.toString());
		showProgressDialog("");
		FlowRequest request = new FlowRequest(LoginConfig.getInstance().getToken(this), actionUrl, params);
		new RequestThread(handler, request).start();
	}
}
