/*
 * Shows the approval log for a customer change, either as a read-only history or, when the
 * "showApproval" extra is true, with pass and reject controls. onCreate reads the intent extras,
 * builds the views, and then loads data in one of two ways. If an ApprovalItem was passed in, it
 * loads that customer's info. Otherwise it loads the log for the "id" extra. Every request runs on
 * a RequestThread that reports back through the shared handler, and a rejection must first go
 * through the reason popup, whose OK button submits it.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.model.ApprovalLogAdapter;
import com.wellavan.lightapp.kehu.model.ApprovalLogItem;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ApprovalRequest;
import com.wellavan.lightapp.kehu.response.EditApprovaRequest;
import com.wellavan.lightapp.kehu.response.ModifyVerifyLogRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMCustomerApprovalLogActy extends WqBaseActivity implements View.OnClickListener{

	/**
	 * Log id taken from the "id" extra; only loadApprovalDetail uses it, so it only matters when
	 * no approvalInfo was passed.
	 */
	private String approvalId;
	
	CustomListview listView;
	NoNetView noNetView;
	ApprovalLogAdapter adapter;
	
	/**
	 * The same list instance is handed to the adapter in initViews, so rows shown by the list are
	 * whatever this list holds.
	 */
	ArrayList<ApprovalLogItem> items;

	/**
	 * 是否显示审批审批
	 */
	private boolean showApproval = false;
	/**
	 * When present, this item decides which request onCreate and the reload button send, and its
	 * id, status and note become the submitted approval payload.
	 */
	private ApprovalItem approvalInfo;
	
	/** 退回原因 **/
	PopupWindow reasonWindow;
	EditText reasonEdit;
	/**
	 * The animated panel inside the reason window.
	 */
	View cartView;
	
	/**
	 * Receives the results of every RequestThread started here; it must exist before any request
	 * is sent.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_approval_log_layout);
		
		approvalId = getIntent().getStringExtra("id");
		approvalInfo = (ApprovalItem) getIntent().getSerializableExtra("approvalInfo");
		showApproval = getIntent().getBooleanExtra("showApproval", false);
		
		// The handler is created before any load call because each request thread is given it at
		// construction time.
		initHandler();
		initViews();
		// The popup is built only in approval mode; the reject button that opens it only gets a
		// listener in that same mode, so showReasonWindow is never reached with a null window.
		if(showApproval){
			createReasonWindow();
		}
		
		if(approvalInfo != null){
			// The customer-name row is revealed and made clickable only when both id and name are
			// non-empty, because its click uses approvalInfo.id.
			if(!(TextUtils.isEmpty(approvalInfo.id) || TextUtils.isEmpty(approvalInfo.name))){
				((TextView)findViewById(R.id.cm_approval_namertv)).setText(approvalInfo.name);
				findViewById(R.id.cm_approval_namerlay).setVisibility(View.VISIBLE);
				findViewById(R.id.cm_approval_namerlay).setOnClickListener(this);
			}
			loadCustomerInfo();
		}else{
			loadApprovalDetail();
		}
		
	}
	
	/**
	 * 同意或不同意
	 * @param flag (1:同意；0:不同意)
	 */
	private void submitApproval(String flag,String backReason){
		// Stays empty when approvalInfo is null or building the JSON throws, and an empty "ids"
		// value is then sent.
		String id = "";
		
		try {
			if(approvalInfo != null){
				JSONArray arrays = new JSONArray();
				JSONObject object = new JSONObject();
				// Builds a one-element array such as [{"id":…,"type":…,"exe_id":…}], mapping
				// status to "type" and note to "exe_id".
				object.put("id", approvalInfo.id);
				object.put("type", approvalInfo.status);
				object.put("exe_id", approvalInfo.note);
				arrays.put(object);
				id = arrays.toString();
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this.mContext);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("flag", flag);
		params.put("ids", id);
		// A rejection reason is only sent with flag "0"; a pass sends flag and ids alone.
		if ("0".equals(flag)) {
			params.put("returnReason", backReason);
		}
		ApprovalRequest itemRequest = new ApprovalRequest(token, params);
		new RequestThread(handler, itemRequest).start();
	}
	
	private void initHandler() {
		handler = new ApprovalLogHandler(this);
	}

	private void initViews() {
		
		ImageView topbtnleft = (ImageView) findViewById(R.id.cm_topbar_img_left);
		TextView topbartitleTopbarTitle = (TextView) findViewById(R.id.cm_topbar_tv_center);
		final TextView topbarRightBtn = (TextView) findViewById(R.id.cm_topbar_tv_right);
		topbtnleft.setOnClickListener(this);
		// The right-hand top-bar button is not used on this screen.
		topbarRightBtn.setVisibility(View.GONE);
		topbartitleTopbarTitle.setText(getString(R.string.view_cm_info));
		
		listView = (CustomListview)findViewById(R.id.listView);
		listView.setup();
		items = new ArrayList<ApprovalLogItem>();
		adapter = new ApprovalLogAdapter(this,items);
		listView.setAdapter(adapter);
		
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		/**
		 * 审批栏
		 */
		LinearLayout approvalLay = (LinearLayout)findViewById(R.id.cm_approval_opt);
		if(showApproval){
			// In approval mode this title replaces the one set a few lines above.
			topbartitleTopbarTitle.setText(getString(R.string.cm_approval_modify_cm));
			approvalLay.setVisibility(View.VISIBLE);
			TextView passbtn = (TextView)findViewById(R.id.cm_approval_pass);
			TextView rejectbtn = (TextView)findViewById(R.id.cm_approval_reject);
			passbtn.setOnClickListener(this);
			rejectbtn.setOnClickListener(this);
		}else{
			approvalLay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 加载用户审批审批信息
	 */
	private void loadApprovalDetail(){
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		ModifyVerifyLogRequest itemRequest = new ModifyVerifyLogRequest(token, approvalId);
		new RequestThread(handler, itemRequest).start();
	}
	
	/**
	 * Unlike loadApprovalDetail, this request shows no progress dialog and sends the customer id
	 * as "cmId".
	 */
	private void loadCustomerInfo(){
		String token = LoginConfig.getInstance().getToken(this.mContext);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("cmId", approvalInfo.id);
		EditApprovaRequest itemRequest = new EditApprovaRequest(token, params);
		new RequestThread(handler, itemRequest).start();
	}
	
	/*************************** 创建填写原因window BEGIN *****************************/
	private void createReasonWindow(){
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.order_layout_ordercanclewindow, null);
		TextView title = (TextView) contentView.findViewById(R.id.tvTitle);
		reasonEdit = (EditText) contentView
				.findViewById(R.id.order_canclewindow_et);
		title.setText(mContext.getString(R.string.back_reason));
		reasonEdit.setHint(mContext.getString(R.string.input_back_reason));
		ImageView close =(ImageView) contentView
				.findViewById(R.id.order_canclewindow_close_iv);
		Button ok=(Button)contentView.findViewById(R.id.order_canclewindow_btn);
		ok.setOnClickListener(this);
		ok.setText(getString(R.string.ok));
		cartView = contentView.findViewById(R.id.cart_view);
		close.setOnClickListener(new ApprovalLogRetryListener(this));

		contentView.setOnClickListener(new ApprovalLogRefreshListener(this));
		reasonWindow = new PopupWindow(contentView,
				android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
				android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		reasonWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		reasonWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// Focus lets the EditText in the popup take keyboard input. A non-null background, even an
		// empty bitmap, is what lets outside touches dismiss a PopupWindow.
		reasonWindow.setFocusable(true);
		reasonWindow.setOutsideTouchable(true);
		reasonWindow.setBackgroundDrawable(new BitmapDrawable());
		
	}
	
	/**
	 * Hide the reason window.
	 */
	final void hideReasonWindow() {
		if (reasonWindow != null && reasonWindow.isShowing()) {
			if (cartView != null) {
				Animation animation = AnimationUtils.loadAnimation(mContext,
						R.anim.cart_window_push_top_out);
				// The delayed runnable is timed to the out-animation's duration, so it runs once
				// the panel has slid away. Without a panel to animate, the window is dismissed at
				// once.
				new Handler().postDelayed(new ApprovalLogHideRunnable(this),
						animation.getDuration());
				cartView.startAnimation(animation);
			} else {
				reasonWindow.dismiss();
			}
		}
	}
	
	/**
	 * 
	 * Show the reason window.
	 */
	public void showReasonWindow() {
		// Anchors the popup at the bottom of the decor view, which requires mContext to be an
		// Activity.
		reasonWindow.showAtLocation(
				((Activity) mContext).getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
		if (cartView != null) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.cart_window_push_top_in);
			// Runs 100 ms after the in-animation's duration has passed.
			new Handler().postDelayed(new ApprovalLogShowRunnable(this),
					animation.getDuration() + 100);
			// Clearing first restarts the slide-in cleanly if an earlier animation was still
			// running.
			cartView.clearAnimation();
			cartView.startAnimation(animation);
		}

	}
	/************************** 创建填写原因window END ***********************************/

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cm_topbar_img_left:	
			back();
			break;
		case R.id.cm_approval_pass:
			// The empty reason passed here is ignored, because submitApproval only sends
			// returnReason for flag "0".
			submitApproval("1",""); 
			break;
		case R.id.cm_approval_reject:
			showReasonWindow();
			break;
		case R.id.order_canclewindow_btn:
			final String backReason = reasonEdit.getText().toString();
			// A blank reason only shows a toast and keeps the popup open; nothing is submitted.
			if (StringUtils.isEmpty(backReason)) {
				CustomToast.showToast(this, getString(R.string.input_back_reason),
						Toast.LENGTH_SHORT);
			} else {
				submitApproval("0",backReason);
			}
			break;
		case R.id.cm_approval_namerlay:
			HashMap<String, String> jsonhashmap = new HashMap<String, String>();
			Intent intent = new Intent(mContext, CRCDetailsActivity.class);
			// Opens the customer detail screen for this approval's customer, passing an empty map
			// as "jsonhashmap".
			intent.putExtra("cmId", approvalInfo.id);
			intent.putExtra("jsonhashmap", jsonhashmap);
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		// The reload button of the no-network view repeats the customer-info request when the
		// screen was opened with approvalInfo, and the log request otherwise.
		case R.id.id_newkaoqin_tv_reloaddata:
			if(approvalInfo != null){
				loadCustomerInfo();
			}else{
				loadApprovalDetail();
			}
			break;
		default:
			break;
		}
		
	}
}
