/*
 * Bulk approval screen: it loads a page of approval items for the trade type passed in the intent
 * and lists them with selection enabled, so the user can select all and then approve or reject the
 * selected items. Both the list load and the submission run as a RequestThread that reports to the
 * handler built in initHandler, so that handler must exist before the first loadData. Rejecting
 * goes through a popup that asks for a reason, and that popup's OK button is routed back into
 * onClick. The last submitted ids and flag are kept in fields after the request starts.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.model.ApprovalListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ApprovaListRequest;
import com.wellavan.lightapp.kehu.response.ApprovalRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMApprovalBundleActy  extends WqBaseActivity implements View.OnClickListener{
	CustomListview listView;
	NoNetView noNetView;
	ApprovalListAdapter adapter;
	/**
	 * Page number sent with every list request; this class only reads it, starting from page 1.
	 */
	int currentPage = 1;
	/**
	 * The adapter is built on this same list, so selection flags set here appear in the list after
	 * notifyDataSetChanged, and hasSelectedItem and submitApproval read them from here.
	 */
	ArrayList<ApprovalItem> items = new ArrayList<ApprovalItem>();
	
	private Handler handler;

	private String tradeType;
	
	/**
	 * Comma-joined ids of the last submitted selection, e.g. selected ids 7 and 9 give "7,9".
	 */
	String selectedIds;
	/**
	 * "1" for pass or "0" for reject, set on each submission.
	 */
	public String approvalFlag;
	
	private void initViews(){
		ImageView close = (ImageView) findViewById(R.id.cm_topbar_img_left);
		TextView title = (TextView)findViewById(R.id.cm_topbar_tv_center);
		title.setText(getString(R.string.cm_bundle_approval));
		TextView topSelectAll = (TextView)findViewById(R.id.cm_topbar_tv_right);
		topSelectAll.setText(getString(R.string.order_select_all));
		topSelectAll.setTextColor(Color.parseColor("#1a1a1a"));
		
		listView = (CustomListview)findViewById(R.id.listView);
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		LinearLayout passLayout = (LinearLayout)findViewById(R.id.cm_approval_pass_lay);
		LinearLayout rejectLayout = (LinearLayout)findViewById(R.id.cm_approval_reject_lay);
		
		topSelectAll.setOnClickListener(this);
		close.setOnClickListener(this);
		passLayout.setOnClickListener(this);
		rejectLayout.setOnClickListener(this);
		
		adapter = new ApprovalListAdapter(this,items);
		adapter.setSelectMode(true);
		listView.setAdapter(adapter);
		
		// The load-more, refresh and item-click listeners each receive this activity.
		listView.setonHistoryListener(new BundleLoadMoreListener(this));
		listView.setonRefreshListener(new BundleRefreshListener(this));
		listView.setOnItemClickListener(new BundleItemClickListener(this));
	}
	
	private void initHandler(){
		handler = new ApprovalBundleHandler(this);
	}
	
	/**
	 * Always requests 10 records for currentPage and tradeType, and shows a progress dialog until
	 * the request finishes on its own thread.
	 */
	final void loadData(){
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(mContext);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("currentPage", currentPage+"");
		param.put("tradeType",  tradeType);
		param.put("recPerPage", "10");
		
		ApprovaListRequest request = new ApprovaListRequest(token, param);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	/**
	 * Stops at the first selected item; returns false for an empty list.
	 */
	private boolean hasSelectedItem(){
		boolean flag = false;
		for(int i = 0 ; items!= null && i < items.size() ; i++){
			if(items.get(i).selected){
				flag = true;
				break;
			}
		}
		
		return flag;
	}
	
	/**
	 * Sends only selected items, each as an object with id, type taken from status and exe_id
	 * taken from note. For example, two selected items give a two-element JSON array in ids.
	 */
	private void submitApproval(String flag,String invalidReason){
		String ids = "";
		StringBuffer sBuffer = new StringBuffer();
		try {
			JSONArray array = new JSONArray();
			for(int i = 0 ; items!= null && i < items.size() ; i++){
				JSONObject obj = new JSONObject();
				if(items.get(i).selected){
					obj.put("id", items.get(i).id);
					sBuffer.append(items.get(i).id).append(",");
					
					obj.put("type", items.get(i).status);
					obj.put("exe_id", items.get(i).note);
					array.put(obj);
				}
			}
			ids = array.toString();
			selectedIds = sBuffer.toString();
			// Drops the trailing comma, so "7,9," becomes "7,9"; with nothing selected selectedIds
			// stays empty.
			if(selectedIds != null && selectedIds.endsWith(",")){
				selectedIds = selectedIds.substring(0, selectedIds.length()-1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(mContext);
		HashMap<String, String> param = new HashMap<String, String>();
		// Recorded before the thread starts, alongside selectedIds.
		approvalFlag = flag;
		param.put("flag", flag);
		param.put("ids", ids);
		// The reason is sent only with the reject flag "0".
		if("0".equals(flag))
			param.put("returnReason", invalidReason);
		
		ApprovalRequest request = new ApprovalRequest(token, param);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Layout comes first and tradeType is read before loadData uses it. The handler is created
		// before loadData hands it to RequestThread, and the reason popup is built before any
		// reject click can show it.
		setContentView(R.layout.cm_approval_bundle_layout);
		tradeType = getIntent().getStringExtra("tradeType");
		initHandler();
		initViews();
		initReasonWindow();
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Select-all only sets flags to true; nothing on this screen clears them.
			case R.id.cm_topbar_tv_right:
				if(items != null){
					for(int i = 0 ; i<items.size() ; i++){
						items.get(i).selected = true;
					}
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.cm_topbar_img_left:
				back();
				break;
			// The reload button of the no-network view asks for the current page again.
			case R.id.id_newkaoqin_tv_reloaddata:
				loadData();
				break;
			// OK in the reason popup submits a rejection only if the reason is not empty;
			// otherwise a toast asks for one. The popup is not hidden here.
			case R.id.order_canclewindow_btn:
				String reason = reasonEdit.getText().toString();
				if(!StringUtils.isEmpty(reason)){
					submitApproval("0",reason);
				} else {
					CustomToast.showToast(this, getString(R.string.input_back_reason), Toast.LENGTH_SHORT);
				}
				break;
			// Pass and reject both need at least one selected item. Pass submits at once with flag
			// "1" and an empty reason, while reject first opens the reason popup.
			case R.id.cm_approval_pass_lay:
				if(!hasSelectedItem())
					CustomToast.showToast(this, getString(R.string.select_customer_tips), Toast.LENGTH_SHORT);
				else {
					submitApproval("1","");
				}
				break;
			case R.id.cm_approval_reject_lay:
				if(!hasSelectedItem())
					CustomToast.showToast(this, getString(R.string.select_customer_tips), Toast.LENGTH_SHORT);
				else {
					showReasonWindow();
				}
				break;
		}
	}
	
	
	// 填写退回原因
	EditText reasonEdit;
	
	PopupWindow popupWindow;
	
	View cartView;
	/**
	 * The OK button shares this activity's onClick, while the close icon and the popup root get
	 * their own listeners. Focusable plus INPUT_METHOD_NEEDED and ADJUST_RESIZE let the EditText
	 * take keyboard input inside the popup.
	 */
	private void initReasonWindow(){
		View v = LayoutInflater.from(mContext).inflate(R.layout.order_layout_ordercanclewindow, null);
		TextView title = (TextView)v.findViewById(R.id.tvTitle);
		reasonEdit = (EditText)v.findViewById(R.id.order_canclewindow_et);
		title.setText(mContext.getString(R.string.back_reason));
		reasonEdit.setHint(mContext.getString(R.string.input_back_reason));
		ImageView close = (ImageView)v.findViewById(R.id.order_canclewindow_close_iv);
		Button ok = (Button)v.findViewById(R.id.order_canclewindow_btn);
		ok.setOnClickListener(this);
		ok.setText(getString(R.string.ok));
		cartView = v.findViewById(R.id.cart_view);
		close.setOnClickListener(new ApprovalBundleButtonClickListener(this));
		
		v.setOnClickListener(new ApprovalBundleClickListener(this));
		
		popupWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	
	/**
	 * When the popup is showing, it plays the slide-out animation on cartView and schedules
	 * ApprovalBundleDismissRunnable after that animation's duration; without cartView it dismisses
	 * at once.
	 */
	final void hideReasonWindow() {
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				if(cartView != null){
					Animation an = AnimationUtils.loadAnimation(mContext, R.anim.cart_window_push_top_out);
					new Handler().postDelayed(new ApprovalBundleDismissRunnable(this), an.getDuration());
					cartView.startAnimation(an);
				}else{
					popupWindow.dismiss();
				}
			}
		}
	}
	
	/**
	 * Anchors the popup at the bottom of this activity's decor view. clearAnimation stops any
	 * running animation on cartView before the slide-in starts, and the runnable is posted 100 ms
	 * after the slide-in's duration.
	 */
	public void showReasonWindow(){
		popupWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		if(cartView != null){
			Animation an = AnimationUtils.loadAnimation(mContext, R.anim.cart_window_push_top_in);
			new Handler().postDelayed(new ApprovalBundleBlinkRunnable(this), an.getDuration()+100);
			cartView.clearAnimation();
			cartView.startAnimation(an);
		
		}
	}
	
	@Override
	protected void onDestroy() {
		// The empty catch lets super.onDestroy run even if dismiss throws.
		try{
			popupWindow.dismiss();
		}catch (Exception e) {
		}
		super.onDestroy();
	}
}
