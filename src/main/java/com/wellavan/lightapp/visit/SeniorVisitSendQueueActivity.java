/*
 * Shows today's queued visit submissions for the logged-in user and sends them to the server one
 * at a time. loadQueue first deletes stale database rows and old cache files, then loads the
 * remaining rows and starts sending at once if there are any. sendNext reads the entry at index,
 * turns its JSON data file into a parameter map and sends it on a VisitRequestThread that reports
 * to the handler. index, currentItem and queueItems are shared with that handler. sendNext reads
 * index but never advances it. When index passes the end of the list, the send button and row
 * deletion are turned back on.
 */
package com.wellavan.lightapp.visit;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.path.AppPaths;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitsubmit.SVSubmitInfo;
import com.wellavan.base.db.seniorvisitsubmit.SubmitDbManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.SubmitQueueAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.SaveUserDefinedDataRequest;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/*
 * 拜访提交队列
 */
public class SeniorVisitSendQueueActivity extends WqBaseActivity implements View.OnClickListener {
	// 列表
	private CustomListview listView;
	// 提示
	private LinearLayout hintLayout;
	// 数据
	private LinearLayout dataLayout;
	// 列表无数据
	private NoNetView noNetView;
	// 发送按钮
	private TextView sendButton;
	// 队列列表
	List<SVSubmitInfo> queueItems;
	// 适配器
	SubmitQueueAdapter adapter;
	// 上次发送时间
	private long lastClickTime;
	// 当前提交的数据
	SVSubmitInfo currentItem;

	// 下标
	int index = -1;
	// Handler
	private Handler handler;



	/**
	 * Random per-instance value that overwrites visitData.token in every visit entry this screen
	 * sends.
	 */
	private String token = UUID.randomUUID().toString();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.visit_senior_sendqueue);

		initViews();
		initHandler();
		loadQueue();
	}

	// 初始化控件
	private void initViews() {
		((ImageView) findViewById(R.id.visit_topbar_img_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(this.getString(R.string.cuslogin_send_queue));
		sendButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
		sendButton.setOnClickListener(this);
		sendButton.setText(this.getString(R.string.im_button_send));
		this.hintLayout = (LinearLayout) this.findViewById(R.id.visit_senior_id_sendqueue_layHint);
		this.dataLayout = (LinearLayout) this.findViewById(R.id.visit_senior_id_sendqueue_layHasData);
		this.listView = (CustomListview) this.findViewById(R.id.visit_senior_id_sendqueue_customListview);
		this.noNetView = (NoNetView) this.findViewById(R.id.nnv_view);
		noNetView.showNoDataStyle();
	}

	// 加载数据
	private void loadQueue() {
		// 未清理的数据
		SubmitDbManager.getInstance(this).deleteCachesNotMatching(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
		clearExpiredCache(); // 删除过期的缓存
		// Rows whose user id or day-of-year flag don't match the current user and today are
		// removed before querying. Entries saved on an earlier day, or by another user, are
		// therefore never sent.
		SubmitDbManager.getInstance(this).deleteInfosNotMatching(LoginConfig.getInstance().getPersonUserId(this), String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
		queueItems = SubmitDbManager.getInstance(this).queryAllInfos();
		// With nothing left in the queue, only the no-data view shows and the send button is
		// disabled. No adapter is created in this case.
		if (queueItems == null || queueItems.size() == 0) {
			hintLayout.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
			sendButton.setEnabled(false);
		} else {
			hintLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			sendButton.setEnabled(true);
			adapter = new SubmitQueueAdapter(this, this.queueItems);
			this.listView.setAdapter(adapter);
			this.listView.onRefreshComplete();
			
			// A non-empty queue starts sending immediately from the first entry, with no tap
			// needed.
			index = 0;
			sendQueue();
		}
	}

	// 初始化handler
	private void initHandler() {
	    this.handler = new SeniorVisitSendQueueHandler(this);
	}

	/** 清除过期的缓存文件. */
	private void clearExpiredCache() {
		// 文件夹路径
		String path = AppPaths.PathConstants.customFormDir + "submitcache/";
		// 缓存文件夹
		File filePath = new File(path);
		// 计算过期时间
		long outDate = StringUtils.getCutoffTime();
		// Files in submitcache/ last modified before StringUtils.getCutoffTime() are deleted; a
		// missing folder or unreadable listing is skipped.
		if (filePath.exists()) {
			File[] childFiles = filePath.listFiles();
			for (int i = 0; childFiles != null && i < childFiles.length; i++) {
				if (childFiles[i].lastModified() < outDate) {
					childFiles[i].delete();
				}
			}
		}

	}

	private void sendQueue() {
		// Calls within 2000 ms of the previous one only refresh the timestamp and send nothing.
		// Because lastClickTime starts at 0, the first call always sends. Example: two taps 1500
		// ms apart send once.
		if (System.currentTimeMillis() - lastClickTime < 2000) {
			lastClickTime = System.currentTimeMillis();
		} else {
			lastClickTime = System.currentTimeMillis();
			// 网络发送数据
			sendButton.setEnabled(false);
			showProgressDialog("");
			// Rows can't be deleted while sending, so the list doesn't shift under index; sendNext
			// turns deletion back on when index passes the end.
			adapter.setDeletable(false);
			sendNext();
		}
	}

	/**
	 * Each call sends at most one entry. Its response arrives through handler, so entries go out
	 * one after another, not in parallel.
	 */
	final void sendNext() {
		if (queueItems.size() > 0) {
			if (index < queueItems.size()) {
				currentItem = queueItems.get(index);
				File dataFile = new File(currentItem.getDataPath());
				// If an entry's data file is gone, the entry is dropped from the list and the
				// database, and sendNext runs again with the same index. That index now points at
				// the next entry. Example: index 0 with a missing file, and the old entry 1
				// becomes entry 0 and is sent.
				if (!dataFile.exists()) {
					// 删除队列
					queueItems.remove(currentItem);
					SubmitDbManager.getInstance(this).deleteInfosByDataPath(currentItem.getDataPath());
					sendNext();
				} else {
					// If the file isn't valid JSON, the exception is only printed. The request is
					// still sent with whatever keys were parsed before the failure, which may be
					// none.
					String params = FileUtil.readTextFile(currentItem.getDataPath(), this);
					HashMap<String, String> visitMap = new HashMap<String, String>();
					try {
						JSONObject object = new JSONObject(params);
						Iterator<String> keys = object.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							String value = object.getString(key);
							visitMap.put(key, value);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Entries with remark "1" go out as user-defined data with the parsed map
					// unchanged. Any other remark, including the "0" written by the summary
					// screen, goes out as a visit save.
					if ("1".equals(currentItem.getRemark())) {
						SaveUserDefinedDataRequest request = new SaveUserDefinedDataRequest(LoginConfig.getInstance().getToken(this), visitMap);
						 new VisitRequestThread(handler, request).start();
					} else {
						visitMap.put("visitData.token", this.token);
						SaveVisitRequest request = new SaveVisitRequest(LoginConfig.getInstance().getToken(this), visitMap);
						new VisitRequestThread(handler, request).start();
					}
					
					
				}
			} else {
				// index has passed the end, so the run is over: the progress dialog closes and
				// sending and deletion are allowed again.
				dismissProgressDialog();
				sendButton.setEnabled(true);
				adapter.setDeletable(true);
			}
		} else {
			// The list became empty, for example because every remaining data file was missing, so
			// the empty view is shown instead.
			dismissProgressDialog();
			showEmpty();
		}
	}



	@Override
	public void onBackPressed() {
		// The default back handling runs first; exitWithAnimation then finishes and applies the
		// slide-out transition.
		super.onBackPressed();
		exitWithAnimation();
	}

	// 根据动画退出
	private void exitWithAnimation() {
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	public void showEmpty() {
		hintLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.GONE);
		noNetView.setVisibility(View.VISIBLE);
		sendButton.setEnabled(false);
	}

	// 按钮点击事件处理回调
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.visit_topbar_img_left:
			exitWithAnimation();
			break;
		// 发送
		case R.id.visit_topbar_tv_right:
			// A manual send restarts from the first entry and clears the per-row hints from any
			// earlier run.
			index = 0;
			adapter.clearHints();
			sendQueue();
			break;
		default:
			break;
		}
	}

}
