/*
 * Builds a full-screen drop-down popup on TrackerMapActivity that lists a user's track history.
 * refresh clears the HistoryDataManager cache, shows a progress dialog and starts a RequestThread.
 * HistoryPopupHandler then closes the dialog, fills the cache and switches between the list and
 * the empty view. HistoryPopupItemClickListener loads the chosen day's track and dismisses the
 * popup.
 */
package com.wellavan.lightwork.tracker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.tracker.model.HistoryDataManager;
import com.wellavan.lightwork.tracker.model.PopupHistoryAdapter;
import com.wellavan.lightwork.tracker.result.EmployeeStatRequest;
import com.wellavan.lightwork.tracker.result.RequestThread;

import java.util.HashMap;

public class TrackerHistoryPopup implements View.OnClickListener {
	TrackerMapActivity mapActivity;

	private LayoutInflater inflater;

	private View popupView;
	
	PopupWindow popupWindow;
	
	ListView listView;
	PopupHistoryAdapter adapter;

	/**
	 * Rows requested per page; refresh asks for up to 365 history entries in a single request.
	 */
	public static int PAGE_SIZE = 365;
	
	//查看用户的id
	String userId = "";
	//查看日期
	private String queryDate = "";
	//是否自动加载
	private boolean autoLoad = true;

	// 分页索引
	public int pageIndex = 1;

	// 数据总数
	public int pageCount = 0;
	
	/**
	 * Obtained from HistoryDataManager.getInstance(); HistoryPopupHandler fills it and the item
	 * click listener reads from it by position.
	 */
	HistoryDataManager historyCache;
	
	Handler handler = new HistoryPopupHandler(this);
	
	private LinearLayout listLayout;
	
	public NoNetView noNetView;
	
	public TrackerHistoryPopup(Context context ,String userId,String queryDate, boolean autoLoad) {

		// The context must be a TrackerMapActivity; any other context makes this cast throw a
		// ClassCastException.
		mapActivity = (TrackerMapActivity) context;
		
		this.userId = userId;
		this.queryDate = queryDate;
		this.autoLoad = autoLoad;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.tracker_history_pop_layout, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The window is focusable and outside-touchable, with a background drawable set, so it can
		// close on outside touches.
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
		initViews();
		historyCache = HistoryDataManager.getInstance();
	}

	// 加载员工轨迹列表
	private void loadHistory(String d, int index, int size, String uid) {

		// 请求参数
		HashMap<String, String> hashMap = new HashMap<String, String>(4);
		// 时间
		hashMap.put("qdate", d);
		// 页码
		hashMap.put("page", index + "");
		// 分页大小
		hashMap.put("rows", size + "");
		//用户id
		hashMap.put("uid", uid); 
		// 登陆获得的令牌
		String token = LoginConfig.getInstance().getToken(mapActivity);
		// The four parameters go out as qdate, page, rows and uid, for example page 1 with 365
		// rows; the response is delivered to handler, a HistoryPopupHandler.
		EmployeeStatRequest historyRequest = new EmployeeStatRequest(token,
				hashMap);

		new RequestThread(handler, historyRequest).start();

	}
	
	private void initViews(){
		listView = (ListView) popupView.findViewById(R.id.tracker_history_pop_listView);
		adapter = new PopupHistoryAdapter(mapActivity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryPopupItemClickListener(this));
		noNetView = (NoNetView) popupView.findViewById(R.id.nnv_view);
		// The popup starts in the no-data state until a response arrives.
		noNetView.showNoData();
		
		listLayout = (LinearLayout)popupView.findViewById(R.id.tracker_history_pop_layout);
		listLayout.setOnClickListener(this);
	}
	
	/**
	 * The cache is cleared before the request, so entries from an earlier load are not mixed in;
	 * an empty qdate is sent.
	 */
	public void refresh(){
		historyCache.clear();
		mapActivity.showProgressDialog("");
		loadHistory("", pageIndex, PAGE_SIZE, userId);
	}

	public void showAt(View view){
		popupWindow.showAsDropDown(view);
	}
	
	public void clearAdapter(){
		adapter.reset();
	}
	
	public boolean isShowing(){
		return popupWindow.isShowing();
	}
	
	public PopupWindow getPopupWindow(){
		return popupWindow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Taps on the outer layout close the popup; any other view id is ignored.
		case R.id.tracker_history_pop_layout:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

}
