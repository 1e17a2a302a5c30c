package com.wellavan.lightapp.dailyreport;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SearchCondition;
import com.wellavan.lightapp.dailyreport.request.UpdateAttentionRequest;
import com.wellavan.lightapp.dailyreport.request.BlogFilterRequest;
import com.wellavan.lightapp.dailyreport.request.PublisherBlogsRequest;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.view.ReportListAdapter;

import java.util.ArrayList;

/**
 * 个人主页：头像、姓名、关注按钮和此人发的报告。由报告列表、评论、详情中点头像打开，
 * 传入 "useid"、"name"、"smallpath"；关注或报告有变化时以 RESULT_OK 返回（请求码 4114）。
 */
public class NewPersonInfoActivity extends WqBaseActivity implements View.OnClickListener {

	/** 关注状态或报告（评论、点赞）有变化，返回时通知首页刷新 */
	public boolean dataChanged = false;

	String userId;
	boolean attention;
	ArrayList<ReportItem> reports = new ArrayList<ReportItem>();
	ReportListAdapter adapter;
	Button attentionButton;
	private TitleBar titleBar;
	Handler uiHandler = new PersonInfoHandler(this);

	private void initViews(String name, String smallPath) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#f0f1f2"));

		titleBar = new TitleBar(this, null);
		titleBar.titleText.setText(name == null ? "" : name);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		int padding = StringUtils.dpToPx(this, 15.0F);
		LinearLayout header = new LinearLayout(this);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setBackgroundColor(Color.WHITE);
		header.setPadding(padding, padding, padding, padding);
		ImageView headView = new ImageView(this);
		int size = StringUtils.dpToPx(this, 50.0F);
		header.addView(headView, new LinearLayout.LayoutParams(size, size));
		StringUtils.loadImage(this, headView, smallPath);
		TextView nameView = new TextView(this);
		nameView.setText(name == null ? "" : name);
		nameView.setTextSize(16);
		nameView.setTextColor(Color.parseColor("#333333"));
		nameView.setPadding(padding, 0, padding, 0);
		header.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		attentionButton = new Button(this);
		attentionButton.setOnClickListener(this);
		// 自己的主页不能关注自己
		if (userId == null || userId.equals(LoginConfig.getInstance().getPersonUserId(this))) {
			attentionButton.setVisibility(View.GONE);
		}
		header.addView(attentionButton);
		root.addView(header);

		ListView listView = new ListView(this);
		adapter = new ReportListAdapter(this, reports);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		showAttention(false);
	}

	final void showAttention(boolean isAttention) {
		attention = isAttention;
		attentionButton.setText(getString(isAttention ? R.string.daily_attentioned : R.string.daily_attention));
	}

	/** 取此人的报告 */
	public void refreshList() {
		SearchCondition condition = new SearchCondition();
		condition.publishIds = userId;
		new BlogRequestThread(uiHandler, new BlogFilterRequest(condition)).start();
	}

	/** 删除此人的一条报告，服务器同意后从列表移出 */
	public void deleteDailyReport(String id, int index) {
		dataChanged = true;
		adapter.deleteReport(id);
	}

	final void setReports(ArrayList<ReportItem> items) {
		reports.clear();
		if (items != null) {
			reports.addAll(items);
		}
		adapter.setReports(reports);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == attentionButton) {
			// 关注或取消关注
			new BlogRequestThread(uiHandler, new UpdateAttentionRequest(userId, attention ? "0" : "1", 0)).start();
		} else {
			back();
		}
	}

	@Override
	public void back() {
		if (dataChanged) {
			setResult(RESULT_OK);
		}
		super.back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		userId = getIntent().getStringExtra("useid");
		initViews(getIntent().getStringExtra("name"), getIntent().getStringExtra("smallpath"));
		// 关注状态，然后是报告列表
		new BlogRequestThread(uiHandler, new PublisherBlogsRequest(userId)).start();
		refreshList();
	}
}
