/*
 * Lets the user edit one contact of a customer and save it. onCreate reads the customer id, the
 * contact's field map and the field configs from the intent, then builds one form view per config
 * inside fieldContainer. On submit, validateInput checks the fields, copies each input into
 * requestParams (as "linkman.<code>") and into linkmanData. onClick then adds the ids and sends a
 * LinkmanSaveRequest on a RequestThread, whose reply goes to requestHandler. Back and cancel first
 * ask whether to discard edits, and exitWithResult hands linkmanData back only while resultChanged
 * is true.
 */
package com.wellavan.lightapp.kehu;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.platformtools.Log;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.LinkmanSaveRequest;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：修改客户联系人页面
 */
public class CMContactEditActivity extends WqBaseActivity implements DatePickerDialog.OnDateSetListener,
		View.OnClickListener {
	/**
	 * Created anew on each showDeleteDialog call; its listener gets this activity.
	 */
	ConfirmDialog deleteDialog;
	/**
	 * Created on first use only and then reused; its message is set again before every show.
	 */
	ConfirmDialog exitDialog;
	LinearLayout fieldContainer;
	/**
	 * Contact values keyed by field code, read from the "linkman" extra. validateInput overwrites
	 * entries with the current inputs, and this same map is returned to the caller.
	 */
	HashMap<String, String> linkmanData;
	int selectedIndex = -1;
	Handler requestHandler;
	private String customerId;
	public String title;

	/**
	 * Field configs from the "linkmanConfigs" extra; when null, fillFieldValues builds no form and
	 * the container stays empty.
	 */
	private ArrayList<CmDetailItem> linkmanConfigs;
	String extraName;
	String extraValue;
	String extraKey;
	String sourceName;
	/**
	 * exitWithResult sets a result only while this is true and resets it afterwards, so the result
	 * is attached at most once per change.
	 */
	boolean resultChanged = false;
	private boolean canDeleteLinkman;
	/**
	 * Rebuilt by every validateInput call, so a field left over from an earlier attempt is never
	 * sent.
	 */
	private HashMap<String, String> requestParams;
	/**
	 * View tagged "linkman_mobile"; stays null when no such field was built, and then the mobile
	 * format check is skipped.
	 */
	private View mobileView;
	ConfirmDialog tipDialog;

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}

	private void showTipDialog(String message){
		// One-button notice used for validation messages.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), message, ConfirmDialog.STYLE_ONE_BUTTON, new ContactEditCancelListener(this));
		tipDialog.show();
	}
	
	/**
	 * Like showTipDialog, but passes filledWrong on to the dialog listener.
	 */
	final void showTipDialogWithResult(String message,boolean filledWrong) {
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), message, ConfirmDialog.STYLE_ONE_BUTTON, new ContactEditRoleDialogListener(this, filledWrong));
		tipDialog.show();
	}

	/**
	 * getExtras() is dereferenced directly, so the intent must carry extras.
	 */
	private void loadExtras() {
		Bundle extras = getIntent().getExtras();
		customerId = extras.getString("cmId");
		linkmanData = (HashMap<String, String>) extras.getSerializable("linkman");
		linkmanConfigs = (ArrayList<CmDetailItem>) extras.getSerializable("linkmanConfigs");
		// Defaults to false when absent, which hides the delete row and its two divider lines.
		canDeleteLinkman = extras.getBoolean("LINKMAN_DEL", false);
	}

	/**
	 * DESCRIPTION：初始化handler
	 *
	 */
	private void initHandler() {
		requestHandler = new ContactEditHandler(this);
	}

	/**
	 * 初始化数据
	 */
	private void setupData() {		
	}

	/**
	 * DESCRIPTION：初始化view
	 *
	 */
	private void initViews() {
		ImageView topBarLeftImage = (ImageView) this.findViewById(R.id.cm_topbar_img_left);
		topBarLeftImage.setOnClickListener(this);
		topBarLeftImage.setVisibility(View.GONE);
		TextView topBarLeftText = (TextView) this.findViewById(R.id.cm_topbar_tv_left);
		topBarLeftText.setVisibility(View.VISIBLE);
		topBarLeftText.setOnClickListener(this);
		TextView topBarCenterText = (TextView) this.findViewById(R.id.cm_topbar_tv_center);
		TextView topBarRightText = (TextView) this.findViewById(R.id.cm_topbar_tv_right);
		topBarCenterText.setText(R.string.cm_str_contact_edit);
		topBarRightText.setText(R.string.cm_str_submit);
		topBarRightText.setOnClickListener(this);

		fieldContainer = (LinearLayout) findViewById(R.id.cm_contact_modify);
		TextView deleteLinkmanView = (TextView) findViewById(R.id.cm_contact_delete_linkman);
		deleteLinkmanView.setOnClickListener(this);
		if (!canDeleteLinkman) {
			deleteLinkmanView.setVisibility(View.GONE);
			findViewById(R.id.cm_contact_delete_topline).setVisibility(View.GONE);
			findViewById(R.id.cm_contact_delete_bottomline).setVisibility(View.GONE);
		}

		// Runs last, after fieldContainer is looked up, because CustomerForms.load adds the views
		// into it.
		fillFieldValues();
	}

	/**
	 * 填充联系人字段的值
	 */
	private void fillFieldValues() {
		if (linkmanConfigs != null) {
			CustomerForms.load(this, fieldContainer, linkmanConfigs, linkmanData);
			mobileView =  fieldContainer.findViewWithTag("linkman_mobile");
			// linkmanData must not be null here even when configs are present; the mobile field is
			// locked only when a view tagged "linkman_mobile" of type SingleTextView_vertical
			// exists.
			if(mobileView instanceof SingleTextView_vertical && "1".equals(linkmanData.get("usedaccount"))){//usedaccount为1时手机号不可编辑
				((SingleTextView_vertical)mobileView).setEdit(false);
			}
				
			//如果是最后一个控件所在最后一行，需要隐藏最后一条线
			View lastView = fieldContainer.getChildAt(fieldContainer.getChildCount() - 1);
			// Only a CMCustomView has a bottom line to hide; other child types are left as they
			// are.
			if(lastView instanceof CMCustomView){
				((CMCustomView)lastView).setBottomLineStatus(false);
			}
		}
	}

	private void confirmExit() {
		// If nothing changed, the screen closes at once without a dialog.
		if (hasUnsavedChanges()) {
			if (exitDialog == null) {
				exitDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
						ConfirmDialog.STYLE_TWO_BUTTONS, new ContactEditSaveDialogListener(this));
			}
			exitDialog.setMessage(getString(R.string.no_save_ask));
			exitDialog.show();
		} else {
			exitWithResult();
		}

	}

	private boolean hasUnsavedChanges() {
		boolean ret = false;
		// Stops at the first changed CMCustomView; children of other types are never counted as
		// edits.
		for (int i = 0; i < fieldContainer.getChildCount(); i++) {
			View childView = fieldContainer.getChildAt(i);
			if (childView instanceof CMCustomView&&((CMCustomView)childView).hasChanged()) {
				Log.d("CMContactEditActivity", "修改了");
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * 输入验证
	 */
	public boolean validateInput() {
		int childCount = fieldContainer.getChildCount();
		requestParams = new HashMap<String, String>();
		for (int i = 0; i < childCount; i++) {
			View childView = fieldContainer.getChildAt(i);
			if (childView instanceof CMCustomView) {
				String input = ((CMCustomView)childView).getInputText().toString();
				requestParams.put("linkman." + ((CMCustomView) childView).getCode(), input);
				// The input goes into requestParams before the required check, and into
				// linkmanData only after it passes. With three fields where the second is empty
				// and required, the first field is already written to linkmanData when the method
				// returns false.
				if (((CMCustomView) childView).isRequired() && (input == null || input.trim().length() <= 0)) {
					showTipDialog(((CMCustomView) childView).getLabelText().toString() + getString(R.string.cannot_be_null) + "！");
					return false;
				}
				linkmanData.put(((CMCustomView) childView).getCode(), input);
			}
		}
		// Only a SingleTextView_vertical is checked; an empty mobile passes unless the required
		// check above already rejected it.
		if(mobileView!=null&&mobileView instanceof SingleTextView_vertical){
			String mobileStr = ((SingleTextView_vertical)mobileView).getInputText().toString();
			if(!TextUtils.isEmpty(mobileStr)){
				// A non-empty mobile must be exactly 11 digits and start with "1": "1" followed by
				// ten digits passes, 10 digits fails, and any letter fails.
				if(!mobileStr.startsWith("1")||mobileStr.length()!=11||!TextUtils.isDigitsOnly(mobileStr)){
					showTipDialog(getString(R.string.cm_link_phonehint));
					return false;
				}
			}
		
		}
		return true;
	}

	public void showDeleteDialog() {
		deleteDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.delete_linkman_ask),
				ConfirmDialog.STYLE_TWO_BUTTONS, new ContactEditConfirmListener(this));
		deleteDialog.show();
	}

	public void exitWithResult() {
		if(resultChanged){
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putSerializable("linkman", linkmanData);
			i.putExtras(b);
			// The caller tells this reply apart by result code 127; the updated map travels under
			// the "linkman" key.
			setResult(127, i);
			resultChanged = false;
		}
		back();
	}

	/**
	 * DESCRIPTION：返回键监听.
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * DESCRIPTION：监听.
	 *
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
		case R.id.cm_topbar_tv_left:
			confirmExit();
			break;
		case R.id.cm_contact_delete_linkman:
			showDeleteDialog();
			break;
		case R.id.cm_topbar_tv_right:
			// validateInput must run first, because it creates the requestParams filled in below.
			if (validateInput()) {
				showProgressDialog("");
				String token = LoginConfig.getInstance().getToken(this);
				// The contact id comes from the loaded map and the customer id from the "cmId"
				// extra.
				requestParams.put("linkman.id", linkmanData.get("id"));
				requestParams.put("linkman.customerId", customerId);
				LinkmanSaveRequest message = new LinkmanSaveRequest(token, requestParams);
				RequestThread requestThread = new RequestThread(requestHandler, message);
				requestThread.start();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_contactedit);
		
		// Order matters: the extras must be loaded before initViews reads canDeleteLinkman and
		// linkmanConfigs.
		loadExtras();
		initHandler();
		initViews();
		setupData();
	}
}
