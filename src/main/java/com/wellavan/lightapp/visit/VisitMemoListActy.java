/*
 * Lists one customer's memos and lets the user add or delete them. loadMemos sends
 * GetMemoDataRequest for the "customerId" extra, and VisitMemoListHandler receives the result. A
 * long press opens a popup whose delete entry is handled by VisitMemoListPopupClickListener with
 * the pressed index. loadMemoDetail sends a DelMemoRequest for a memo index. The add button opens
 * VisitMemoAddActy for a result, and any return with request code 1929 reloads the list.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.im.widget.ConversationMenu;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.DelMemoRequest;
import com.wellavan.lightapp.visit.api.GetMemoDataRequest;
import com.wellavan.lightapp.visit.model.MemoInfo;
import com.wellavan.lightapp.visit.model.MemoListAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备忘录列表页面
 */
public class VisitMemoListActy extends WqBaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {
	private TitleBar titleBar;
	CustomListview listView;
	NoNetView noNetView;

	private String customerId;
	MemoListAdapter memoAdapter;
	/**
	 * The same list instance is given to memoAdapter in initViews.
	 */
	List<MemoInfo> memos = new ArrayList<MemoInfo>();
	/**
	 * Forwarded to the add page as its preset reminder date; "" means none.
	 */
	String nextTime = "";

	public Handler handler = new VisitMemoListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customerId = getIntent().getStringExtra("customerId");
		setContentView(R.layout.acty_visit_memo_list);
		initViews();
		loadMemos();
	}

	final void loadMemos() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("query.customer", customerId);
		params.put("param.code", "customer");
		GetMemoDataRequest req = new GetMemoDataRequest(token, params);
		VisitRequestThread reqThread = new VisitRequestThread(handler, req);
		reqThread.start();
	}

	/**
	 * 显示长按列表项时出现的选项
	 * 
	 * @param index
	 *            列表项索引
	 */
	private void showMemoMenu(int index) {
		final ConversationMenu menu = new ConversationMenu(this);
		// 弹出界面
		final PopupWindow popupWindow = new PopupWindow(menu.getView(),
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable and outside-touchable with a background set, so a tap outside the popup can
		// close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 列表项监听
		menu.setOnItemClickListener(new VisitMemoListPopupClickListener(this, index, popupWindow));
		// 关闭弹出层监听
		menu.setClickListener(new VisitMemoListPopupDismissListener(this, popupWindow));
		menu.setTitleClickable(false);
		menu.setItemId(index);
		// The single menu entry is delete, registered with the id 65537.
		menu.setItemText(getString(R.string.deletes), 65537);
		menu.applyTopStyle();
		menu.applyCompactBottomStyle();
		menu.setTopBackground(R.drawable.customer_mainlist_item_selector);
		// The popup fills the screen and is centred over the list.
		popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0);
	}

	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.avml_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.titleText.setText(getString(R.string.visit_memo_btn));
		titleBar.actionButton.setText(getString(R.string.cm_str_add));
		titleBar.actionButton.setTextColor(Color.parseColor("#1a1a1a"));
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setOnClickListener(this);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.rightSecondButton.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.helpIcon.setVisibility(View.VISIBLE);
		titleBar.helpIcon.setOnClickListener(this);

		listView = (CustomListview) findViewById(R.id.avml_clv_memos);
		memoAdapter = new MemoListAdapter(mContext, memos);
		listView.setAdapter(memoAdapter);
		// Footer hidden and pull-to-refresh off, so the list changes only through loadMemos.
		listView.hideFooter();
		listView.setRefreshEnabled(false);
		listView.setOnItemLongClickListener(this);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include header rows, so the header count is subtracted: position 3 with one
		// header gives memo index 2. Returning false leaves the event unconsumed.
		showMemoMenu(position - listView.getHeaderViewsCount());
		return false;
	}

	public void loadMemoDetail(int index) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		Map<String, String> params = new HashMap<String, String>();
		// The id sent is read from the memo's status field; an index outside memos throws
		// IndexOutOfBoundsException.
		params.put("query.id", memos.get(index).status);
		params.put("param.code", "customer");
		DelMemoRequest req = new DelMemoRequest(token, params);
		VisitRequestThread reqThread = new VisitRequestThread(handler, req);
		reqThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Must match the code passed to startActivityForResult below. resultCode is ignored, so
		// leaving the add page with back also reloads.
		case 1929:
			loadMemos();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		case R.id.btb_img_help:
			startActivity(new Intent(this, VisitMemoHelpActy.class));
			break;
		case R.id.btb_btn_right:
			it = new Intent(this, VisitMemoAddActy.class);
			it.putExtra("customerId", customerId);
			it.putExtra("nextTime", nextTime);
			startActivityForResult(it, 1929);
			break;
		default:
			break;
		}
	}

}
