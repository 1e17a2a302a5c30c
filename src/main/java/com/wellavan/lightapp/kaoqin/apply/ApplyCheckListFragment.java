/*
 * Shows approval items in two tabs, pending (status "0") and checked (status "1"), and lets the
 * user approve or send back selected items with a remark. loadData builds the filter map from the
 * public filter fields and posts a MyApprovalRequest on a RequestThread. submitCheck posts a
 * BatchApproveRequest the same way, and both hand their replies to the ApplyRecordHandler in
 * handler. The adapter is built over checkItems, so loads that clear or fill that list change what
 * the list view shows. The remark popup sets opcode right before calling submitCheck, which reads
 * it into the request.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.app.Activity;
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
import com.wellavan.lightapp.kaoqin.view.CustomKaoqinOperationImgTV;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApplyCheckListFragment extends KaoqinBaseFragment implements View.OnClickListener{
	TextView waitCheckTab,checkedTab;
	CustomListview listView;
	public CheckListAdapter adapter;
	NewKaoQinApplyFragmentCheckActy activity;
	MyApprovalListResponse listResult;
	private LinearLayout bottomLayout;
	/**
	 * Remembers whether the current request is a reload; loadData reads it back when choosing the
	 * createTime cursor and the dataType.
	 */
	boolean isReload;
	LinearLayout btnLayout;
	private PopupWindow reasonPopup;
	private CustomPopupFrame reasonPopupFrame;
	private EditText reasonInput;
	/**
	 * Set to "3" by the popup's cancel button and "2" by its ok button just before submitCheck,
	 * which sends it as data.opcode.
	 */
	private String opcode;
	private View rootView;
	private CustomKaoqinOperationImgTV batchButton;
	public String startDate = "";
	public String endDate = "";
	public String reason = "";
	/**
	 * When empty, conditions.userIds is left out of the request rather than sent empty.
	 */
	public String userIds = "";
	public List<EmployeeInfo> shareItems = new ArrayList<EmployeeInfo>();
	public List<CopytoItem> checkItems = new ArrayList<CopytoItem>();
	NoNetView noNetView;
	/**
	 * Selects the tab: true requests status "1" and false status "0"; tab clicks and onResume set
	 * it before loading.
	 */
	boolean showChecked = false;
	/**
	 * submitCheck sends every item in this list; when it is empty, no request is made.
	 */
	List<CopytoItem> selectedItems = new ArrayList<CopytoItem>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewKaoQinApplyFragmentCheckActy) getActivity();
		// needReload set here makes the first onResume run the full reset and load.
		needReload = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.wq_newkaoqin_page_apply_check_list, container,false);
		noNetView = (NoNetView) rootView.findViewById(R.id.nnv_view);
		waitCheckTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_wait_check);
		checkedTab = (TextView) rootView.findViewById(R.id.wnpacl_tv_checked);
		btnLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_btn);
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.wnpacl_ll_bottom_body);
		listView = (CustomListview) rootView.findViewById(R.id.wnpacl_clv_list);
		// The adapter shares checkItems, so clearing that list also empties the adapter's data.
		adapter = new CheckListAdapter(activity, checkItems);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new ApplyCheckPullRefreshListener(this));
		listView.setonHistoryListener(new ListLoadHistoryListener(this));
		listView.setOnItemClickListener(new ApplyCheckListItemClickListener(this));
		listView.hideFooter();
		listView.setVisibility(View.VISIBLE);
		waitCheckTab.setOnClickListener(this);
		checkedTab.setOnClickListener(this);
		
		// The batch button is a KaoqinOperationView bound to this fragment; it goes into the
		// bottom bar with weight 1 and equal side margins taken from a dimension resource.
		batchButton = new KaoqinOperationView(this, activity);
		LinearLayout.LayoutParams bLayoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
		bLayoutParams1.setMargins((int)getResources().getDimension(R.dimen.im_call_button_padding_vertical), 0,
				(int)getResources().getDimension(R.dimen.im_call_button_padding_vertical), 0);
		batchButton.setIvImage(R.drawable.newkaoqin_all_check_selector);
		batchButton.setTv(getString(R.string.kaoqin_check_batch));
		batchButton.setOrientation(LinearLayout.HORIZONTAL);
		
		bottomLayout.addView(batchButton,bLayoutParams1);
		return rootView;
	}
	/**
	 * Created with the fragment and passed to every RequestThread, so list replies and batch
	 * replies both arrive at this one handler.
	 */
	public Handler handler = new ApplyRecordHandler(this);
	
	private void submitCheck(String explain){
		// Joins each selected item as dataId#type separated by commas, e.g. item 101 of type 1 and
		// item 205 of type 3 give "101#1,205#3"; the separator is skipped after the last item.
		StringBuffer actids = new StringBuffer();
		for(int i = 0 ; i < selectedItems.size();i++){
			CopytoItem item = selectedItems.get(i);
			actids.append(item.dataId+"#"+item.type);
			if(i<selectedItems.size()-1){
				actids.append(",");
			}
		}
		
		// An empty selection gives an empty buffer, so nothing is sent and no loading dialog
		// appears.
		if(!TextUtils.isEmpty(actids)){
			String token = LoginConfig.getInstance().getToken(getActivity());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("data.idAndTypes", actids.toString());
			map.put("data.opcode", opcode);
			map.put("data.remark", explain);
			activity.showLoadingDialog();
			BatchApproveRequest request = new BatchApproveRequest(token, map);
			new RequestThread(handler, request).start();
		}
	}
	
	public void showReasonPopup() {
		// The popup and its views are built once and reused, so text typed earlier stays in
		// reasonInput when the popup opens again.
		if (reasonPopup == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			reasonPopupFrame = (CustomPopupFrame) inflater
					.inflate(R.layout.wq_newkaoqin_pop_explain, null);
			reasonInput = (EditText) reasonPopupFrame
					.findViewById(R.id.id_newkaoqin_et_explain);
			Button cancelBtn = (Button) reasonPopupFrame
					.findViewById(R.id.id_newkaoqin_btn_cancle);
			Button okBtn = (Button) reasonPopupFrame
					.findViewById(R.id.id_newkaoqin_btn_ok);
			TextView title = (TextView) reasonPopupFrame
					.findViewById(R.id.id_newkaoqin_tv_explain);
			title.setText(getString(R.string.kaoqin_check_reason_title));
			reasonInput.setHint(getString(R.string.kaoqin_plase_input_check_reason));
			title.setVisibility(View.GONE);
			ImageView closeBtn = (ImageView)reasonPopupFrame.findViewById(R.id.id_newkaoqin_iv_close);
			
			closeBtn.setVisibility(View.VISIBLE);
			// The close icon and both buttons route to this fragment's onClick, which tells them
			// apart by view id.
			closeBtn.setOnClickListener(ApplyCheckListFragment.this);
			TextView labelLayout = (TextView)reasonPopupFrame.findViewById(R.id.id_newkaoqin_tv_label_explain);
			labelLayout.setVisibility(View.VISIBLE);
			cancelBtn.setOnClickListener(this);
			okBtn.setOnClickListener(this);
			cancelBtn.setBackgroundColor(Color.parseColor("#FFB64F"));
			cancelBtn.setText(getString(R.string.check_back));
			okBtn.setBackgroundColor(Color.parseColor("#68D6A0"));
			okBtn.setText(getString(R.string.pass_str));
			// The third argument makes the window focusable, so the EditText can take keyboard
			// input; the soft input mode opens the keyboard and resizes the window around it.
			reasonPopup = new PopupWindow(reasonPopupFrame,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					true);
			reasonPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			reasonPopup.setOutsideTouchable(true);
			// A background drawable is set because on older Android releases a PopupWindow only
			// dismisses on outside touch when it has one.
			BitmapDrawable background = new BitmapDrawable();
			reasonPopup.setBackgroundDrawable(background);
		}
		reasonPopup.showAtLocation(listView, Gravity.BOTTOM,
				0, 0);
		reasonPopupFrame.setPopWindow(reasonPopup);
	}
	
	public void loadData(boolean isReload){
		// A reload clears checkItems first, so the cursor below falls back to an empty createTime.
		if(isReload){
			checkItems.clear();
		}
		this.isReload = isReload;
		String token = LoginConfig.getInstance().getToken(getActivity());
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("conditions.startDate", TextUtils.isEmpty(startDate)?"":startDate);
		map.put("conditions.endDate", TextUtils.isEmpty(endDate)?"":endDate);
		map.put("conditions.reason", TextUtils.isEmpty(reason)?"":reason);
		map.put("conditions.type", "");
		map.put("conditions.status", showChecked?"1":"0");
		if(!TextUtils.isEmpty(userIds)){
			map.put("conditions.userIds", userIds);
		}
		
		// dataType depends only on isReload: a reload sends an empty createTime with "after", and
		// loading more sends the last item's createTime with "before", or an empty createTime when
		// the list is empty.
		map.put("conditions.createTime", checkItems!=null&&checkItems.size()>0&&!this.isReload?checkItems.get(checkItems.size()-1).createTime:"");
		map.put("conditions.dataType", this.isReload?"after":"before");
		MyApprovalRequest request = new MyApprovalRequest(token, map );
		new RequestThread(handler, request).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button labelled check_back submits with opcode "3".
		case R.id.id_newkaoqin_btn_cancle:
			opcode = "3";
			String remark3 = reasonInput.getText().toString();
			remark3 = TextUtils.isEmpty(remark3)?"":remark3;
			// A remark longer than 100 characters, e.g. 101, only shows a toast and returns, which
			// leaves the popup open for editing.
			if(remark3.length()>100){
				CustomToast.showToast(activity, getString(R.string.kaoqin_check_reason_over_word), 1000);
				return;
			}
			submitCheck(remark3);
			// The popup closes right after the request is posted, before any reply arrives.
			if (reasonPopup != null && reasonPopup.isShowing()) {
				reasonPopup.dismiss();
			}
			break;
		case R.id.id_newkaoqin_btn_ok:
			// The pass button submits with opcode "2" under the same 100-character limit.
			opcode = "2";

			String remark2 = reasonInput.getText().toString();
			remark2 = TextUtils.isEmpty(remark2)?"":remark2;
			if(remark2.length()>100){
				CustomToast.showToast(activity, getString(R.string.kaoqin_check_reason_over_word), 1000);
				return;
			}
			submitCheck(remark2);
			if (reasonPopup != null && reasonPopup.isShowing()) {
				reasonPopup.dismiss();
			}
			break;
		case R.id.id_newkaoqin_iv_close:
			if (reasonPopup != null && reasonPopup.isShowing()) {
				reasonPopup.dismiss();
			}
			break;
		// Switching tabs recolours them, clears the list, hides the footer and reloads from the
		// top with the new status.
		case R.id.wnpacl_tv_checked:
			activity.showLoadingDialog();
			waitCheckTab.setTextColor(Color.parseColor("#333333"));
			checkedTab.setTextColor(Color.parseColor("#ff9008"));
			showChecked = true;
			checkItems.clear();
			listView.hideFooter();
			loadData(true);
			break;
		case R.id.wnpacl_tv_wait_check:
			activity.showLoadingDialog();
			waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
			checkedTab.setTextColor(Color.parseColor("#333333"));
			showChecked = false;
			checkItems.clear();
			listView.hideFooter();
			loadData(true);
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs only while needReload is set: it resets every filter, returns to the pending tab
		// and reloads, then clears the flag so later resumes keep the current list.
		if(needReload){
			startDate = "";
			endDate = "";
			reason = "";
			// shareItems is set to null here, not emptied, and stays null until something assigns
			// it again.
			shareItems = null;
			userIds = "";
			activity.showLoadingDialog();
			showChecked = false;
			waitCheckTab.setTextColor(Color.parseColor("#ff9008"));
			checkedTab.setTextColor(Color.parseColor("#333333"));
			checkItems.clear();
			loadData(true);
			needReload = false;
		}
	}
}
