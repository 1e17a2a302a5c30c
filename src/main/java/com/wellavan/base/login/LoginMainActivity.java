/*
 * Runs the signed-in home screen: a ViewPager of five pages (shortcut and status page,
 * conversation list, daily reports, the "more" profile page, reports) switched by the inherited
 * bottom menu through loadViewLayout. onCreate builds per-user chat ids and checks that this
 * activity heads ExmobiApp.activities, restarting the app if it does not. It then saves the login
 * profile, builds every page and acts on the launch intent's extras. Network calls run on
 * RequestThread, SendTask, ChatRequestTask or TrackerRequestThread, and all of them report to the
 * one handler made by initHandler. onResume repeats the restart check and throttles the periodic
 * requests with timestamps kept in AppHelper storage. The class also observes the shared IM
 * observable, so string commands can trigger unread-count and read-state updates.
 */
package com.wellavan.base.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.welmerex.xloc.broadcast.LocAlarmHelper;
import com.welmerex.xloc.broadcast.LocationTracker;
import com.welmerex.xloc.config.ConfigManager;
import com.welmerex.xloc.config.LocConfig;
import com.welmerex.xpush.PushMessage;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.imnotice.ImNoticeDao;
import com.wellavan.base.db.imnotice.ImNoticeGroup;
import com.wellavan.base.db.imnotice.ImNoticeMessage;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.ui.ViewPagerAdapter;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.fragment.activity.AccountSafeModifyPassActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.draggridview.DragReorderGridView;
import com.wellavan.base.login.mainview.draggridview.DragGridAdapter;
import com.wellavan.base.login.model.AchievementInfo;
import com.wellavan.base.login.model.BaseInfo;
import com.wellavan.base.login.model.LocationTask;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.model.NoticeMessage;
import com.wellavan.base.login.model.ScoreInfo;
import com.wellavan.base.login.model.VersionInfo;
import com.wellavan.base.login.net.PershortPaths;
import com.wellavan.base.login.net.RequestThread;
import com.wellavan.base.login.net.request.ApkDownloadRequest;
import com.wellavan.base.login.request.ClientCheckRequest;
import com.wellavan.base.login.request.ClientExtParamRequest;
import com.wellavan.base.login.net.request.LightWallInfoRequest;
import com.wellavan.base.login.request.MyAchievementInfoRequest;
import com.wellavan.base.login.request.MyInfoRequest;
import com.wellavan.base.login.request.MyWorkHardScoreRequest;
import com.wellavan.base.login.request.ReportsRequest;
import com.wellavan.base.login.request.SaveShortMenuRequest;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.qr.LoginCaptureActivity;
import com.wellavan.compons.http.UpdateManager;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.dailyreport.AddReportsTypeListActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.DailyReportHomeView;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.im.adapter.ChatTypePopupAdapter;
import com.wellavan.lightapp.im.chat.ChatListFragment;
import com.wellavan.lightapp.im.activity.AdminListActivity;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.im.activity.DaibanrenwuActivity;
import com.wellavan.lightapp.im.activity.XiaomishuActivity;
import com.wellavan.lightapp.im.net.ChatRequestTask;
import com.wellavan.lightapp.im.net.request.ChatLoginRequest;
import com.wellavan.lightapp.im.utils.ChatUtil;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;
import com.wellavan.lightapp.kaoqin.NewKaoQinActy;
import com.wellavan.lightapp.kaoqin.NewTGangKaoQinActivity;
import com.wellavan.lightapp.kaoqin.NotificationReceiver;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.report.ReportHomeView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.xgpush.request.SendTask;
import com.wellavan.lightapp.xgpush.request.cmd.MessageCountRequest;
import com.wellavan.lightwork.directory.DirectoryActivity;
import com.wellavan.lightwork.tracker.result.LocationStatusRequest;
import com.wellavan.lightwork.tracker.request.TrackerRequestThread;
import com.wellavan.lightwork.tracker.upload.TrackUploadThread;
import com.wellavan.lightwork.tracker.upload.model.TrackRecord;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * Implements Observer so the IM layer's shared observable can push string commands into update().
 */
public class LoginMainActivity extends MainTabActivity implements Observer {

	//处理聊天token
	static final int LOGIN_RONGYUN_BY_CACHE_TOKEN = 538382873;

	/**
	 * One receiver instance is kept so that unregisterBoradcastReceiver removes the same object
	 * that registerBoradcastReceiver added.
	 */
	private BroadcastReceiver mBroadcastReceiver = new MainActivityBroadcastReceiver(this);//接收的广播
	ViewPager viewPager;

	/**
	 * Read from the "isfirst" extra in handleLoginEvt; when true and the launch is not a
	 * registration, the change-password screen opens with request code 8000.
	 */
	public boolean isFirstLogin = false;

	/**
	 * Created by initHandler before any request thread starts; every request in this class posts
	 * its result to it.
	 */
	Handler handler;
	/**
	 * Reused if already set; it is attached to R.id.conversationlist only once, on the first
	 * window focus.
	 */
	private ChatListFragment listFragment;

	private ListView lv_addgroup;

	/**
	 * Guards onWindowFocusChanged so the fragment transaction runs once per activity instance.
	 */
	private boolean isFragmentReplace = false;

	public static String loginErrorInfo;

	boolean hasLocTask = false;//是否有位置服务任务
	boolean hasGpsHint = true;//true显示提示
	/**
	 * Checked in onResume and when page 0 is shown; sendOneSucMyAchieReq clears it after sending a
	 * request.
	 */
	boolean canSendMyAchieInfo = false;//判断能否请求我的业绩
	boolean isnotallowloc = false;//位置条状态
	boolean isReceiveResult = false;//位置应答返回了
	boolean isCampaignBar = false;//活动提醒位置条
	RelativeLayout statusbar, newstatusbar;//我的业绩条,新我的业绩条
	private TextView dailyCountTv;
	private RatingBar ratingBar;
	private TextView visitNumTv;
	private TextView visitCountTv;
	ImageView progressImg;
	private ImageView positionImg;
	private TextView hintTextTv;
	TextView clickTextTv;
	ImageView lightWallIV;

	/**
	 * Target pixel offset of the effort progress bar, set by setMyWorkhardinfo; the ValueAnimator
	 * runs from 0 up to this value.
	 */
	int paddingleft;
	LinearLayout softforbitRelative;//说明条

	/**
	 * Shortcut items loaded from LoginConfig; updateShortCut replaces the list and rebuilds the
	 * adapter rather than changing it in place.
	 */
	private ArrayList<MenuItem> item0 = new ArrayList<MenuItem>();
	DragGridAdapter dragGridViewAdapter;
	DragReorderGridView dragReorderGridView;
	PopupWindow lightWallPop, addPopupWindow;

	View lightWallView, moreView;

	public DailyReportHomeView loginDailyLay;
	public ReportHomeView reportsView;

	/**
	 * From the "chatActivity" extra; when true the bottom menu starts at index 1 and the pager
	 * opens on the conversation page.
	 */
	private boolean isChatActivity;

	ImageView headIV;
	private TextView nameTV;
	private TextView companyTV;

	private ImageView vipIV;
	private TextView approveStateTV;

	private TextView tvTaste;
	TextView myScoreTv;//我的评分
	private ImageView notRegistIv;
	private TextView softforbitTv;//说明条内容
	private ImageView gpscancelImg;//说明条右箭头或‘×’

	private String messageFromId;
	ConfirmDialog locCheckdialog;
	private LoadingDialog progressDialog;
	LocationTask tempLocTask;
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms goes
	 * to the home screen.
	 */
	private long mExitTime;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		// Adding this activity first lets the check below find it at index 0; if the list is null
		// nothing is added and the check restarts the app.
		if (!(ExmobiApp.activities == null)) {
			ExmobiApp.activities.add(this);
		}

		// Chat ids and keys get the signed-in user's id as a suffix so each account keeps its own
		// conversations and settings, e.g. user id 42 gives "xiaomishu_chatid42".
		ImStrings.chatIsUpKey = "chat_is_up" + LoginConfig.getInstance().getPersonUserId(this);
		ImStrings.disturbKey = "disturb" + LoginConfig.getInstance()
				.getPersonUserId(this);
		ImStrings.daibanrenwuChatId = "daibanrenwu_chatid" + LoginConfig.getInstance().getPersonUserId(this);
		ImStrings.tongzhigonggaoChatId = "tongzhigonggao_chatid" + LoginConfig.getInstance().getPersonUserId(this);
		ImStrings.xiaomishuChatId = "xiaomishu_chatid" + LoginConfig.getInstance().getPersonUserId(this);
		ImStrings.wq365ChatId = "wq365_chatid" + LoginConfig.getInstance().getPersonUserId(this);
		ImStrings.kefuChatId = "kefuchannelimid_543448" + LoginConfig.getInstance().getPersonUserId(this);
		ImStrings.managerHelpChatId = "managerhelp_chatid" + LoginConfig.getInstance().getPersonUserId(this);

		// The handler must exist before push setup and before any request thread that reports to
		// it.
		initHandler();
		LoginUtils.initPush(this, true);

		ArrayList<Activity> activities = ExmobiApp.activities;
		// After a restore without the login flow the list is empty or headed by another activity;
		// the app restarts and setup stops here, so no receiver is registered and no views are
		// built.
		if (activities == null || activities.size() <= 0 || !(activities.get(0) instanceof LoginMainActivity)) {//资源被回收,重新启动
			FileLog.writeErrorLog("login main资源被回收");
			LoginUtils.restartApp(this);
			return;
		}

		AppHelper.initValues(this);
		// Titles for the five bottom-menu entries, in pager page order; entry 0 also becomes the
		// title text.
		menu_name_array[0] = getResources().getString(R.string.cuslogin_homepage);
		titleText = menu_name_array[0];
		menu_name_array[1] = getResources().getString(R.string.cuslogin_im);
		menu_name_array[2] = getResources().getString(R.string.cuslogin_daily);
		menu_name_array[3] = getResources().getString(R.string.cuslogin_more);
		menu_name_array[4] = getResources().getString(R.string.cuslogin_report);
		setContentView(R.layout.cuslogin_main);

		//注册广播
		registerBoradcastReceiver();

		//保存用户基本资料
		BaseInfo mydatainfoObj = (BaseInfo) getIntent().getSerializableExtra("mydatainfoObj");
		// A null profile extra leaves the previously saved values as they were.
		saveBaseInfo(mydatainfoObj);

		// Reloaded after the profile save and before the shortcut items and the layout are read
		// from LoginConfig.
		LoginConfig.getInstance().reload(this);

		// Only an entry from a private message marks IM ready up front; every other launch starts
		// with false.
		ExmobiApp.imReady = false;//赋初值为false
		isChatActivity = getIntent().getBooleanExtra("chatActivity", false);
		if (isChatActivity) {
			ExmobiApp.imReady = true;//私信进来为true
			messageFromId = getIntent().getStringExtra("messageFromId");
		}

		// Shortcut items must be loaded before initLayout, because loadAllViewLayout builds the
		// grid adapter from item0.
		item0 = LoginConfig.getInstance().getShortcutItems(this);
		initLayout();//装配控件
		handleLoginEvt();//处理登录事件
		//注册IM消息监听器
		SharedObservableHolder.getSharedObservable().addObserver(this);
		ImNotificationManager.getInstance(this).start();
	}

	@Override
	public void initLayout() {
		super.initLayout();
		setBaseTitle();
		initBottomMenu(!isChatActivity ? 0 : 1);
		loadAllViewLayout();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ArrayList<Activity> activities = ExmobiApp.activities;
		// Same restart check as onCreate, for a resume after the process lost its state.
		if (activities == null || activities.size() <= 0 || !(activities.get(0) instanceof LoginMainActivity)) {//资源被回收,重新启动
			FileLog.writeErrorLog("onresume  login main资源被回收");
			LoginUtils.restartApp(this);
			return;
		}

		updateUnreadLabel();

		//统计日活
		MobclickAgent.onResume(this);

		//判断保存的时间决定是否发送client check请求
		long oldTime = AppHelper.getLong(LoginMainActivity.this, "login_save_time", 0);
		// The interval is in minutes, default 720: 720 × 60 × 1000 = 43,200,000 ms, i.e. 12 hours.
		// setMyAchieinfo and setMyWorkhardinfo overwrite it with the server's cycleRefreshTime.
		String interval = AppHelper.getString2(LoginMainActivity.this, "login_save_interval", String.valueOf(720));//12小时
		// Client check and achievement request exclude each other per resume: when the check is
		// due, the achievement request waits. handleLoginEvt stores login_save_time at login, so
		// the first resume does not send a check at once.
		if (System.currentTimeMillis() - oldTime > StringUtils.parseInt(interval, 720) * 60 * 1000) {//时间到了
			AppHelper.saveLong(LoginMainActivity.this, "login_save_time", System.currentTimeMillis());//保存最新时间
			sendClientCheckRequest();//发送client check
		} else {
			//我的业绩
			if (canSendMyAchieInfo == true) {
				sendOneSucMyAchieReq();
			}
		}

		//设置说明条
		handleSoftInfoShow();

		//未读消息
		updateUnreadMessage();

		// Same interval but a separate timestamp, so the module report is throttled on its own
		// clock.
		long oldTime2a = AppHelper.getLong(LoginMainActivity.this, "login_sendallapp_time", 0);
		if (System.currentTimeMillis() - oldTime2a > StringUtils.parseInt(interval, 720) * 60 * 1000) {//时间到了
			AppHelper.saveLong(LoginMainActivity.this, "login_sendallapp_time", System.currentTimeMillis());//保存最新时间
			sendAllAppRequest();
		}

		// While the per-user file under PershortPaths.pershortPath exists, every resume sends the
		// shortcut upload.
		File f = new File(PershortPaths.pershortPath + LoginConfig.getInstance().getPersonUserId(this));
		if (f.exists()) {
			sendShortmenuModifyReq();
		}

		//位置服务状态检测
		checkLocStatus();

		// Page 4 is the reports view; it is resumed here and paused in onPause only when that tab
		// is current.
		if (menuIndex == 4) {
			setReportsViewAlive(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

		if (menuIndex == 4) {
			setReportsViewAlive(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The mask keeps only FLAG_ACTIVITY_CLEAR_TOP; any new intent carrying it clears the
		// cache, others are ignored.
		if (!((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0)) {//有这个值就需要删除缓存
			deleteCache();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results split into two paths: result code 4001 or request code 8000 (the change-password
		// screen from handleLoginEvt) refresh phone-binding state; everything else goes through
		// the branches below.
		if (4001 != resultCode && 8000 != requestCode) {
			if (101 == resultCode) {//从桌面编辑返回
				if (data != null && data.getBooleanExtra("isModify", false)) {//如果桌面编辑改变了桌面
					//需要给后台发送请求
					sendShortmenuModifyReq();
				}
				// The grid is rebuilt only when the home tab is showing.
				if (menuIndex == 0) {
					updateShortCut();
				}
			} else if (30 == resultCode) {
				// Result code 30 takes priority over the request-code switch and hands the new
				// list straight to the daily view.
				ArrayList newinfoList = (ArrayList) data.getSerializableExtra("newinfolist");
				if (null != loginDailyLay) {
					loginDailyLay.setListData(newinfoList);
				}
			} else {
				// Request codes are matched only when the result code is none of 101, 30 and 4001.
				switch (requestCode) {
					case 10:
						if (RESULT_OK == resultCode) {
							String id = data.getStringExtra("info_id");
							String commenttime = data.getStringExtra("comment_time");
							ReportCache reportCache = ReportCache.getInstance(this);
							reportCache.updateCommentTimes(id, commenttime);
							if (null != loginDailyLay) {
								loginDailyLay.setRefreshing(true);
							}
						}
						break;
					case 20:
						if (RESULT_OK == resultCode && data != null) {
							// Builds mention text from the picked employees: userType "-1" adds
							// the plain name, any other adds "@account", each followed by a space,
							// e.g. a "-1" user Ann and account bob give "Ann @bob ".
							ArrayList<EmployeeInfo> cachedEmps = (ArrayList<EmployeeInfo>) data.getSerializableExtra("emps");
							String addText = "";
							if (cachedEmps != null && cachedEmps.size() > 0) {
								for (int i = 0; i < cachedEmps.size(); i++) {
									if (cachedEmps.get(i).userType != null && "-1".equals(cachedEmps.get(i).userType)) {
										addText += cachedEmps.get(i).name + " ";
									} else {
										addText += "@" + cachedEmps.get(i).account + " ";
									}
								}
								if (null != loginDailyLay) {
									loginDailyLay.refreshWithText(addText);
								}
							}
						}
						break;
					case 50:
						if (RESULT_OK == resultCode) {
							int score = data.getIntExtra("score", -1);
							int position = data.getIntExtra("position", -1);
							// A positive score with a non-negative position updates that one item
							// and skips the refresh reset; otherwise refreshing is switched off.
							if (score > 0 && position >= 0) {
								loginDailyLay.refreshItemAt(score, position);
								break;
							}
							if (null != loginDailyLay) {
								loginDailyLay.setRefreshing(false);
							}
						}
						break;
					case 60:
						if (RESULT_OK == resultCode) {
							loginDailyLay.refresh();
						}
						break;
					case 61:
						if (RESULT_OK == resultCode) {
							int index = data.getIntExtra("atteIndex", -1);
							// Index 0 is ignored; only positive indexes select a column.
							if (index > 0) {
								loginDailyLay.selectColumn(index);
							}
						}
						break;
					case 70:
						if (RESULT_OK == resultCode) {
							String nameText = data.getStringExtra("userid");
							int atteposition = data.getIntExtra("atteposition", -1);
							loginDailyLay.refreshWithTextAt(nameText, atteposition);
						}
						break;
					case 1929:
						if (null != reportsView && null != data) {
							// The reports page reloads only when the returned page reports "true"
							// for CORDOVA_ACTIVITY_FINISH.
							String newdata = data.getStringExtra("CORDOVA_ACTIVITY_FINISH");
							if ("true".equals(newdata)) {
								reportsView.reload();
							}
						}
						break;
					case 4114: {
						if (resultCode == RESULT_OK && null != loginDailyLay) {
							loginDailyLay.setRefreshing(true);
						}
					}
					break;
					case 9000: {
						if (RESULT_OK == resultCode) {
							finish();
						}
						break;
					}
					default:
						break;
				}
			}
		} else {
			// Reached for result 4001 or request 8000: the binding label and notice bar are
			// refreshed, then account security opens if the result reports a successful bind.
			setPhoneBind();
			handleSoftInfoShow();
			if (null != data && data.getBooleanExtra("bindsuc", false)) {
				ActivityNavigator.startAccountSafe(this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Location tracking is closed only when no activities are counted and the app is not in
		// the background: a record built with 1101 is uploaded and the tracker gets CLOSE_TAG.
		if (ExmobiApp.activityCount == 0 && !ExmobiApp.inBackground) {//全部退出关闭定位服务
			TrackRecord record = new TrackRecord(ExmobiApp.getInstance(), 1101, new Date());
			TrackUploadThread trackthread1 = new TrackUploadThread(null, record);
			trackthread1.start();
			LocationTracker laser = new LocationTracker(this);
			laser.startTracking(LocationTracker.CLOSE_TAG);
		}
		unregisterBoradcastReceiver();
		SharedObservableHolder.getSharedObservable().deleteObserver(this);

		// Finishes every tracked activity, this one included, then empties the list; exceptions
		// are swallowed so teardown continues.
		try {
			ArrayList<Activity> activities = ExmobiApp.activities;
			if (activities != null && activities.size() > 0) {
				for (int i = 0; i < activities.size(); i++) {
					if (null != activities.get(i)) {
						Activity act = activities.get(i);
						act.finish();
					}
				}
				activities.clear();
			}
		} catch (Exception e) {
		}

		// Unless the logout path set isExitLogin, the whole process is killed here;
		// super.onDestroy below is reached only when isExitLogin is true.
		if (isExitLogin == false) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)//返回键执行Home动作
		{
			// Back never finishes this activity: the first press, or one more than 2000 ms after
			// the last toast, shows a toast; a press within 2000 ms sends the task home, e.g.
			// presses at 0 and 1500 ms go home, at 0 and 2500 ms show two toasts.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				CustomToast.showToast(this, getString(R.string.to_back));
				mExitTime = System.currentTimeMillis();
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
			// Returning true consumes the back key in both branches.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initHandler() {
		handler = new LoginMessageHandler(this);
	}

	/**
	 * Runs once from onCreate: records the login time, logs out of IM if it is disabled, routes
	 * push-notification launches, handles registration, first login or forced password change,
	 * opens any requested shortcut screen and schedules the app-list upload.
	 */
	private void handleLoginEvt() {
		//记录登录事件
		AppHelper.saveLong(this, "login_save_time", System.currentTimeMillis());

		handleImEnable();

		Intent intent = getIntent();
		// Message types "2" and "3" open the pushed URL when url, messageId and title are all
		// present, otherwise their list screens; "5" opens the admin list, any other type the
		// secretary screen. The "3", "5" and default paths mark their channel read.
		if (intent.getBooleanExtra("showpushlist", false)) {
			Intent intent2 = null;
			if ("2".equals(getIntent().getStringExtra("messageType"))) {
				String url = getIntent().getStringExtra("push_url");
				String msgId = getIntent().getStringExtra("messageId");
				String name = getIntent().getStringExtra("title");
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(name)) {
					PushMessage pushMsg = new PushMessage();
					pushMsg.url = url;
					pushMsg.title = name;
					pushMsg.messageId = msgId;
					LoginUtils.handlePushMessage(pushMsg, mContext);
				} else {
					intent2 = new Intent(mContext, DaibanrenwuActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			} else if ("3".equals(getIntent().getStringExtra("messageType"))) {
				String url = getIntent().getStringExtra("push_url");
				String msgId = getIntent().getStringExtra("messageId");
				String name = getIntent().getStringExtra("title");
				if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(name)) {
					PushMessage pushMsg = new PushMessage();
					pushMsg.url = url;
					pushMsg.title = name;
					pushMsg.messageId = msgId;
					LoginUtils.handlePushMessage(pushMsg, mContext);
				} else {
					// The unread count is read before everything is marked read, so the notice
					// list opens with the count as it was.
					String chatId = "tongzhigonggao_chatid" + LoginConfig.getInstance().getPersonUserId(mContext);
					ImNoticeGroup item = ImNoticeDao.getInstance(mContext).findGroupById(chatId);
					int count = 0;
					if (item != null) {
						count = item.getUnreadCount();
					}
					LoginUtils.openNoticeList(mContext, count);
					ImNoticeDao.getInstance(mContext).setAllRead(true, ImStrings.tongzhigonggaoChatId);
					// This return skips the rest of the method: notice message, mock-location
					// check, first-login handling, shortcut launches, the app-list timer and the
					// unread request.
					return;
				}
			} else if ("5".equals(getIntent().getStringExtra("messageType"))) {//管理助手
				intent2 = new Intent(mContext, AdminListActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				updateALMessageReadStatus();
			} else {
				intent2 = new Intent(mContext, XiaomishuActivity.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				updateXMSMessageReadStatus();
			}
			if (null != intent2) {
				startActivity(intent2);
			}
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

		//处理推送的noticemessage
		NoticeMessage noticemsg = (NoticeMessage) getIntent().getSerializableExtra("noticemsgInfo");
		LoginUtils.handleNoticeMessage(this, noticemsg);
		//模拟位置检测
		LocationUtils.showMockLocationDialog(this);
		isFirstLogin = getIntent().getBooleanExtra("isfirst", false);
		isRegister = getIntent().getBooleanExtra("isRegister", false);

		// Registration, first login and forced password change exclude each other, with
		// registration checked first. Welcome messages go into the local secretary channel only
		// when showXMShint is "true".
		if (isRegister) {
			if ("true".equals(LoginUtils.getCustomConfig("showXMShint"))) {
				String saveXmsMessage = getIntent().getStringExtra("registerCpName");
				saveLocalMessage(saveXmsMessage + getString(R.string.welcome_msg));//存到本地数据库
			}
		} else if (isFirstLogin) {
			Intent intent3 = new Intent(this, LoginChangePassActivity.class);
			intent3.putExtra("isMobileBind", AppHelper.getBoolean2(LoginMainActivity.this, "cuslogin_mydata_data_mobileBind", false));
			// Request code 8000 sends the result to the phone-binding branch of onActivityResult.
			startActivityForResult(intent3, 8000);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			if ("true".equals(LoginUtils.getCustomConfig("showXMShint"))) {
				String loginName = LoginConfig.getInstance().getPersonName(LoginMainActivity.this);
				saveLocalMessage(loginName + getString(R.string.welcome_msg_2));//存到本地数据库
			}
		} else {
			if (getIntent().getBooleanExtra("isNeedMofifyPwd", false)) {
				if ("true".equals(LoginUtils.getCustomConfig("showforgetpass"))) {
					Intent changeIntent = new Intent(LoginMainActivity.this, AccountSafeModifyPassActivity.class);
					changeIntent.putExtra("isForce", true);
					startActivity(changeIntent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
		}

		// At most one shortcut screen opens, tested in this order; the "alive*" extras come from
		// reminders, log an analytics event and switch tabs by clicking the bottom-menu entries.
		if (getIntent().getBooleanExtra("startkaoqin", false)) {
			Intent kaoqin = new Intent(this, NewKaoQinActy.class);
			if (getIntent().getStringExtra("menuid") != null) {
				kaoqin.putExtra("menuid", getIntent().getStringExtra("menuid"));
			}
			startActivity(kaoqin);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (getIntent().getBooleanExtra("startzydk", false)) {
			Intent zydk = new Intent(this, NewTGangKaoQinActivity.class);
			startActivity(zydk);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (getIntent().getBooleanExtra("startdaily", false)) {
			Intent daily = new Intent(this, AddReportsTypeListActivity.class);
			startActivity(daily);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		} else if (getIntent().getBooleanExtra("alivekaoqin", false)) {//考勤提醒:挽留
			MobclickAgent.onEvent(this, "alive_kaoqin");
			// Unauthorized attendance reminders fall back to the home tab.
			boolean isAuthor = NotificationReceiver.isKqtxAuthorized(this);
			if (isAuthor) {
				Intent kaoqin = new Intent(this, NewKaoQinActy.class);
				startActivity(kaoqin);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else {
				getTv_menu0().performClick();
			}
		} else if (getIntent().getBooleanExtra("alivemessage", false)) {//消息提醒:挽留
			MobclickAgent.onEvent(this, "alive_msg");
			getTv_menu1().performClick();
		} else if (getIntent().getBooleanExtra("alivedaily", false)) {//日志评论提醒:挽留
			MobclickAgent.onEvent(this, "alive_daily");
			getTv_menu2().performClick();
		}  else if (getIntent().getBooleanExtra("alivemore", false)) {
			MobclickAgent.onEvent(this, "alive_more");
			getTv_menu3().performClick();
		}

		// AppListUploadTask runs once, 1000 ms later, on the Timer's own thread.
		new Timer().schedule(new AppListUploadTask(this), 1000);
		//未读消息
		updateUnreadMessage();
	}

	private void handleImEnable() {
		// IM enable value "0" forces an IM logout; any other value leaves the connection alone.
		if ("0".equals(LoginConfig.getInstance().getImEnable(this))) {//未开通IM功能
			RongIM.getInstance().logout();
		}
	}

	/**
	 * 保存用户基本信息
	 *
	 * @param baseInfo
	 */
	final void saveBaseInfo(BaseInfo baseInfo) {
		// The keys are read back elsewhere in this class, e.g. name and company by moreViewInit,
		// mobileBind by setPhoneBind and haschild by checkLocStatus.
		if (null != baseInfo) {
			ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
			list.add(new KeyValueItem("cuslogin_mydata_data_name", baseInfo.name));
			list.add(new KeyValueItem("cuslogin_mydata_data_department", baseInfo.deptName));
			list.add(new KeyValueItem("cuslogin_mydata_data_company", baseInfo.tenantName));
			list.add(new KeyValueItem("cuslogin_mydata_data_company_code", baseInfo.tenantCode));
			list.add(new KeyValueItem("cuslogin_mydata_data_mobileBind", baseInfo.mobileBind));
			list.add(new KeyValueItem("cuslogin_mydata_data_mobile", baseInfo.mobile));
			list.add(new KeyValueItem("cuslogin_mydata_data_pic", baseInfo.pic));
			list.add(new KeyValueItem("cuslogin_mydata_data_isvip", baseInfo.isVip));
			list.add(new KeyValueItem("cuslogin_mydata_data_haschild", baseInfo.hasChild));
			AppHelper.saveValues(this, list);
		}
	}

	/**
	 * 处理版本更新信息
	 */
	final void handleUpdate(VersionInfo updateInfo) {
		// Version name, description and size are stored in GlobalSettings first, whichever path
		// follows.
		GlobalSettings.getInstance().updateVersionName = updateInfo.clientVersion;
		GlobalSettings.getInstance().updateVersionDesc = updateInfo.message;
		GlobalSettings.getInstance().updateApkSize = updateInfo.apkSize;
		boolean hasApkUrl;
		// A URL counts only when it starts with "http"; null or other text means that package kind
		// is absent.
		if (updateInfo.clientUrl != null && updateInfo.clientUrl.startsWith("http")) {
			hasApkUrl = true;
		} else {
			hasApkUrl = false;
		}
		boolean hasPatchUrl;
		if (updateInfo.appUrl != null && updateInfo.appUrl.startsWith("http")) {
			hasPatchUrl = true;
		} else {
			hasPatchUrl = false;
		}
		// Without a full-package URL, any earlier Wi-Fi download of wifidown.apk is deleted.
		if (!hasApkUrl) {
			String path = GlobalSettings.getInstance().getAppRootDir() + "data/cuslogindown/wifidown.apk";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
		if (hasApkUrl || hasPatchUrl) {
			//wifi下后台下载安装包
			if (NetworkUtil.isWifi(this) && hasApkUrl && !updateInfo.forceUpdate && !hasPatchUrl) {
				String path = GlobalSettings.getInstance().getAppRootDir() + "data/cuslogindown/wifidown.apk";
				if (new File(path).exists()) {
					// An already downloaded file goes to the handler as message 15 with its path,
					// skipping the download.
					Message message = new Message();
					message.what = 15;
					message.obj = path;
					handler.sendMessage(message);
				} else {
					ApkDownloadRequest request = new ApkDownloadRequest(updateInfo.clientUrl);
					new RequestThread(handler, request).start();
				}
			} else {
				LoadingDialog dialog = new LoadingDialog(this);
				dialog.setMessage("");
				dialog.setBackCancelable(false);
				UpdateManager.getInstance().startUpdate(handler, this, dialog, updateInfo, hasApkUrl, hasPatchUrl);
			}
		}
	}

	/**
	 * Clears the reference after dismissing, so a second call does nothing.
	 */
	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 检测首页位置服务状态和工作状态
	 */
	private void checkLocStatus() {
		// Accounts with haschild set skip the location check.
		boolean hasChild = AppHelper.getBoolean2(this, "cuslogin_mydata_data_haschild", false);
		if (hasChild) {
			return;
		}
		if (!LocAlarmHelper.checkMonthChanged(this)) {
			return;
		}

		LocConfig config = ConfigManager.getConfig();
		if (config == null || config.workTimeConfig == null) {
			return;
		}

		// A negative work-time state means outside working hours, so nothing is checked.
		int start = LocAlarmHelper.getWorkTimeState(config.workTimeConfig.workDays, config.workTimeConfig.startTime, config.workTimeConfig.endTime, config.workTimeConfig.offStartTime, config.workTimeConfig.offEndTime);
		if (start < 0) {//未在上班时间
			return;
		}

		Calendar calendar = Calendar.getInstance();
		final int nowHHMM = StringUtils.parseInt(new SimpleDateFormat("HHmm").format(calendar.getTime()), 0);
		// Times are compared as HHmm integers and startTime needs at least four characters: start
		// "0900..." gives 900; at 10:00, 1000 − 900 = 100 still returns, at 10:01 the check goes
		// ahead.
		final int workStartHHMM = StringUtils.parseInt(config.workTimeConfig.startTime.substring(0, 4), 0);

		//上班一小时后才发起检测
		if (nowHHMM <= workStartHHMM || (nowHHMM - workStartHHMM <= 100)) {
			return;
		}

		//保存检测日期
		ConfigManager.saveString(this, new SimpleDateFormat("yyyyMMdd").format(calendar.getTime()), ConfigManager.checkLocStatusKey);

		String token = LoginConfig.getInstance().getToken(this);

		// The status reply arrives at the shared handler.
		LocationStatusRequest request = new LocationStatusRequest(token);
		TrackerRequestThread thread = new TrackerRequestThread(handler, request);
		thread.start();

	}

	/**
	 * Listens for the data-refresh, home-icon-refresh and location-disallowed actions, all
	 * delivered to MainActivityBroadcastReceiver.
	 */
	public void registerBoradcastReceiver() {
		//注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("FRESH_DATA_ICON");//刷新数据
		myIntentFilter.addAction("FRESH_DOUBLE_MENU");//刷新主页图标
		myIntentFilter.addAction("NOTALLOW_LOC");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterBoradcastReceiver() {
		// Exceptions are swallowed because onDestroy calls this even after onCreate returned
		// before registering (the restart path), where unregisterReceiver throws.
		try {
			//注销广播
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}

	}

	/**
	 * Builds the five pager pages in order: 0 shortcut and status page, 1 conversation list, 2
	 * daily reports, 3 more page, 4 reports; loadViewLayout and menuIndex use the same indexes.
	 */
	public void loadAllViewLayout() {
		notRegistIv = (ImageView) findViewById(R.id.cmb_tv_not_regist);
		notRegistIv.setVisibility(View.GONE);
		List<View> views = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View view0 = mInflater.inflate(R.layout.cuslogin_main_shortcut1, null);

		statusbar = (RelativeLayout) view0.findViewById(R.id.id_shortcut1_relay_statusbar);
		statusbar.setOnClickListener(new FragmentOpenClickListener(this));
		ratingBar = (RatingBar) view0.findViewById(R.id.id_shortcut_statusbar_ratbar_dailyscore);
		ratingBar.setIsIndicator(true);
		dailyCountTv = (TextView) view0.findViewById(R.id.id_shortcut_statusbar_tv_dailycount);
		visitNumTv = (TextView) view0.findViewById(R.id.id_shortcut_statusbar_tv_coursenum);
		visitCountTv = (TextView) view0.findViewById(R.id.id_shortcut_statusbar_tv_coursecount);

		newstatusbar = (RelativeLayout) view0.findViewById(R.id.id_shortcut1_relay_newstatusbar);
		newstatusbar.setOnClickListener(new ClickTextClickListener(this));
		progressImg = (ImageView) view0.findViewById(R.id.id_newstatusbar_img_progress);
		positionImg = (ImageView) view0.findViewById(R.id.id_newstatusbar_img_position);
		hintTextTv = (TextView) view0.findViewById(R.id.id_newstatusbar_tv_hinttext);
		clickTextTv = (TextView) view0.findViewById(R.id.id_newstatusbar_tv_click);

		// showmyachieve "false" hides both bars; otherwise banner type "0" shows the achievement
		// bar, "1" the effort bar, and any other value neither.
		if ("false".equals(LoginUtils.getCustomConfig("showmyachieve"))) {//不显示我的业绩
			statusbar.setVisibility(View.GONE);
			newstatusbar.setVisibility(View.GONE);
		} else {//显示我的业绩
			String isHighBoss = LoginConfig.getInstance().getBannerType(this);//是否老板
			if ("0".equals(isHighBoss)) {//非老板显示业绩条
				statusbar.setVisibility(View.VISIBLE);
				newstatusbar.setVisibility(View.GONE);
			} else if ("1".equals(isHighBoss)) {//超级老板显示,努力度条
				statusbar.setVisibility(View.GONE);
				newstatusbar.setVisibility(View.VISIBLE);
			} else {//老板不显示业绩条
				statusbar.setVisibility(View.GONE);
				newstatusbar.setVisibility(View.GONE);
			}
		}

		softforbitRelative = (LinearLayout) view0.findViewById(R.id.id_shortcut1_relay_forbit);
		softforbitTv = (TextView) view0.findViewById(R.id.id_tv_software_forbid_hint);
		gpscancelImg = (ImageView) view0.findViewById(R.id.id_img_software_forbid_next);
		softforbitRelative.setVisibility(View.GONE);
		if (null != softforbitRelative) {
			softforbitRelative.setOnClickListener(new MainCampaignClickListener(this));
		}
		dragReorderGridView = (DragReorderGridView) view0.findViewById(R.id.id_shortcut1_draggable_grid_view_pager);
		// The column count comes from a string resource, 3 if it does not parse.
		dragReorderGridView.setNumColumns(StringUtils.parseInt(getString(R.string.index_numColumns), 3));
		// The adapter wraps item0 as loaded in onCreate; updateShortCut replaces both.
		dragGridViewAdapter = new DragGridAdapter(this, item0);
		dragReorderGridView.setAdapter(dragGridViewAdapter);
		//拖动排序监听
		dragReorderGridView.setDragReorderListener(new ShortcutDragListener(this));
		//item点击监听
		dragReorderGridView.setOnItemClickListener(new ShortcutItemClickListener(this));
		//删除按钮监听
		dragReorderGridView.enableDrag(R.id.id_griditem_img_detele_ll, new ShortcutDeleteListener(this));
		//点击空隙,拖动结束
		view0.findViewById(R.id.id_shortcut1_other_view).setOnClickListener(new DragDoneClickListener(this));

		views.add(view0);
		View view1 = LayoutInflater.from(this).inflate(R.layout.im_search_bar_not_edit, null);
		ChatUtil.prepareChat(null);
		LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.rc_conversationlist, null);

		view1.setOnClickListener(new MessageSearchClickListener(this));

		// The search bar is inserted at index 0 so it sits above the conversation list.
		ll.addView(view1, 0);
		listFragment = listFragment == null ? new ChatListFragment() : listFragment;
		String appkey = this.getApplicationInfo().packageName;

		// Conversation-list URI for this package: only SYSTEM conversations are flagged "true",
		// the other four listed types "false".
		Uri uri = Uri.parse("rong://" + appkey).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
				.build();

		listFragment.setUri(uri);
		views.add(ll);

		//开通IM时加载客户数据
		if ("1".equals(LoginConfig.getInstance().getImEnable(mContext))) {
			CustomerLoader.loadCustomers(mContext, true, false, new RongTokenRefreshListener(this));
		}

		loginDailyLay = new DailyReportHomeView();
		views.add(loginDailyLay.createView(this));

		//下面是更多页面

		moreView = mInflater.inflate(R.layout.index_layout_more, null);
		headIV = (ImageView) moreView.findViewById(R.id.ilm_civ_head_iv);
		nameTV = (TextView) moreView.findViewById(R.id.ilm_tv_name);
		companyTV = (TextView) moreView.findViewById(R.id.ilm_tv_company);
		tvTaste = (TextView) moreView.findViewById(R.id.tvTaste);
		vipIV = (ImageView) moreView.findViewById(R.id.ilm_iv_vip);
		approveStateTV = (TextView) moreView.findViewById(R.id.ilm_tv_approve_state);
		myScoreTv = (TextView) moreView.findViewById(R.id.ilm_tv_scorevalue);
		// The fields above are assigned first, so moreViewInit finds them non-null and fills them
		// from the saved profile.
		moreViewInit();

		RelativeLayout headrlView = (RelativeLayout) moreView.findViewById(R.id.ilm_rl_head_iv);
		headrlView.setOnClickListener(this);
		RelativeLayout layMyscore = (RelativeLayout) moreView.findViewById(R.id.ilm_rlay_myscore);
		layMyscore.setOnClickListener(this);
		LinearLayout layContact = (LinearLayout) moreView.findViewById(R.id.ilm_rlay_contact);
		layContact.setOnClickListener(this);
		View viewTopline = moreView.findViewById(R.id.ilm_view_topline);
		View viewMiddleline = moreView.findViewById(R.id.ilm_view_middleline);

		String showscore = LoginUtils.getCustomConfig("showscore");
		String showcontact = LoginUtils.getCustomConfig("showcontact");

		// Hiding one of score and contact left-aligns the other and shows the arrow; hiding both
		// removes the container, the arrow and the top line.
		if ("false".equals(showscore)) {
			layMyscore.setVisibility(View.GONE);
			viewMiddleline.setVisibility(View.GONE);
			layContact.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			moreView.findViewById(R.id.ilm_iv_container_arrow).setVisibility(View.VISIBLE);
		}
		if ("false".equals(showcontact)) {
			layContact.setVisibility(View.GONE);
			viewMiddleline.setVisibility(View.GONE);
			layMyscore.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			moreView.findViewById(R.id.ilm_iv_container_arrow).setVisibility(View.VISIBLE);
		}
		if ("false".equals(showscore) && "false".equals(showcontact)) {
			moreView.findViewById(R.id.ilm_rlay_container).setVisibility(View.GONE);
			moreView.findViewById(R.id.ilm_iv_container_arrow).setVisibility(View.GONE);
			viewTopline.setVisibility(View.GONE);
		}

		View ivbbstoplineView = moreView.findViewById(R.id.ilm_ll_bbstopline);
		View ivbbsfloorView = moreView.findViewById(R.id.ilm_ll_bbsbottomline);
		View ivauthbottomlineView = moreView.findViewById(R.id.ilm_ll_authbottomline);
		View ivcompbottomlineView = moreView.findViewById(R.id.ilm_ll_compbottomline);
		View ivtrialbottomlineView = moreView.findViewById(R.id.ilm_ll_trialbottomline);
		RelativeLayout layTaste = (RelativeLayout) moreView.findViewById(R.id.ilm_rl_taste);
		String showrecommend = LoginUtils.getCustomConfig("showfunrecommend");
		// The recommend row shows only when the locale is not English and showfunrecommend is
		// "true"; its marker stays while the functionTaste flag is true.
		if (!Locale.ENGLISH.equals(GlobalSettings.locale) && "true".equals(showrecommend)) {
			layTaste.setVisibility(View.VISIBLE);
			ivbbsfloorView.setVisibility(View.VISIBLE);
			layTaste.setOnClickListener(this);

			boolean isFirstTaste = AppHelper.getBoolean2(LoginMainActivity.this, "functionTaste", true);
			if (isFirstTaste) {
				tvTaste.setVisibility(View.VISIBLE);
			} else {
				tvTaste.setVisibility(View.GONE);
			}
		} else {
			layTaste.setVisibility(View.GONE);
			ivbbsfloorView.setVisibility(View.GONE);
		}

		//手机认证
		RelativeLayout authLayout = (RelativeLayout) moreView.findViewById(R.id.ilm_rl_mobile_approve);
		authLayout.setOnClickListener(this);
		if (!"true".equals(LoginUtils.getCustomConfig("showauthmobile"))) {
			ivauthbottomlineView.setVisibility(View.GONE);
			authLayout.setVisibility(View.GONE);
		} else {
			ivauthbottomlineView.setVisibility(View.VISIBLE);
			authLayout.setVisibility(View.VISIBLE);
		}

		RelativeLayout compLayout = (RelativeLayout) moreView.findViewById(R.id.ilm_rl_comp_manager);
		compLayout.setOnClickListener(this);
		if (LoginConfig.getInstance().isEmpManageAllowed()) {//是否显示内部企管
			ivcompbottomlineView.setVisibility(View.VISIBLE);
			compLayout.setVisibility(View.VISIBLE);
		} else {
			ivcompbottomlineView.setVisibility(View.GONE);
			compLayout.setVisibility(View.GONE);
		}

		RelativeLayout triallayLayout = (RelativeLayout) moreView.findViewById(R.id.ilm_rl_trial_change);
		triallayLayout.setOnClickListener(this);
		// Login type "5" shows the industry switch row with the saved industry name.
		if ("5".equals(AppHelper.getString2(LoginMainActivity.this, "_loginType", ""))) {//试用时显示行业切换
			triallayLayout.setVisibility(View.VISIBLE);
			TextView trialTV = (TextView) moreView.findViewById(R.id.ilm_tv_info_trial_change);
			String industryName = AppHelper.getString2(LoginMainActivity.this, "trial_industry_name", "");//行业名称
			trialTV.setText(industryName);
		} else {
			// With the trial row hidden, the bottom divider of the last visible row above it is
			// removed, checking company management, then mobile auth, then the recommend row; if
			// none is visible the top and trial lines go.
			triallayLayout.setVisibility(View.GONE);
			if (ivcompbottomlineView.getVisibility() == View.VISIBLE) {
				ivcompbottomlineView.setVisibility(View.GONE);
			} else if (ivauthbottomlineView.getVisibility() == View.VISIBLE) {
				ivauthbottomlineView.setVisibility(View.GONE);
			} else if (ivbbsfloorView.getVisibility() == View.VISIBLE) {
				ivbbsfloorView.setVisibility(View.GONE);
			} else {
				ivbbstoplineView.setVisibility(View.GONE);
				ivtrialbottomlineView.setVisibility(View.GONE);
			}
		}

		RelativeLayout setLayout = (RelativeLayout) moreView.findViewById(R.id.ilm_rl_sys);
		setLayout.setOnClickListener(this);
		Button exitBtn = (Button) moreView.findViewById(R.id.ilm_btn_exit);
		exitBtn.setOnClickListener(this);
		headIV.setOnClickListener(new HeadPictureClickListener(this));

		views.add(moreView);

		reportsView = new ReportHomeView(this);
		views.add(reportsView.getContentView());

		ViewPagerAdapter adapter = new ViewPagerAdapter(views, this);
		viewPager = (ViewPager) findViewById(R.id.viewpager_screen_layout);
		viewPager.setAdapter(adapter);

		// Opening from a chat moves straight to the conversation page.
		if (isChatActivity) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void addImageClick(View view) {
		// Popup entries are contacts, group chat and, unless showofficeservice is "false", the
		// office service; the click is also reported under menu id "5000".
		ArrayList<String> addList = new ArrayList<String>();
		addList.add(getResources().getString(R.string.im_contactlist));
		addList.add(getResources().getString(R.string.im_group_chat));
		if (!"false".equals(LoginUtils.getCustomConfig("showofficeservice"))) {
			addList.add(getString(R.string.service_365));
		}
		showAddWindow(view, addList);

		//统计 添加聊天
		LoginUtils.reportMenuAccess(LoginMainActivity.this, "5000");
	}

	@Override
	protected void addScanClick(View view) {
		Intent intent = new Intent(this, LoginCaptureActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	protected void openContact(View view) {
		Intent view2 = new Intent(LoginMainActivity.this, DirectoryActivity.class);
		startActivity(view2);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	private void updateALMessageReadStatus() {
		// Marks the admin-helper channel read only when it has stored messages; the two methods
		// below do the same for the secretary and team channels.
		List<ImNoticeMessage> notices = ImNoticeDao.getInstance(mContext).findMessages(ImStrings.managerHelpChatId);
		if (notices != null && notices.size() != 0) {
			ImNoticeDao.getInstance(mContext).setAllRead(true, ImStrings.managerHelpChatId);
		}
	}


	private void updateXMSMessageReadStatus() {
		List<ImNoticeMessage> notices = ImNoticeDao.getInstance(mContext).findMessages(ImStrings.xiaomishuChatId);
		if (notices != null && notices.size() != 0) {
			ImNoticeDao.getInstance(mContext).setAllRead(true, ImStrings.xiaomishuChatId);
		}
	}

	private void updateWQ365MessageReadStatus() {
		List<ImNoticeMessage> notices = ImNoticeDao.getInstance(mContext).findMessages(ImStrings.wq365ChatId);
		if (notices != null && notices.size() != 0) {
			ImNoticeDao.getInstance(mContext).setAllRead(true, ImStrings.wq365ChatId);
		}
	}

	/**
	 * Builds, but does not show, a full-screen popup that ignores outside touches; a cached
	 * lightwall.jpg, if present, is loaded 500 ms later through ImageLoadRunnable with a scaling
	 * transformation.
	 */
	public void showlightWallPop() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lightWallView = inflater.inflate(R.layout.light_wall_pop, null);
		lightWallIV = (ImageView) lightWallView.findViewById(R.id.lwp_iv);

		TextView cyTextView = (TextView) lightWallView.findViewById(R.id.lwp_tv_canyu);
		TextView bcyTextView = (TextView) lightWallView.findViewById(R.id.lwp_tv_bucanyu);

		String sfloderPath = PathConstants.listWallDir;
		String path = sfloderPath + "/lightwall.jpg";
		File fil2e = new File(path);
		if (fil2e.exists()) {
			BitmapScaleTransformation dd = new BitmapScaleTransformation(this, path);
			new Handler().postDelayed(new ImageLoadRunnable(this, path, dd), 500);
		}

		bcyTextView.setOnClickListener(new LightWallImageClickListener(this));

		cyTextView.setOnClickListener(new LightWallClickListener(this));
		lightWallPop = new PopupWindow(lightWallView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lightWallPop.setOutsideTouchable(false);
	}

	/**
	 * 请求活动墙信息
	 */
	final void showLightWall() {
		String token = LoginConfig.getInstance().getToken(this);
		// Screen size, tenant, a device-based client id and the client version form the request;
		// the reply arrives at the handler.
		Map params = new HashMap();
		params.put("params.screenWeight", "" + GlobalSettings.getInstance().getScreenWidth());
		params.put("params.screenHeight", "" + GlobalSettings.getInstance().getScreenHeight());
		params.put("params.tenantId", LoginConfig.getInstance().getPersonTenantId(mContext));
		params.put("params.clientId", "gaeaclient-android-" + GlobalSettings.getInstance().getDeviceId());
		params.put("params.clientVer", GlobalSettings.getInstance().getClientVersion());
		LightWallInfoRequest request = new LightWallInfoRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * Each view is looked up only while still null, so this works during loadAllViewLayout and
	 * also when called earlier, inflating the page itself; approveStateTV is looked up every time.
	 */
	final void moreViewInit() {
		if (null == moreView) {
			moreView = getLayoutInflater().inflate(R.layout.index_layout_more, null);
		}
		if (null == headIV) {
			headIV = (ImageView) moreView.findViewById(R.id.ilm_civ_head_iv);
		}
		if (null == nameTV) {
			nameTV = (TextView) moreView.findViewById(R.id.ilm_tv_name);
		}
		if (null == companyTV) {
			companyTV = (TextView) moreView.findViewById(R.id.ilm_tv_company);
		}
		if (null == vipIV) {
			vipIV = (ImageView) moreView.findViewById(R.id.ilm_iv_vip);
		}
		approveStateTV = (TextView) moreView.findViewById(R.id.ilm_tv_approve_state);
		getPic(headIV);
		String name = AppHelper.getString2(LoginMainActivity.this, "cuslogin_mydata_data_name", "");
		//更多界面显示用户名
		if (LoginConfig.getInstance().isAdmin()) {
			nameTV.setText(ReportTextUtils.highlightKeyword(name + "(" + getString(R.string.administrator) + ")", "(" + getString(R.string.administrator) + ")", Color.parseColor("#ff9008")));
		} else {
			nameTV.setText(name);
		}

		String company = AppHelper.getString2(LoginMainActivity.this, "cuslogin_mydata_data_company", "");
		// Company text is set only when non-empty; an empty value keeps whatever the layout
		// already shows.
		if (null != name && !TextUtils.isEmpty(company)) {
			companyTV.setText(company);
		}
		boolean isVip = AppHelper.getBoolean2(LoginMainActivity.this, "cuslogin_mydata_data_isvip", false);
		vipIV.setBackgroundResource(isVip ? R.drawable.index_more_vip : R.drawable.index_more__not_vip);
		setPhoneBind();
	}

	@Override
	public void loadViewLayout(int index) {
		// Switches pages without animation; page 0 may request achievements and page 1 reloads
		// customer data for private chat.
		viewPager.setCurrentItem(index, false);
		if (index == 0) {
			if (canSendMyAchieInfo == true) {
				sendOneSucMyAchieReq();
			}
		} else if (index == 1) {
			//更新本地私聊数据
			CustomerLoader.loadCustomers(this, false, false, new DataRefreshCallback(this));
		}
	}

	@Override
	protected void dailyRefresh() {
		if (null != loginDailyLay) {
			loginDailyLay.setRefreshing(true);
		}
	}


	@Override
	protected void dailyToAll() {
		if (null != loginDailyLay) {
			loginDailyLay.setCurrentColumn(0);
		}
	}


	@Override
	protected void dailySearch() {
		if (null != loginDailyLay) {
			loginDailyLay.openSearch();
		}
	}


	@Override
	protected void dailyAdd() {
		if (null != loginDailyLay) {
			loginDailyLay.openAddType();
		}
	}

	@Override
	protected void getMyScore() {
		// Skipped entirely when showscore is "false".
		if (!"false".equals(LoginUtils.getCustomConfig("showscore"))) {
			MyInfoRequest request = new MyInfoRequest();
			RequestThread thread = new RequestThread(handler, request);//发起网络请求
			thread.start();
		}
	}

	public void dailyCommentEnd() {
		if (null != loginDailyLay) {
			loginDailyLay.setRefreshing(false);
		}
	}

	public void updateUnreadLabel() {
		// The total unread count arrives later at UnreadCountCallback.
		RongIM.getInstance().getTotalUnreadCount(new UnreadCountCallback(this));
	}

	/**
	 * 访问预置功能后台接口，获取我的业绩信息
	 */
	private void sendMyAchieInfoRequest() {
		MyAchievementInfoRequest request = new MyAchievementInfoRequest(LoginConfig.getInstance().getToken(this));
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 访问预置功能后台接口，获取我的努力度信息
	 */
	private void sendMyWorkhardRequest() {
		MyWorkHardScoreRequest request = new MyWorkHardScoreRequest(LoginConfig.getInstance().getToken(this));
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 查看今天是否成功请求过我的业绩，没有，则再次请求
	 */
	private void sendOneSucMyAchieReq() {
		// The stored value is the day of year of the last successful reply, written by
		// setMyAchieinfo or setMyWorkhardinfo; e.g. saved "45" and today "45" sends nothing, today
		// "46" requests again.
		String oldTime = AppHelper.getString2(LoginMainActivity.this, "login_save_date", "");//保存上次成功时间
		String currentTime = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		if (!currentTime.equals(oldTime)) {//跨天了,重新请求
			String isHighBoss = LoginConfig.getInstance().getBannerType(this);//是否老板
			// Banner type "0" asks for achievements, any other type for the effort score.
			if ("0".equals(isHighBoss)) {//员工我的业绩接口
				sendMyAchieInfoRequest();//发送我的业绩请求
			} else {//老板请求我的努力度
				sendMyWorkhardRequest();//发送我的努力度请求
			}
			// The flag is cleared as soon as the request is sent, before any reply, so no further
			// request goes out until the flag is set again.
			canSendMyAchieInfo = false;
		}
	}

	//更新客户端签到和年度日程签到相关参数
	final void sendExtParamRequest() {
		ClientExtParamRequest request = new ClientExtParamRequest(LoginConfig.getInstance().getToken(this));
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 更新客户端检测信息
	 */
	private void sendClientCheckRequest() {
		ClientCheckRequest request = new ClientCheckRequest(LoginConfig.getInstance().getToken(this));
		RequestThread thread = new RequestThread(handler, request);//发起网络请求
		thread.start();
	}

	//更新所有模块到服务器
	private void sendAllAppRequest() {
		ReportsRequest request = new ReportsRequest();
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * 发送快捷方式修改请求
	 */
	final void sendShortmenuModifyReq() {
		// The body is the shortcut file's text, read from LoginConfig's path at call time.
		SaveShortMenuRequest request = new SaveShortMenuRequest(LoginConfig.getInstance().getToken(this), FileUtil.readText(LoginConfig.getInstance().getShortcutFilePath(this), LoginMainActivity.this));
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	//更新未读消息
	@Override
	public void updateUnreadMessage() {
		String sessionToken = LoginConfig.getInstance().getToken(mContext);
		MessageCountRequest request = new MessageCountRequest(sessionToken);
		SendTask thread = new SendTask(handler, request);
		thread.start();
	}

	@Override
	public void update(Observable observable, Object data) {
		if ("updateUnreadMessage".equals(String.valueOf(data))) {
			updateUnreadMessage();
		} else if ("Rc_updateUnreadLabel".endsWith(String.valueOf(data))) {
			runOnUiThread(new DelayedRefreshRunnable(this));
		} else {
			if ("updateXMSMessageReadStatus".equals(String.valueOf(data))) {
				updateXMSMessageReadStatus();
			}

			if ("updateWQ365MessageReadStatus".equals(String.valueOf(data))) {
				updateWQ365MessageReadStatus();
			}

			if ("updateALMessageReadStatus".equals(String.valueOf(data))) {
				updateALMessageReadStatus();
			}
			refresh();
			updateUnreadLabel();
		}
	}

	private void setPhoneBind() {
		// Inflates the more page if needed, so this can run before loadAllViewLayout.
		if (null == moreView) {
			moreView = getLayoutInflater().inflate(R.layout.index_layout_more, null);
		}
		boolean isAuthed = AppHelper.getBoolean2(LoginMainActivity.this, "cuslogin_mydata_data_mobileBind", false);//手机是否已绑定
		if (approveStateTV == null) {
			approveStateTV = (TextView) moreView.findViewById(R.id.ilm_tv_approve_state);
		}
		approveStateTV.setText(isAuthed ? getString(R.string.cuslogin_authenticated) : getString(R.string.cuslogin_not_authenticated));
		ImageView dotView = (ImageView) moreView.findViewById(R.id.ilm_img_dot);
		if (isAuthed)//未绑定显示小点
		{
			dotView.setVisibility(View.GONE);
		} else {
			dotView.setVisibility(View.VISIBLE);
		}
		// Bound phones use the normal title color, unbound ones red.
		approveStateTV.setTextColor(isAuthed ? getResources().getColor(R.color.index_more_title) : Color.RED);

		boolean isFirstTaste = AppHelper.getBoolean2(LoginMainActivity.this, "functionTaste", true);
		if (isFirstTaste) {
			if (Locale.ENGLISH.equals(GlobalSettings.locale) || !"true".equals(LoginUtils.getCustomConfig("showfunrecommend"))) {
				isFirstTaste = false;
			}
		}
		// The menu marker shows while the phone is unbound or the recommend hint is still pending;
		// e.g. a bound phone with functionTaste true but an English locale hides it.
		notRegistIv.setVisibility(isAuthed && !isFirstTaste ? View.GONE : View.VISIBLE);

	}

	@Override
	protected void hideFunctionTaste() {
		// setPhoneBind then recomputes the menu marker from the saved functionTaste flag.
		tvTaste.setVisibility(View.GONE);
		setPhoneBind();
	}

	/**
	 * 设置我的业绩view
	 *
	 * @param myAchieinfo
	 */
	final void setMyAchieinfo(AchievementInfo myAchieinfo) {
		//设置是否显示我的业绩
		if ("false".equals(LoginUtils.getCustomConfig("showmyachieve"))) {//不显示我的业绩
			// Unlike loadAllViewLayout, a reply here shows the achievement bar whatever the banner
			// type, unless achievements are hidden.
			statusbar.setVisibility(View.GONE);
			newstatusbar.setVisibility(View.GONE);
		} else {
			statusbar.setVisibility(View.VISIBLE);
			newstatusbar.setVisibility(View.GONE);
		}

		ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
		// Saving today's day of year marks success for sendOneSucMyAchieReq; the interval feeds
		// onResume's throttle in minutes.
		list.add(new KeyValueItem("login_save_date", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR))));
		list.add(new KeyValueItem("login_save_interval", myAchieinfo.cycleRefreshTime));//保存请求间隔时间
		AppHelper.saveValues(this, list);


		// yesStar is parsed to a whole-star rating, 0 if it is not a number.
		int lidu = StringUtils.parseInt(myAchieinfo.yesStar, 0);
		ratingBar.setRating(lidu);

		// Empty texts show "--" in gray (77,77,77); filled values use orange for the star rank and
		// blue for yesterday's visits.
		if (!"".equals(myAchieinfo.rankingStar)) {
			dailyCountTv.setText(myAchieinfo.rankingStar);
			dailyCountTv.setTextColor(Color.rgb(255, 132, 33));
		} else {
			dailyCountTv.setText("--");
			dailyCountTv.setTextColor(Color.rgb(77, 77, 77));
		}
		if (!"".equals(myAchieinfo.yesVisited)) {
			visitNumTv.setText(myAchieinfo.yesVisited);
			visitNumTv.setTextColor(Color.rgb(64, 142, 201));
		} else {
			visitNumTv.setText("--");
			visitNumTv.setTextColor(Color.rgb(77, 77, 77));
		}
		if (!"".equals(myAchieinfo.rankingVisited)) {
			visitCountTv.setText(myAchieinfo.rankingVisited);
			visitCountTv.setTextColor(Color.rgb(77, 77, 77));
		} else {
			visitCountTv.setText("--");
			visitCountTv.setTextColor(Color.rgb(77, 77, 77));
		}
	}

	/**
	 * 设置我的努力度view
	 *
	 * @param workhard
	 */
	final void setMyWorkhardinfo(ScoreInfo workhard) {
		if ("false".equals(LoginUtils.getCustomConfig("showmyachieve"))) {//不显示努力度
			statusbar.setVisibility(View.GONE);
			newstatusbar.setVisibility(View.GONE);
		} else {
			statusbar.setVisibility(View.GONE);
			newstatusbar.setVisibility(View.VISIBLE);
		}

		ArrayList<KeyValueItem> list = new ArrayList<KeyValueItem>();
		list.add(new KeyValueItem("login_save_date", String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR))));
		list.add(new KeyValueItem("login_save_interval", workhard.cycleRefreshTime));//保存请求间隔时间
		AppHelper.saveValues(this, list);

		// Scores from 0 to 100 animate the bar, faster for higher scores: below 20 takes 2500 ms,
		// below 40 2000, below 60 1500, 60 to 100 1000, and above 100 2500.
		int workhardScore = workhard.totalScore;
		long duration;
		if (workhardScore >= 0) {
			clickTextTv.setVisibility(View.INVISIBLE);
			if (workhardScore < 20) {
				duration = 2500;
			} else if (workhardScore < 40) {
				duration = 2000;
			} else if (workhardScore < 60) {
				duration = 1500;
			} else if (workhardScore < 80) {
				duration = 1000;
			} else if (workhardScore <= 100) {
				duration = 1000;
			} else {//容错,正常是不走的
				duration = 2500;
			}
			String textSuccess = String.format(getString(R.string.qfd_text_new), "" + workhardScore, "%");
			// Score 0 swaps the percentage text for a period-specific message (periodType 1 or any
			// other) and removes the bar background.
			if (workhard.totalScore == 0) {//努力度等于0
				if (workhard.periodType == 1) {
					textSuccess = getString(R.string.qfd_text6);
				} else {
					textSuccess = getString(R.string.qfd_text7);
				}
				progressImg.setBackgroundResource(0);
			} else {
				progressImg.setBackgroundResource(R.drawable.newstatusbar_progress_bg5);
			}
			hintTextTv.setText(textSuccess);
			// Bar width is the screen width minus 40 dp; e.g. 1080 px at density 3 gives 1080 −
			// 120 = 960, and score 55 gives 960 × 55 / 100 = 528 px.
			int percent = GlobalSettings.screenWidth - StringUtils.dipToPx(40);//整个条件宽度
			paddingleft = percent * workhardScore / 100;
			ValueAnimator animator = ValueAnimator.ofInt(0, paddingleft);
			animator.setDuration(duration);
			animator.addUpdateListener(new ProgressPaddingListener(this));
			animator.setInterpolator(new LinearInterpolator());
			animator.start();
		} else {
			// Negative scores show a tip: -2 has its own text, every other negative the second
			// tip.
			if (workhardScore == -2) {
				hintTextTv.setText(getString(R.string.qfd_tips));
			} else {
				hintTextTv.setText(getString(R.string.qfd_tips2));
			}
			clickTextTv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置说明条数据
	 */
	final void handleSoftInfoShow() {
		// Trial logins never show the bar.
		if ("5".equals(AppHelper.getString2(LoginMainActivity.this, "_loginType", ""))) {//试用不显示任何提醒
			softforbitRelative.setVisibility(View.GONE);
			return;
		}

		gpscancelImg.setImageResource(R.drawable.cuslogin_mainbase_right);//设置右箭头
		// Priority: campaign tip first; then, once a location reply came, location disallowed,
		// receiver disabled, GPS off and phone unbound; before a reply only the phone-binding
		// prompt applies.
		if (isCampaignBar) {//活动情况下
			// The campaign tip is stored per user under "login_light_wall_tip_" plus the user id;
			// an empty tip hides the bar.
			String content = AppHelper.getString2(mContext, "login_light_wall_tip_" + LoginConfig.getInstance().getPersonUserId(mContext), "");
			if (!TextUtils.isEmpty(content)) {
				gpscancelImg.setImageResource(R.drawable.cuslogin_mainbase_right);//设置右箭头
				softforbitTv.setText(content);
				softforbitRelative.setVisibility(View.VISIBLE);
			} else {
				softforbitRelative.setVisibility(View.GONE);
			}
		} else if (isReceiveResult) {
			if (isnotallowloc) {//被后台禁止位置服务
				softforbitTv.setText(getString(R.string.cuslogin_main_notallowlochint));
				softforbitRelative.setVisibility(View.VISIBLE);
			} else if (hasLocTask && !LocationUtils.enableLocTaskReceiver(this)) {
				softforbitTv.setText(String.format(getString(R.string.cuslogin_main_forbithint), getString(R.string.app_name)));
				softforbitRelative.setVisibility(View.VISIBLE);
			} else if (hasLocTask && !LocationUtils.isGpsEnabled(this) && hasGpsHint) {//是否要提示GPS
				softforbitTv.setText(getString(R.string.cuslogin_main_notopengps));
				gpscancelImg.setImageResource(R.drawable.edittext_delete);//设置关闭按钮
				softforbitRelative.setVisibility(View.VISIBLE);//设置提示层
			} else if (!AppHelper.getBoolean2(LoginMainActivity.this, "cuslogin_mydata_data_mobileBind", false)) {//未绑定手机号时显示
				// An unbound phone still hides the bar when showauthmobile is not "true".
				if (!"true".equals(LoginUtils.getCustomConfig("showauthmobile"))) {//手机认证不显示
					softforbitRelative.setVisibility(View.GONE);
					return;
				}
				softforbitTv.setText(getString(R.string.cuslogin_main_phone_certification));
				softforbitRelative.setVisibility(View.VISIBLE);
			} else {
				softforbitRelative.setVisibility(View.GONE);
			}
		} else {
			if (!AppHelper.getBoolean2(LoginMainActivity.this, "cuslogin_mydata_data_mobileBind", false)) {//未绑定手机号时显示
				if (!"true".equals(LoginUtils.getCustomConfig("showauthmobile"))) {//手机认证不显示
					softforbitRelative.setVisibility(View.GONE);
					return;
				}
				softforbitTv.setText(getString(R.string.cuslogin_main_phone_certification));
				softforbitRelative.setVisibility(View.VISIBLE);
			} else {
				softforbitRelative.setVisibility(View.GONE);
			}
		}
	}

	private void saveLocalMessage(String saveXmsMessage) {
		ImNoticeMessage message = new ImNoticeMessage();
		// The message id is the current time text; send and receive times both come from
		// formatTimestamp(0).
		message.setMessageId("" + StringUtils.getTimeText());
		message.setChatId(ImStrings.xiaomishuChatId);
		message.setReadState("0");
		message.setType("1");
		message.setSendTime(StringUtils.formatTimestamp(0));
		message.setReceiveTime(StringUtils.formatTimestamp(0));
		message.setContent(saveXmsMessage);
		message.setUserId(LoginConfig.getInstance().getPersonUserId(LoginMainActivity.this));
		// 保存消息
		ImNoticeGroup item = ImNoticeDao.getInstance(mContext).findGroup(message.getType(), message.getUserId());
		if (item == null) {
			item = new ImNoticeGroup();
			String id;
			String groupName;
			String groupPinyinName;
			if ("2".equals(message.getType())) {
				id = "daibanrenwu_chatid" + message.getUserId();
				groupName = ImStrings.todoLabel;
				groupPinyinName = "daibangongzuo " + "dbgz";
			} else if ("3".equals(message.getType())) {
				id = "tongzhigonggao_chatid" + message.getUserId();
				groupName = ImStrings.noticeLabel;
				groupPinyinName = "tongzhigonggao " + "tzgg";
			} else if ("0".equals(message.getType())) {
				id = "wq365_chatid" + message.getUserId();
				groupName = ImStrings.teamLabel;
				groupPinyinName = "waiqin365tuandui " + "wq365td";
			} else if ("5".equals(message.getType())) {
				id = "managerhelp_chatid" + message.getUserId();//管理助手
				groupName = ImStrings.adminListLabel;
				groupPinyinName = "guanlizhushou " + "glzs";
			} else {
				id = "xiaomishu_chatid" + message.getUserId();
				groupName = ImStrings.sysMsgLabel;
				groupPinyinName = "xiaomishu " + "xms";
			}

			item.setUserId(message.getUserId());
			item.setType(message.getType());
			item.setChatId(id);
			item.setName(groupName);
			item.setPinyinName(groupPinyinName);
		}
		// The unread count rises for new and existing groups alike; the message is saved only when
		// the group save succeeds.
		item.setUnreadCount(item.getUnreadCount() + 1);
		if (ImNoticeDao.getInstance(mContext).saveGroup(item)) {
			// 保存会话成功后保存消息
			ImNoticeDao.getInstance(mContext).saveMessage(message, false);
		}
	}

	final void showLocDialog() {
		// Cancel and help buttons both report to LocCheckDialogClickListener; the dialog is kept
		// in locCheckdialog.
		locCheckdialog = new ConfirmDialog(this, "", getString(R.string.tracker_help_notice), ConfirmDialog.DEFAULT_STYLE, new LocCheckDialogClickListener(this));
		locCheckdialog.setCancelText(getString(R.string.cancel));
		locCheckdialog.setConfirmText(getString(R.string.tracker_help));
		locCheckdialog.show();
	}

	/**
	 * 打开客服会话
	 */
	final void toKeFu() {
		// Opens the customer-service chat with a fixed channel id and request code 109, clearing
		// the kefu_show value first.
		Intent intent = new Intent(this, CustomServiceChatActivity.class);
		intent.putExtra("toChatUsername", "kefuchannelimid_543448");
		intent.putExtra("userId", "kefuchannelimid_543448");
		intent.putExtra("userName", ImStrings.serviceName);
		intent.putExtra("pic_url", "");
		AppHelper.removeValue(this, "kefu_show");
		startActivityForResult(intent, 109);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * 显示添加下拉窗口
	 *
	 * @param view parent view
	 * @param string popuplist
	 */
	private void showAddWindow(View view, ArrayList<String> string) {
		// The popup is built once and reused; its width is four fifths of the screen in English,
		// two fifths otherwise.
		if (addPopupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupview = inflater.inflate(R.layout.cm_add_popup_list, null, true);
			lv_addgroup = (ListView) popupview.findViewById(R.id.cm_addlvPopup);
			if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
				addPopupWindow = new PopupWindow(popupview, GlobalSettings.getInstance().getScreenWidth() / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				addPopupWindow = new PopupWindow(popupview, GlobalSettings.getInstance().getScreenWidth() / 5 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		ChatTypePopupAdapter chatTypePopupAdapter = new ChatTypePopupAdapter(this, string);
		lv_addgroup.setAdapter(chatTypePopupAdapter);

		addPopupWindow.setFocusable(true);
		addPopupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touching outside the popup can dismiss it.
		addPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		//右下角+
		int xoff = -(addPopupWindow.getWidth() - view.getWidth() / 2 - StringUtils.dipToPx(this, 15.0F));
		int yoff = -StringUtils.dipToPx(this, 10.0F);
		addPopupWindow.showAsDropDown(view, xoff, yoff);

		lv_addgroup.setOnItemClickListener(new MenuItemClickListener(this));
		lv_addgroup.setOnTouchListener(new PopupDismissTouchListener(this));

	}

	/**
	 * 拉取token
	 *
	 * @param id
	 */
	final void getrcToken(String id) {
		// The token request carries the session token, target id, name and user id; the reply goes
		// to the handler.
		ChatLoginRequest chatLoginRequest = new ChatLoginRequest(LoginConfig.getInstance().getToken(mContext), id, LoginConfig.getInstance().getPersonName(mContext), LoginConfig.getInstance().getPersonUserId(mContext));
		ChatRequestTask sendTask = new ChatRequestTask(handler, chatLoginRequest);
		sendTask.start();
	}

	/**
	 * 连接融云服务器
	 *
	 * @param token
	 */
	final void loginRongYun(String token) {
		// The connection result goes to RongConnectCallback.
		RongIM.connect(token, new RongConnectCallback(this));//连接融云服务器
	}

	//获取头像
	final void getPic(ImageView imageView) {
		String picurl = AppHelper.getString2(LoginMainActivity.this, "cuslogin_mydata_data_pic", "");
		StringUtils.loadImage(mContext, imageView, picurl);
	}

	public void refresh() {

		System.out.println("================================refresh");
		// Asks ChatListFragment to refresh everything through EventCenter; the println above only
		// writes to the console.
		EventCenter.getInstance().postEvent("reinit_activity", "REFRESH_ALL", ChatListFragment.class);

	}

	/**
	 * 更新shortcut对象
	 */
	public void updateShortCut() {
		if (dragGridViewAdapter != null) {
			item0 = LoginConfig.getInstance().getShortcutItems(this);
			dragGridViewAdapter = new DragGridAdapter(this, item0);
			dragReorderGridView.setAdapter(dragGridViewAdapter);
			// After the rebuild the grid scrolls to its last item.
			dragReorderGridView.setSelection(dragGridViewAdapter.getCount());//移动到尾部
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The conversation fragment is placed on the first window focus; commitAllowingStateLoss
		// avoids the state-loss exception if instance state was already saved.
		if (!isFragmentReplace) {//避免多次调用
			try {
				isFragmentReplace = true;
				FragmentManager fmanager;

				fmanager = getSupportFragmentManager();
				FragmentTransaction ft = fmanager.beginTransaction();
				ft.replace(R.id.conversationlist, listFragment, "rongyunconversationlist");
				ft.commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setReportsViewAlive(boolean isAlive) {
		if (reportsView != null) {
			// On API 21+ in non-legacy mode the view only reinitialises, once, when
			// ExmobiApp.needReinit is set; otherwise it is paused or resumed with the tab.
			if (Build.VERSION.SDK_INT >= 21 && !reportsView.isLegacyMode()) {
				if (isAlive && ExmobiApp.needReinit) {
					ExmobiApp.needReinit = false;
					reportsView.reinit();
				}
			} else if (!isAlive) {
				reportsView.pause();
			} else {
				reportsView.resume();
			}
		}
	}

}
