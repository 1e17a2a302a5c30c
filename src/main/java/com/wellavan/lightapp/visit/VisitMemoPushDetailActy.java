/*
 * Shows the memos tied to the day of a pushed reminder. The "remindTime" extra, a "yyyy-MM-dd
 * HH:mm:ss" string, is cut to its date and sent as a ReadMemoRequest on a VisitRequestThread.
 * VisitMemoPushDetailHandler receives the result and can fill the public details list that
 * MemoPushListAdapter displays. The page reuses the memo list layout with its title bar actions
 * hidden, and long presses do nothing.
 */
package com.wellavan.lightapp.visit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.ReadMemoRequest;
import com.wellavan.lightapp.visit.model.MemoPushInfo;
import com.wellavan.lightapp.visit.model.MemoPushListAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 备忘录推送提醒详情页面
 */
public class VisitMemoPushDetailActy extends WqBaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {
	private TitleBar titleBar;
	CustomListview listView;
	NoNetView noNetView;

	private String remindTime;
	MemoPushListAdapter adapter;
	public List<MemoPushInfo> details = new ArrayList<MemoPushInfo>();

	public Handler handler = new VisitMemoPushDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the memo list page, so the view ids below are the avml ones.
		setContentView(R.layout.acty_visit_memo_list);
		remindTime = getIntent().getStringExtra("remindTime");
		initViews();
		loadDetails();
	}

	final void loadDetails() {
		showProgressDialog("");
		// Any exception while building the request closes the progress dialog and skips the
		// request, so the spinner is not left open.
		try {
			String token = LoginConfig.getInstance().getToken(this);
			Map<String, String> params = new HashMap<String, String>();
			// Only the date part is sent: a value ending in " 08:30:00" loses that time and keeps
			// its yyyy-MM-dd prefix.
			params.put(
					"query.remind_time",
					KaoqinUtils.formatDate(
							KaoqinUtils.parseDate(remindTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd"));
			ReadMemoRequest req = new ReadMemoRequest(token, params);
			VisitRequestThread reqThread = new VisitRequestThread(handler, req);
			reqThread.start();
		} catch (Exception e) {
			dismissProgressDialog();
			e.printStackTrace();
		}
	}

	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.avml_tb);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.titleText.setText(getString(R.string.visit_memo));
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.rightSecondButton.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);

		listView = (CustomListview) findViewById(R.id.avml_clv_memos);
		adapter = new MemoPushListAdapter(mContext, details);
		listView.setAdapter(adapter);
		listView.hideFooter();
		listView.setRefreshEnabled(false);
		listView.setOnItemLongClickListener(this);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Long press is not handled; false lets normal click handling continue.
		return false;
	}
}
