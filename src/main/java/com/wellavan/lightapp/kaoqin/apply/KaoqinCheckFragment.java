package com.wellavan.lightapp.kaoqin.apply;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentCheckActy;
import com.wellavan.lightapp.kaoqin.adapter.CheckListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;
import com.wellavan.lightapp.kaoqin.response.BatchApproveRequest;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalRequest;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KaoqinCheckFragment extends KaoqinBaseFragment implements
		View.OnClickListener {

	private View rootView;

	/**
	 * Built over items in onCreateView; CheckHandler notifies it after each list response.
	 */
	public CheckListAdapter adapter;
	TextView waitCheckTab;
	TextView checkedTab;

	CustomListview listView;

	/**
	 * false is the pending tab, true the checked tab; sent as conditions.status "0" or "1" and
	 * read by the click and result handlers.
	 */
	boolean checkedMode = false;

	/**
	 * true makes the next response replace items and sends dataType "after"; false appends and
	 * sends "before".
	 */
	boolean isRefresh;

	NoNetView noNetView;

	NewKaoQinApplyFragmentCheckActy activity;

	public List<CopytoItem> items = new ArrayList<CopytoItem>();

	MyApprovalListResponse checkResult;

	/**
	 * Filters sent with every list request, empty when unset; onResume clears them on reload, and
	 * userIds is sent only when non-empty.
	 */
	public String startDate = "";
	public String endDate = "";
	public String reason = "";
	public String userIds = "";

	public List<EmployeeInfo> shareUsers = new ArrayList<EmployeeInfo>();

	LinearLayout btnLayout;

	/**
	 * Popup parts are built once on the first showExplainPopup and reused afterwards.
	 */
	private CustomPopupFrame popupFrame;
	private PopupWindow popupWindow;
	private EditText reasonEdit;

	private String opcode;
	private int pendingPosition = -1;

	/**
	 * Filled by KaoqinCheckBatchButton with the adapter's own list, not a copy. A refresh that clears
	 * items therefore also empties this list.
	 */
	List<CopytoItem> selectedItems = new ArrayList<CopytoItem>();

	private LinearLayout bottomLayout;
	private KaoqinCheckBatchButton batchButton;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The host activity must be NewKaoQinApplyFragmentCheckActy or this cast throws.
		activity = (NewKaoQinApplyFragmentCheckActy) getActivity();
		needReload = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.wq_newkaoqin_page_apply_check_list, container, false);

		waitCheckTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_wait_check);
		checkedTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_checked);
		btnLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_btn);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_bottom_body);
		listView = (CustomListview) rootView.findViewById(R.id.wnpacl_clv_list);
		
		adapter=new CheckListAdapter(activity, items);
		listView.setAdapter(adapter);
		noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);

		listView.setonRefreshListener(new CheckPullRefreshListener(this));
		listView.setonHistoryListener(new CheckLoadMoreListener(this));
		listView.setOnItemClickListener(new CheckItemClickListener(this));
		// Load-more stays off until CheckHandler sees a full page.
		listView.disableHistory();

		listView.setVisibility(View.VISIBLE);

		waitCheckTab.setOnClickListener(this);
		checkedTab.setOnClickListener(this);

		// Created in code and added to the bottom row with weight 1 and equal left and right
		// margins.
		batchButton=new KaoqinCheckBatchButton(this,activity);
		LinearLayout.LayoutParams lpTv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1.0F);
		lpTv.setMargins((int)getResources().getDimension(R.dimen.im_call_button_padding_vertical), 0, (int)getResources().getDimension(R.dimen.im_call_button_padding_vertical), 0);//左, 上, 右, 下 .
		batchButton.setIvImage(R.drawable.newkaoqin_all_check_selector);
		batchButton.setTv(getString(R.string.kaoqin_check_batch));
		batchButton.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.addView(batchButton, lpTv);


		return rootView;
	}




	public void showExplainPopup() {

		// Later calls only reshow the same window, so text typed in reasonEdit stays until edited.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupFrame = (CustomPopupFrame) inflater.inflate(
					R.layout.wq_newkaoqin_pop_explain, null);
			reasonEdit = (EditText) popupFrame
					.findViewById(R.id.id_newkaoqin_et_explain);

			Button nohBtn = (Button) popupFrame
					.findViewById(R.id.id_newkaoqin_btn_cancle);
			Button okBtn = (Button) popupFrame
					.findViewById(R.id.id_newkaoqin_btn_ok);

			TextView explain = (TextView) popupFrame
					.findViewById(R.id.id_newkaoqin_tv_explain);
			explain.setText(getString(R.string.kaoqin_check_reason_title));
			reasonEdit.setHint(getString(R.string.kaoqin_plase_input_check_reason));

			ImageView close = (ImageView) popupFrame
					.findViewById(R.id.id_newkaoqin_iv_close);
			TextView text= (TextView) popupFrame
					.findViewById(R.id.id_newkaoqin_tv_label_explain);


			explain.setVisibility(View.GONE);
			close.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);


			close.setOnClickListener(this);

			nohBtn.setOnClickListener(this);
			okBtn.setOnClickListener(this);

			nohBtn.setBackgroundColor(Color.parseColor("#FFB64F"));
			nohBtn.setText(getString(R.string.back));
			okBtn.setBackgroundColor(Color.parseColor("#68D6A0"));
			okBtn.setText(getString(R.string.pass));

			// Focusable full-screen window; the keyboard is forced open and the content resized
			// above it.
			popupWindow = new PopupWindow(popupFrame, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);

			popupWindow.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// listView only supplies the window token; the popup is placed at the bottom.
		popupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
		popupFrame.setPopWindow(popupWindow);
	}

	public void refreshFromStart() {
		// Clearing first means no last row exists, so requestList sends an empty createTime.
		items.clear();
		isRefresh = true;
		requestList();

	}

	public void loadMore() {
		isRefresh = false;
		requestList();
	}

	/**
	 * Runs the request on a new RequestThread with handler; CheckHandler receives the list as
	 * message 20.
	 */
	public void requestList() {
		String token = LoginConfig.getInstance().getToken(getActivity());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("conditions.startDate",
				TextUtils.isEmpty(startDate) ? "" : startDate);
		params.put("conditions.endDate",
				TextUtils.isEmpty(endDate) ? "" : endDate);
		params.put("conditions.reason",
				TextUtils.isEmpty(reason) ? "" : reason);
		params.put("conditions.type", "4");
		params.put("conditions.status", checkedMode ? "1" : "0");
		if (!TextUtils.isEmpty(userIds)) {
			params.put("conditions.userIds", userIds);
		}
		// Paging cursor: on load more with 10 rows shown, the 10th row's createTime goes out with
		// dataType "before"; a refresh sends "" with "after".
		params.put("conditions.createTime", items != null && items.size() > 0
				&& !isRefresh ? items.get(items.size() - 1).createTime : "");
		params.put("conditions.dataType", isRefresh ? "after" : "before");
		MyApprovalRequest request = new MyApprovalRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();

	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the fragment; it handles what 20 and 22.
	 */
	public Handler handler = new CheckHandler(this);
	
	/**
	 * Joins the selection as id#type pairs separated by commas: ids 7 and 9 with types 1 and 2
	 * give "7#1,9#2". An empty selection leaves the buffer empty and sends nothing.
	 */
	private  void submitCheck(String reason){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < selectedItems.size(); i++) {
			sb.append(selectedItems.get(i).id+"#"+selectedItems.get(i).type);

			if (i < selectedItems.size() - 1) {
				sb.append(",");
			}
		}

		if (!TextUtils.isEmpty(sb)) {
			String token = LoginConfig.getInstance().getToken(getActivity());
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("data.idAndTypes", sb.toString());
			params.put("data.opcode", opcode);		
			params.put("data.remark", reason);
			
			// CheckHandler dismisses this loading dialog when message 22 arrives.
			activity.showLoadingDialog();
			BatchApproveRequest request = new BatchApproveRequest(token, params);
			RequestThread thread = new RequestThread(handler, request);
			thread.start();
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {			

		// The cancel button carries the back string and submits with opcode "3"; the OK button,
		// labelled with the pass string, uses "2".
		case R.id.id_newkaoqin_btn_cancle:
			opcode="3";
			String reason=reasonEdit.getText().toString();
			if(TextUtils.isEmpty(reason))
			{
				reason="";
			}
			// A reason over 100 characters is refused with a toast and the popup stays open;
			// exactly 100 is submitted.
			if(reason.length()>100)
			{
				CustomToast.showToast(activity, getString(R.string.kaoqin_check_reason_over_word), 1000);
			}
			else
			{
				// The popup closes after submitCheck is called, even if an empty selection made it
				// send nothing.
				submitCheck(reason);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			
			break;
		case R.id.id_newkaoqin_btn_ok:
			opcode="2";
			reason=reasonEdit.getText().toString();
			if(TextUtils.isEmpty(reason))
			{
				reason="";
			}
			if(reason.length()>100)
			{
				CustomToast.showToast(activity, getString(R.string.kaoqin_check_reason_over_word), 1000);

			}
			else
			{
				submitCheck(reason);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}



			break;
		case R.id.id_newkaoqin_iv_close:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			break;

		// Switching tabs disables load-more before refreshing, so no load-more starts on the old
		// tab's rows while the new tab loads; the checked tab below does the same with colors
		// swapped.
		case R.id.wnpacl_tv_wait_check:
			activity.showLoadingDialog();
			waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
			checkedTab.setTextColor(Color.parseColor("#333333"));
			checkedMode = false;
			items.clear();
			listView.disableHistory();
			refreshFromStart();
			break;

		case R.id.wnpacl_tv_checked:
			activity.showLoadingDialog();
			waitCheckTab.setTextColor(Color.parseColor("#333333"));
			checkedTab.setTextColor(Color.parseColor("#ff9008"));
			checkedMode = true;
			items.clear();
			listView.disableHistory();
			refreshFromStart();
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// needReload, set in onCreate, makes the first resume reset the filters to "", return to
		// the pending tab and reload; later resumes reload only if the flag is set again.
		if (needReload) {
			startDate = "";
			endDate = "";
			reason = "";
			userIds = "";

			activity.showLoadingDialog();
			checkedMode = false;
			waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
			checkedTab.setTextColor(Color.parseColor("#333333"));
			items.clear();
			refreshFromStart();
			needReload = false;
		}

	}
}
