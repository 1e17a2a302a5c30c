/*
 * Runs the screen for writing a new daily report or post: text with emoji, photos, a position,
 * @-mentions, a visibility scope and voice input from a plugin. onCreate must set newType and
 * maxPhotos before initViews, because initViews uses both to pick the title, the hint and the
 * draft key, and to restore any cached draft. Sending goes from onClick through submitReport,
 * which builds a BlogFormData and a picture list, then either asks for confirmation or calls
 * sendReport, whose thread reports back through the handler. Leaving the screen calls saveDraft,
 * and the broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.welmerex.dailyreport;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.cache.CacheDatabase;
import com.welmerex.dailyreport.entity.BlogFormData;
import com.welmerex.dailyreport.entity.DraftContent;
import com.welmerex.dailyreport.entity.PendingPicture;
import com.welmerex.dailyreport.request.RequestThread;
import com.welmerex.dailyreport.net.request.SubmitTask;
import com.welmerex.dailyreport.util.DailySmileUtils;
import com.welmerex.dailyreport.util.ReportTextUtils;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.base.PluginType;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.NetworkUtil;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.ryg.dynamicload.internal.DLIntent;
import com.ryg.dynamicload.internal.DLPluginManager;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.adapter.ExpressionAdapter;
import com.wellavan.lightapp.im.adapter.ViewPagerAdapter;
import com.wellavan.lightapp.im.widget.ExpandGridView;
import com.wellavan.lightapp.kehu.share.model.ContactItem;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.view.ImageDataChangeListener;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.PicSelectMode;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.select.DirectoryParams;
import com.wellavan.compons.location.LocationClient2;
import com.wellavan.compons.location.LocationInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class NewDailyReportActivity extends WqBaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, ImageDataChangeListener {
	/**
	 * When non-null, submitReport adds "latitude,longitude", the address and locationFlag "1" to
	 * the form; the delete icon sets it back to null.
	 */
	LocationInfo locationInfo;
	
	ImagePreview imagePreview;
	
	private ImageView atIcon;
	private TextView scopeHint;
	
	private ImageView cameraIcon;
	ImageView voiceIcon;
	ImageView emojiIcon;
	ImageView deleteIcon;
	ImageView positionIcon;
	
	private ViewPager viewPager;
	private List<String> expressions;
	private List<View> pageViews;
	private ImageView[] dotViews;
	private int currentPage;
	
	EditText commentEdit;
	TextView positionText;
	TextView sendButton;
	LinearLayout emojiContainer;
	private TextView timeHint;
	
	RelativeLayout voiceLayout;
	SurfaceView waveSurface;
	ImageView voiceStartIcon;
	RelativeLayout voiceStartLayout;
	TextView voiceExplainOk;
	private Paint wavePaint;
	
	/**
	 * Set to 9 in onCreate before initViews passes it to imagePreview.setMax, so moving that
	 * assignment after initViews would give the preview a limit of 0.
	 */
	private int maxPhotos;
	/**
	 * Comes from the "newtype" intent extra; it picks the title, hint and draftKey in initViews
	 * and is sent as BlogFormData.type.
	 */
	String newType;
	private long lastSubmitTime;//用于解决快速点击的重复提交问题
	/**
	 * Its parity picks the location mode in toggleVoiceRecognition: even calls use GPS and odd
	 * calls use network, so attempts alternate starting with GPS.
	 */
	private int toggleCount = 0;
	/**
	 * 0, 1 or 2; submitReport maps 2 to visibility "0", 1 to "1" and anything else to "", and
	 * scope 2 always forces the confirmation dialog.
	 */
	private int scopeType = 0;
	ConfirmDialog dialog;
	/**
	 * Created in initHandler after initViews and handed to each RequestThread, so sendReport must
	 * not run before onCreate finishes.
	 */
	private Handler handler;
	SimpleDateFormat dateFormat;
	Calendar calendar;
	
	List<Employee> selectedUsers = new ArrayList<Employee>();
	
	private LocationCallback2 speechListener;
	private LocationClient2 recognizer;
	
	/**
	 * Passed to every SubmitTask built by this instance, so repeated sends from one screen share
	 * one id.
	 */
	private String draftUuid = UUID.randomUUID().toString();// 标识该报告唯一Id
	/**
	 * When true, saveDraft deletes the cached text and pictures under draftKey instead of saving
	 * them.
	 */
	boolean draftSent = false;// 是否已发送，用于判断存入缓存时使用
	/**
	 * Set in initViews to "-1", "-5", "-6" or "-2" according to newType; all cache reads and
	 * writes for the draft use this key.
	 */
	String draftKey="";
	String defaultDraftKey="-1";
	long startTime;
	
	IntentFilter intentFilter = new IntentFilter();
	/**
	 * Registered in onCreate and unregistered in onDestroy; Android throws on unregistering a
	 * receiver that was never registered, so the two calls must stay paired.
	 */
	BroadcastReceiver voiceReceiver = new VoiceInputReceiver(this);
	/**
	 * Phase offset in the wave formula: sin((i*0.5 + wavePhase)*π/120) repeats every 240 units, so
	 * 360 acts like 120, half a period, which flips the sign of the curve.
	 */
	int wavePhase = 360;
	/**
	 * Reused for every frame; buildWavePath resets it first so frames don't pile up.
	 */
	Path wavePath = new Path();
	
	
	/**
	 * Looks up and wires every view, chooses the title, hint, draft key and scope from newType,
	 * then restores the cached text, photos and saved-time hint for that key.
	 */
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.newtopbar_tv_center); 
		
		TextView back = (TextView) findViewById(R.id.newtopbar_tv_left);
		back.setOnClickListener(this);
		sendButton = (TextView) findViewById(R.id.newtopbar_tv_right);
		sendButton.setOnClickListener(this);
		// Starts disabled; onClick disables it again while a send is in progress and re-enables it
		// after the empty-text check fails.
		sendButton.setEnabled(false);
		
		voiceLayout = (RelativeLayout)findViewById(R.id.rl_record_bg);
		waveSurface = (SurfaceView)findViewById(R.id.sv_record_wave_line);
		voiceStartIcon = (ImageView)findViewById(R.id.iv_record_start);
		voiceStartIcon.setOnClickListener(this);
		voiceStartLayout = (RelativeLayout)findViewById(R.id.rl_bg_record_start);
		// Hidden at start; onResume and the voice and emoji buttons read this visibility to know
		// which panel is open.
		voiceLayout.setVisibility(View.GONE);
		voiceExplainOk = (TextView)findViewById(R.id.iv_record_expain_ok);
		voiceExplainOk.setText(getString(R.string.label_daily_12));
		
		wavePaint = new Paint();
		wavePaint.setColor(Color.parseColor("#57AFED"));
		wavePaint.setStrokeWidth(2);
		wavePaint.setStyle(Style.STROKE);
		
		timeHint = (TextView)findViewById(R.id.hintTextView);
		
		commentEdit = (EditText)findViewById(R.id.commentEditText);
		
		startTime = System.currentTimeMillis();
		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
		// Caps the editor at the screen height minus DisplayUtils.scale(420), so it can't push the
		// toolbar and panels off screen.
		commentEdit.setMaxHeight(AppConfig.screenHeight-DisplayUtils.scale(420));
		commentEdit.setOnTouchListener(new CommentTouchListener(this));
		commentEdit.setOnClickListener(new HideEmojiPanelListener(this));
		
		RelativeLayout scopeLayout = (RelativeLayout) findViewById(R.id.id_relayout_copyto);
		scopeLayout.setOnClickListener(this);
		scopeHint = (TextView) findViewById(R.id.id_tv_fanweihint);
		
		imagePreview = (ImagePreview) findViewById(R.id.imagePreview);
		imagePreview.setTitlevisibility(View.GONE);
		imagePreview.setType(2);
		imagePreview.setBottomLineStatus(false);
		imagePreview.setPhotoType(getString(R.string.label_daily_29));
		imagePreview.setMax(maxPhotos);
		imagePreview.setPicWidth(DisplayUtils.scale(480));
		imagePreview.setAllowSelect(true);
		imagePreview.setPicSelectMode(PicSelectMode.ALBUM_CAMERA);
		imagePreview.setImagePreviewImageDataChangeListener(this);
		
		positionText = (TextView) findViewById(R.id.positionTextView);
		positionText.setMaxWidth(AppConfig.screenWidth
				- DisplayUtils.scale(90));
		positionText.setOnClickListener(this);
		
		cameraIcon = (ImageView)findViewById(R.id.cameraImageView);
		cameraIcon.setOnClickListener(this);
		
		voiceIcon = (ImageView)findViewById(R.id.voiceImageView);
		voiceIcon.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// The five pages below take slices of 20 from this list (0–19, 20–39, 40–59, 60–79,
		// 80–end), so with 90 entries the last page holds 10 icons.
		expressions = DailySmileUtils.getExpressionRes(90);
		pageViews = new ArrayList<View>();
		
		// Five pages are built here, and initDots needs at least five dot children in its layout,
		// one per page.
		View nullView1 = createExpressionPage(1);
		View nullView2 = createExpressionPage(2);
		View nullView3 = createExpressionPage(3);
		View nullView4 = createExpressionPage(4);
		View nullView5 = createExpressionPage(5);
		
		pageViews.add(nullView1);
		pageViews.add(nullView2);
		pageViews.add(nullView3);
		pageViews.add(nullView4);
		pageViews.add(nullView5);
		
		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(pageViews);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
		
		emojiContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		
		emojiIcon = (ImageView)findViewById(R.id.emojiImageView);
		emojiIcon.setOnClickListener(this);
		
		deleteIcon = (ImageView)findViewById(R.id.delImageView);
		deleteIcon.setOnClickListener(this);
		
		positionIcon = (ImageView)findViewById(R.id.positionImageView);
		
		atIcon = (ImageView)findViewById(R.id.atImageView);
		atIcon.setOnClickListener(this);
		
		// Types "1", "5" and "6" each get their own title, hint and key and keep scopeType 0. Any
		// other value, null included, goes to the "-2" branch, where a getBlogAll result of "0"
		// gives scope 1 and anything else gives scope 2.
		if ("1".equals(newType) || "5".equals(newType) || "6".equals(newType)) {
			if ("1".equals(newType)) {
				title.setText(getString(R.string.label_daily_30));
				commentEdit.setHint(getString(R.string.label_daily_31));
				draftKey="-1";
				
			} else if ("5".equals(newType)) {
				title.setText(getString(R.string.label_daily_32));
				commentEdit.setHint(getString(R.string.label_daily_33));
				draftKey="-5";
				
			} else if ("6".equals(newType)) {
				title.setText(getString(R.string.label_daily_34));
				commentEdit.setHint(getString(R.string.label_daily_35));
				draftKey="-6";
			} 
			
		} else {
			title.setText(getString(R.string.label_daily_36));
			commentEdit.setHint(getString(R.string.label_daily_37));
			draftKey="-2";
			
			if ("0".equalsIgnoreCase(LoginDataManager.getInstance().getBlogAll(this))) {
				scopeType = 1;
			} else {
				scopeType = 2;
			}
		}
		
		// Cached text is turned back into emoji spans at 0.6 scale, and the cursor is put at the
		// end so typing continues after the draft.
		String draftText = CacheDatabase.getInstance(this).queryModelValue(draftKey,defaultDraftKey);
		if (!TextUtils.isEmpty(draftText)) {
			// 添加笑脸
			Spannable span = (Spannable) DailySmileUtils.getSmiledText(this, draftText, (float) 0.6);
			commentEdit.setText(span);
			
			commentEdit.setSelection(commentEdit.getText().length());
		}
		
		updateScopeHint(scopeType);
		
		// address holds the "viewId_photoDir" string written by saveDraft; photos are restored
		// only when the split on '_' yields exactly two parts.
		DraftContent draftContent = CacheDatabase.getInstance(this).queryModelInfo(draftKey);
		if (!TextUtils.isEmpty(draftContent.address)) {
			List<String> list = new ArrayList<String>(2);
			DisplayUtils.split(draftContent.address, '_', list);
			if (list.size() == 2) {
				imagePreview.setCusFormPhoto(list.get(0), list.get(1));
				imagePreview.setSelectAlbumItemStr(draftContent.remark);
			}
		}
		
		// The phone field is read as a millisecond save time, with 0 as the default, and 0 keeps
		// the hint hidden.
		long n_time = DisplayUtils.parseLong(draftContent.phone,0L);
		
		if (n_time==0) {
			timeHint.setVisibility(View.INVISIBLE);
		} else {
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			String n_time_Str = dateformat.format(new Date(n_time));
			String time= dateformat.format(new Date(System.currentTimeMillis()));
			// The first 10 characters of "yyyy/MM/dd HH:mm" are the date, so the hint shows only
			// for a draft saved today, and substring(11) gives just the "HH:mm" part, for example
			// "08:30".
			if (n_time_Str.substring(0,10).equals(time.substring(0,10))) {
				String timeStr = getString(R.string.label_daily_38)+":%s";
				timeHint.setText(String.format(""+timeStr, n_time_Str.substring(11)));
				timeHint.setVisibility(View.VISIBLE);
			} else {
				timeHint.setVisibility(View.INVISIBLE);
			}
		}
		
		// Must run after pageViews is filled, because it sizes the dot array from it.
		initDots();
	}
	
	// 从source中去掉第一次出现的target
	private String removeFirst(String target, String source) {
		if (target != null && target.length() > 0 && source.contains(target)) {
			int start = source.indexOf(target);
			int end = target.length() + start;
			if (start > 0) {
				source = source.substring(0, start) + source.substring(end);
			} else {
				source = source.substring(end);
			}
		}
		return source;
	}
	
	/**
	 * Runs the upload on a new RequestThread and returns at once; the thread reports back only
	 * through handler.
	 */
	private void sendReport(BlogFormData blogFormData, ArrayList<PendingPicture> pictureList) {
		SubmitTask task = new SubmitTask(blogFormData,pictureList, draftUuid);
		RequestThread reportThread = new RequestThread(handler,task);
		reportThread.start();
	}
	
	private void initHandler() {
		handler = new NewReportHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_activity_new_share);
		
		// Adds this instance to the shared ReportTextUtils.cachedList; onDestroy removes it.
		ReportTextUtils.cachedList.add(this);
		
		// calendar holds the creation instant, and submitReport formats calendar.getTime() with
		// this pattern, so every picture gets the same filePath string.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		calendar = Calendar.getInstance();
		maxPhotos = 9;
		newType = getIntent().getStringExtra("newtype");
		
		// initViews needs maxPhotos and newType set above, and the handler is created afterwards
		// but before any send can happen.
		initViews();
		initHandler();
		registerVoiceReceiver();
	}
	
	/**
	 * Builds one outline point per pixel column. Amplitude is the last volume plus 20 and the
	 * baseline is mid-height; for example, volume 10 gives amplitude 30, and at i=0 with phase 360
	 * sin(3π)=0, so y = height/2. One full wave spans 480 px, and an empty list throws on get(-1).
	 */
	private void buildWavePath(List<Integer> wavesList) {
		int mWidth = waveSurface.getWidth();
        int mHeight = waveSurface.getHeight();
        int nY = 0;
        int firstY = 0;

        wavePath.reset();
        for (int i = 0; i < mWidth; i++) {
            nY = (int) ((wavesList.get(wavesList.size()-1) + 20) * Math.sin((i * 0.5 + wavePhase) * Math.PI / 120) + mHeight / 2);
            if(i==0){
            	wavePath.moveTo(i, nY);
            	firstY = nY;
            }
            wavePath.quadTo(i, nY, i + 1, nY);
        }
        // Runs the outline 10 px past both side edges and 10 px below the bottom before closing,
        // so only the top wave line shows inside the surface.
        wavePath.lineTo(mWidth + 10, nY);
        wavePath.lineTo(mWidth + 10, mHeight + 10);
        wavePath.lineTo(-(10), mHeight + 10);
        wavePath.lineTo(-(10), firstY);
        wavePath.close();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate so the shared list doesn't keep this destroyed
		// activity.
		ReportTextUtils.cachedList.remove(this);
		
		// The client exists only after a location attempt, hence the null check.
		if (recognizer!=null) {
			recognizer.destroy();
		}
		
		unregisterReceiver(voiceReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posts the runnable after 50 ms, only when the voice or emoji panel was left open.
		if (voiceLayout.getVisibility()==View.VISIBLE || emojiContainer.getVisibility()==View.VISIBLE) {
			new Handler().postDelayed(new DailyReportTaskRunnable(this), 50);
		}
	}
	
	/**
	 * Tapping the position text resets it to the grey, disabled "locating" look, then starts a new
	 * attempt; the text stays disabled until the delete icon enables it again.
	 */
	private void onShowLoctionFail() {
		positionText.setText(getString(R.string.cm_str_location_position));
		deleteIcon.setVisibility(View.GONE);
		positionText.setTextColor(Color.rgb(128,128,128));
		positionIcon.setImageResource(R.drawable.daily_position_fail);
		positionText.setEnabled(false);
		toggleVoiceRecognition();
	}
	
	/**
	 * Creates the listener and client on first use and reuses them afterwards. Each call sets the
	 * mode by toggleCount parity, a 10000 ms timeout and this context, then starts the client.
	 */
	private void toggleVoiceRecognition() {
		if (null == speechListener) {
			speechListener = new LocationCallback2(this);
		}

		if (null == recognizer) {
			recognizer = new LocationClient2(speechListener);
		}

		if (toggleCount % 2 == 0) {
			recognizer.setGpsMode();
		} else {
			recognizer.setNetworkMode();
		}

		recognizer.setTimeout(10000);
		recognizer.setContext(this);
		recognizer.start();
		toggleCount++;
	}
	
	/**
	 * Safe to call before any location attempt, because the client is created lazily.
	 */
	final void stopRecognizer() {
		if (null != recognizer) {
			recognizer.stop();
		}
	}
	
	/**
	 * 更新可见范围显示状态
	 */
	private void updateScopeHint(int who) {
		if (who == 2) {
			scopeHint.setText(getString(R.string.label_daily_3));
			scopeHint.setTextColor(Color.rgb(237,108,77));
		} else if (who == 1) {
			scopeHint.setText(getString(R.string.label_daily_2));
			scopeHint.setTextColor(Color.rgb(255,121,10));
		} else {
			scopeHint.setText(getString(R.string.label_daily_1));
			scopeHint.setTextColor(Color.rgb(128,128,128));
		}
	}
	
	@SuppressWarnings("unchecked")
	private View createExpressionPage(int flip) {
		View page = View.inflate(this, R.layout.im_expression_gridview, null);
		ExpandGridView gridview = (ExpandGridView) page.findViewById(R.id.gridview);
		List<String> gridViewItems = new ArrayList<String>();
		if (flip == 1) {
			gridViewItems.addAll(((List<String>) (expressions)).subList(0, 20));
		} else if (flip == 2) {
			gridViewItems.addAll(((List<String>) (expressions)).subList(20, 40));
		} else if (flip == 3) {
			gridViewItems.addAll(((List<String>) (expressions)).subList(40, 60));
		} else if (flip == 4) {
			gridViewItems.addAll(((List<String>) (expressions)).subList(60, 80));
		} else if (flip == 5) {
			gridViewItems.addAll(((List<String>) (expressions)).subList(80, expressions.size()));
		}
		
		// Adds a delete entry at the end of every page, after that page's emoji slice.
		gridViewItems.add("im_delete_expression");//provide delete button for display
		ExpressionAdapter gridViewAdapter = new ExpressionAdapter(this, 1, gridViewItems);
		gridview.setAdapter(gridViewAdapter);
		
		gridview.setOnItemClickListener(new EmojiItemClickListener(this, gridViewAdapter));
		
		return page;
	}
	
	/**
	 * Disables the first dot to mark page 0 as current and enables the rest; the dot layout must
	 * have a child for every page.
	 */
	private void initDots() {
		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.ll_face_container_ll_dots);
		dotViews = new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			dotViews[i] = (ImageView) dotsLayout.getChildAt(i);
			dotViews[i].setEnabled(true);
		}
		
		currentPage = 0;
		dotViews[currentPage].setEnabled(false);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int position) {
		selectDot(position);
	}
	
	private void selectDot(int position) {
		// Ignores out-of-range positions and the page already shown, so dot states stay with
		// exactly one disabled.
		if (position < 0 || position > pageViews.size() - 1 || currentPage == position)
			return;
		
		dotViews[position].setEnabled(false);
		dotViews[currentPage].setEnabled(true);
		
		currentPage = position;
	}
	
	/**
	 * synchronized so that two calls can't rebuild the shared wavePath at once. lockCanvas returns
	 * null until the surface exists, and in that case the frame is skipped.
	 */
	public synchronized void drawWave(List<Integer> wavesList){
		SurfaceHolder holder = waveSurface.getHolder();
		Rect rect = new Rect(0,0,waveSurface.getWidth(),waveSurface.getHeight());
		Canvas mCanvas = holder.lockCanvas(rect);
		if (mCanvas != null) {// 先判断是否已经SURFACE是否创建
			mCanvas.drawColor(Color.WHITE);// 清空画布
			this.buildWavePath(wavesList);
			mCanvas.drawPath(wavePath, wavePaint);
			waveSurface.getHolder().unlockCanvasAndPost(mCanvas);
		}
	}
	
	/**
	 * Listens for five voice plugin actions (begin, end, error, parsed result and volume) on the
	 * receiver created with this activity.
	 */
	private void registerVoiceReceiver() {
		intentFilter
				.addAction("com.example.wqvoiceplugin.begin_of_speech");
		intentFilter.addAction("com.example.wqvoiceplugin.end_of_speech");
		intentFilter.addAction("com.example.wqvoiceplugin.error");
		intentFilter.addAction("com.example.wqvoiceplugin.parser_result");
		intentFilter.addAction("com.example.wqvoiceplugin.volume");

		registerReceiver(voiceReceiver, intentFilter);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==20) {//选择@成员
			if (resultCode==RESULT_OK && data!=null) {
				ArrayList<Employee> users=(ArrayList<Employee>)data.getSerializableExtra("emps");
				if (users!=null && users.size()>0) {
					String emps = "";
					for (int i=0;i<users.size();i++) {
						if (users.get(i).type!=null 
								&& "-1".equals(users.get(i).type)) {
							emps = emps + users.get(i).displayName + " ";
						} else {
							emps = emps + "@" + users.get(i).name + " ";
						}
					}
					commentEdit.append(emps);
				}
			}
			
		} else if (resultCode==40) {// 选择可见范围返回
			scopeType = data.getIntExtra("index", 0);
			updateScopeHint(scopeType);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Saves or clears the draft before leaving, the same as the top-bar back button.
		saveDraft();
		back();
	}
	
	/**
	 * Resets startTime and shows the current HH:mm as the saved-time hint; it writes nothing to
	 * the cache itself.
	 */
	final void showSavedTime() {
		startTime = System.currentTimeMillis();
		SimpleDateFormat dateformat = new SimpleDateFormat("HH:mm");
		String time= dateformat.format(new Date(startTime));
		
		String timeStr = getString(R.string.label_daily_38)+":%s";
		
		timeHint.setText(String.format(""+timeStr, time));
		timeHint.setVisibility(View.VISIBLE);
	}
	
	/**
	 * After a send, removes the cached draft. Otherwise, with photos it stores "viewId_photoDir",
	 * the selected album string and the current time; without photos it stores empty photo data,
	 * plus a time only when the trimmed text is non-empty, so an empty draft reopens with no time
	 * hint.
	 */
	final void saveDraft() {
		if (draftSent) {//删除buffer中的字符串以及多媒体
			CacheDatabase.getInstance(this).deleteFormatData(draftKey);
			CacheDatabase.getInstance(this).deleteModelPictures(draftKey);
		} else {
			if (imagePreview.getPhotoCount() > 0) {//多媒体
				if (!TextUtils.isEmpty(draftKey)) {
					CacheDatabase.getInstance(this).saveModelPictures(draftKey, String.format("%s_%s", String.valueOf(imagePreview.viewId), imagePreview.getPhotoDir()), imagePreview.getSelectedAlbumItemStr(),String.valueOf(System.currentTimeMillis()));
				}
			} else {//内容无图片
				if (!TextUtils.isEmpty(draftKey)) {
					if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
						CacheDatabase.getInstance(this).saveModelPictures(draftKey, "", "", String.valueOf(System.currentTimeMillis()));
					} else {
						CacheDatabase.getInstance(this).saveModelPictures(draftKey, "", "", "");
					}
				}
			}
		}
	}
	
	/**
	 * Shows a single-button dialog and returns false when no network is available, so callers skip
	 * the network work.
	 */
	private boolean checkNetwork() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			dialog = new ConfirmDialog(this, "",
					getString(R.string.label_daily_23),
					ConfirmDialog.MODE_SINGLE, new DismissDialogListener(this));
			dialog.setButtonText(getString(R.string.sales_detail_confirm), R.id.button3);
			dialog.setMessageGravity(Gravity.CENTER);
			dialog.show();
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Copies text, scope, type and location into a form, adds one PendingPicture per plain file
	 * directly in the photo directory, then decides whether to confirm before sending.
	 */
	private void submitReport() {
		BlogFormData blogFormData		= new BlogFormData();
		blogFormData.content		= commentEdit.getText().toString();
		
		if (scopeType == 2) {
			blogFormData.visibility	= "0";
		} else if (scopeType == 1) {
			blogFormData.visibility	= "1";
		} else {
			blogFormData.visibility	= "";
		}
		
		blogFormData.type		= newType;
		blogFormData.source	= "2";
		
		// Latitude and longitude are joined with a comma, and without a location the three
		// location fields stay unset.
		if (locationInfo != null) {
			blogFormData.location	= String.format("%s,%s", locationInfo.getLatitude(),
					locationInfo.getLongitude());
			blogFormData.address	= locationInfo.getAddress();
			blogFormData.locationFlag	= "1";
		}
		
		ArrayList<PendingPicture> pictureList = new ArrayList<PendingPicture>();
		String photoPath = imagePreview.getPhotoDir();
		if (photoPath != null) {
			String picPath = photoPath;
			File fileDic = new File(picPath);
			// listFiles returns null for a missing directory, which the loop condition turns into
			// an empty picture list; subdirectories are skipped, not walked.
			File[] files = fileDic.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (!files[i].isDirectory()) {
					PendingPicture tmpImage = new PendingPicture();
					tmpImage.filePath	= dateFormat.format(calendar.getTime());
					tmpImage.fileName	= files[i].getName();
					pictureList.add(tmpImage);
				}
			}
		}
		
		// Looks up contacts of type "-1" across all sync scopes; if the text contains "@" plus any
		// of their names, the user must confirm first.
		ContactItem search = new ContactItem();
		search.type = "-1";
		ArrayList<ContactItem> foundItems = OfflineDataManager2.getInstance(this).query(search, SyncScope.ALL);
		// 内容中@了查询到的人员或范围为2时,先弹出确认框
		boolean flag = false;
		if (foundItems != null && foundItems.size() > 0) {
			for(int i = 0; i < foundItems.size(); ++i){
				if(blogFormData.content.contains("@" + foundItems.get(i).name)){
					flag = true;
					break;
				}
			}
		}
		
		if (flag || scopeType == 2) {
			// The progress dialog is dismissed before the confirmation appears, and the listener
			// is given the built form and pictures so they don't need rebuilding.
			dismissProgressDialog();
			dialog = new ConfirmDialog(this, "",
					getString(R.string.label_daily_40),
					ConfirmDialog.MODE_DUAL, new SubmitDialogListener(this, blogFormData, pictureList));
			dialog.show();
			
		} else {
			sendReport(blogFormData, pictureList);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.newtopbar_tv_left:
			{
				saveDraft();
				back();
			}
			break;
			case R.id.newtopbar_tv_right:
			{
				// A tap within 2000 ms of the previous one is ignored but still moves the
				// timestamp. Taps at 0, 1500 and 3000 ms: 1500 is blocked (1500 < 2000), and so is
				// 3000, since it is only 1500 after the reset.
				if (System.currentTimeMillis() - lastSubmitTime < 2000) {
					lastSubmitTime = System.currentTimeMillis();
					break;
				}
				lastSubmitTime = System.currentTimeMillis();
				
				showProgressDialog(getString(R.string.data_submiting));
				sendButton.setEnabled(false);
				// Text that is empty after trimming is refused with a toast, and the button is
				// enabled again.
				if ("".equalsIgnoreCase(commentEdit.getText().toString().trim())) {
					dismissProgressDialog();
					ToastUtil.show(this, getString(R.string.label_daily_39));
					sendButton.setEnabled(true);
					
				} else {
					submitReport();
				}
			}
			break;
			
			case R.id.id_relayout_copyto:// 分享范围
			{
				// When there is text, the saved-time hint is refreshed before opening another
				// screen or panel, the same as in the cases below.
				if(commentEdit.getText().length() > 0){
					showSavedTime();
				}
				
				Intent intent = new Intent(this, SendScopeActivity.class);
				intent.putExtra("index", scopeType);
				// Started with request code 0; its result reaches onActivityResult through the
				// resultCode 40 branch.
				startActivityForResult(intent, 0);
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
			
			case R.id.positionTextView:
				// Tapping the position text starts a new location attempt.
				onShowLoctionFail();
			break;
			
			case R.id.emojiImageView: {
					if(commentEdit.getText().length() > 0){
						showSavedTime();
					}
					
					voiceLayout.setVisibility(View.GONE);
					voiceIcon.setImageResource(R.drawable.daily_voice_selector);
					if (emojiContainer.getVisibility()==View.VISIBLE) {//点击笑脸图标,表情布局处于显示状态,则进行隐藏
						ReportTextUtils.toggleKeyboard(this);
						emojiContainer.setVisibility(View.GONE);
						emojiIcon.setImageResource(R.drawable.daily_emoji_selector);
					} else {//点击笑脸图标,表情布局处于隐藏状态,则进行显示
						ReportTextUtils.hideKeyboard(this);
						emojiContainer.setVisibility(View.VISIBLE);
						emojiIcon.setImageResource(R.drawable.daily_keyboard_selector);
					}
				}
				break;
				
			case R.id.delImageView:
				// Clearing locationInfo makes submitReport leave out location, address and
				// locationFlag; the position text becomes tappable again.
				positionText.setText(getString(R.string.my_location));
				locationInfo = null;
				deleteIcon.setVisibility(View.GONE);
				positionText.setTextColor(Color.rgb(128,128,128));
				positionIcon.setImageResource(R.drawable.daily_position_fail);
				positionText.setEnabled(true);
			break;
			
			case R.id.cameraImageView:
				if(commentEdit.getText().length() > 0){
					showSavedTime();
				}
				
				voiceLayout.setVisibility(View.GONE);
				emojiContainer.setVisibility(View.GONE);
				emojiIcon.setImageResource(R.drawable.daily_emoji_selector);
				voiceIcon.setImageResource(R.drawable.daily_voice_selector);
				
				ReportTextUtils.hideKeyboard(this);
				// Both panels are closed and the keyboard hidden before the photo picker opens, so
				// nothing overlaps it.
				imagePreview.takePhoto();
			break;
			
			case R.id.voiceImageView:
				if(commentEdit.getText().length() > 0) {
					showSavedTime();
				}
				
				emojiContainer.setVisibility(View.GONE);
				emojiIcon.setImageResource(R.drawable.daily_emoji_selector);
				// Opening the voice panel hides the keyboard; closing it toggles the keyboard back
				// and restores the voice icon.
				if (voiceLayout.getVisibility()!=View.VISIBLE) {
					ReportTextUtils.hideKeyboard(this);
					voiceLayout.setVisibility(View.VISIBLE);
					voiceIcon.setImageResource(R.drawable.daily_keyboard_selector);
				} else {
					ReportTextUtils.toggleKeyboard(this);
					voiceLayout.setVisibility(View.GONE);
					voiceIcon.setImageResource(R.drawable.daily_voice_selector);
				}
			break;
			
			case R.id.iv_record_start:
				MobclickAgent.onEvent(this, "daily_voiceinput_basic");  
				// The voice plugin service starts only with a network connection; otherwise
				// checkNetwork shows its dialog.
				if(checkNetwork()){
					ExmobiApp.getInstance().initPlugin(PluginType.VOICE);
					DLIntent intent = ExmobiApp.getInstance().getPluginIntent(PluginType.VOICE);
					DLPluginManager.getInstance(this).startPluginService(this, intent);
				}	
			break;
			
			case R.id.atImageView:
				if(commentEdit.getText().length() > 0) {
					showSavedTime();
				}
				
				emojiContainer.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);
				emojiIcon.setImageResource(R.drawable.daily_emoji_selector);
				voiceIcon.setImageResource(R.drawable.daily_voice_selector);
				
				Intent intent2 = new Intent(this,DirectorySelectMultiModeActivity.class);
				DirectoryParams params = new DirectoryParams();
				params.multiSelect			= true;	
				params.title	= "＠"+getString(R.string.range);
				intent2.putExtra("param", params);
				// Request code 20 sends the multi-select result to the mention branch of
				// onActivityResult.
				startActivityForResult(intent2, 20);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
	}
	
	@Override
	public void setPreviewVisible(int count) {
		if (count>0) {
			imagePreview.setVisibility(View.VISIBLE);
		} else {
			imagePreview.setVisibility(View.GONE);
		}
	}
	
}
