/*
 * Builds a daily report form from the JSON template carried by the DailyReportModel intent extra,
 * restores any saved draft into it, and submits or re-saves it. onCreate reads the model, and
 * initViews then creates one input view per template item, wires the toolbar (photos, emoji pages,
 * voice panel, mentions, location, send scope) and restores the draft's photos and last-edit time.
 * submit() checks required fields and builds a BlogDraft whose modelValue is a JSON array of
 * label/value pairs. It then either asks for confirmation or hands the draft to submitRecord,
 * which sends it on a background request thread that reports back through the handler. The fields
 * scopeIndex, location, lastInputTime and the item views are read by submit() and saveDraft(), and
 * they are changed by the click and result callbacks.
 */
package com.welmerex.dailyreport;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.BlogDraft;
import com.wellavan.lightapp.dailyreport.model.DailyReportModel;
import com.wellavan.lightapp.dailyreport.model.AttachmentInfo;
import com.wellavan.lightapp.dailyreport.model.KeyValue;
import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogSubmitRequest;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.welmerex.dailyreport.view.DailyMulSelectLabelView;
import com.welmerex.dailyreport.view.DailyMultilineTextView;
import com.welmerex.dailyreport.view.DailySelectLabelView;
import com.welmerex.dailyreport.view.EditableListener;
import com.welmerex.dailyreport.view.TouchListener;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.NetworkUtil;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.voice.VoiceService;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.im.adapter.ExpressionAdapter;
import com.wellavan.lightapp.im.adapter.ViewPagerAdapter;
import com.wellavan.lightapp.im.widget.ExpandGridView;
import com.wellavan.lightapp.kehu.share.model.ContactItem;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.ImageDataChangeListener;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.PicSelectMode;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is the shared listener for every toolbar click, emoji page changes, text edits and
 * touches in the text items, and photo count changes in the image preview.
 */
public class NewDailyTempletActivity extends WqBaseActivity
	implements ViewPager.OnPageChangeListener, View.OnClickListener, EditableListener, TouchListener, ImageDataChangeListener {
	
	/**
	 * Time in milliseconds of the last refresh of the "last edited" hint; onEdited uses it to
	 * refresh at most once every five seconds while typing.
	 */
	private long lastInputTime;
	/**
	 * Time in milliseconds of the last tap on the submit button, used to drop taps that come less
	 * than 2000 ms after the previous one.
	 */
	private long lastSubmitTime;

	TextView rightButton;
	private TextView timeHintView, rangeHintView;
	private LinearLayout itemContainer;

	private RelativeLayout voiceLayout;
	SurfaceView waveView;
	ImageView recordStartView;
	RelativeLayout recordStartLayout;
	TextView recordExplainView;
	private Paint wavePaint;
	DailyReportModel dailyItemInfo;
	ConfirmDialog alertDialog;
	ImagePreview imagePreview;
	SimpleDateFormat timeFormat;
	Calendar calendar;
	TextView positionTextView;
	ImageView positionImageView;
	ImageView delImageView;
	private ImageView cameraImageView, voiceImageView, emojiImageView, atImageView;

	private ViewPager facePager;
	private LinearLayout faceContainer;
	private List facePages, expressions;
	private int currentDot;
	private ImageView[] dotViews;

	LocationInfo location;
	/**
	 * Photo limit passed to the image preview in initViews, so it must be set before initViews
	 * runs.
	 */
	private int maxPhotoCount;
	/**
	 * Number of location attempts so far; its parity picks the provider setup in
	 * startVoiceRecognition.
	 */
	private int toggleCount = 0;
	/**
	 * Send scope chosen on the scope screen, with 0 as the default, 1 and 2 as the other scopes;
	 * it drives the range hint, copyTo and the confirmation in submit().
	 */
	private int scopeIndex = 0;

	List waveLevels = new ArrayList();
	/**
	 * Phase offset fed into the sine in buildWavePath; 360 gives sin(3π) = 0 at x = 0, so the wave
	 * starts on the centre line.
	 */
	int wavePhase = 360;
	Path wavePath = new Path();
	boolean isEditMode = false;
	IntentFilter voiceFilter = new IntentFilter();
	BroadcastReceiver voiceReceiver = new VoiceBroadcastReceiver(this);
	/**
	 * Generated once per activity instance, so every submit from this screen passes the same id to
	 * BlogSubmitRequest.
	 */
	private String uuid = UUID.randomUUID().toString();

	private Handler handler;

	private LocationCallback speechCallback;
	private LocationService voiceRecognizer;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.daily_activity_new_templet);
		ReportTextUtils.activityStack.add(this);

		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		calendar = Calendar.getInstance();

		maxPhotoCount = 9;
		// The model must be read before initViews, because initViews and initInputItems
		// dereference it for the title, the template and the draft keys.
		dailyItemInfo = (DailyReportModel) getIntent().getSerializableExtra("dailyItemInfo");
		initViews();
		initHandler();
		registerVoiceReceiver();
	}

	@Override
	protected void onDestroy() {
		ReportTextUtils.activityStack.remove(this);
		if (voiceRecognizer != null) {
			voiceRecognizer.destroy();
		}
		// Pairs with registerVoiceReceiver in onCreate; the receiver is registered exactly once
		// per instance.
		unregisterReceiver(voiceReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The form is saved as a draft before leaving, so the next visit to the same template
		// restores it.
		saveDraft();
		back();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.cameraImageView: {
				// Each toolbar action counts as an edit and refreshes the "last edited" hint with
				// the current time.
				updateTime();
				voiceLayout.setVisibility(View.GONE);
				faceContainer.setVisibility(View.GONE);
				this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
				this.voiceImageView.setImageResource(R.drawable.daily_voice_selector);
				ReportTextUtils.hideKeyboard(this);
				imagePreview.startPhotoSelection();
			} break;
			case R.id.voiceImageView: {
				updateTime();
				faceContainer.setVisibility(View.GONE);
				this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
				// The first tap opens the voice panel and shows a keyboard icon; a second tap
				// while it is visible closes it and toggles the soft keyboard back.
				if (voiceLayout.getVisibility() != View.VISIBLE) {
					ReportTextUtils.hideKeyboard(NewDailyTempletActivity.this);
					voiceLayout.setVisibility(View.VISIBLE);
					voiceImageView.setImageResource(R.drawable.daily_keyboard_selector);
					break;
				}
				ReportTextUtils.toggleKeyboard(this);
				voiceLayout.setVisibility(View.GONE);
				voiceImageView.setImageResource(R.drawable.daily_voice_selector);
			} break;
			case R.id.atImageView: {
				updateTime();
				faceContainer.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.GONE);
				emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
				voiceImageView.setImageResource(R.drawable.daily_voice_selector);
				Intent intent = new Intent(this, DirectorySelectMultiModeActivity.class);
				SelectOptions params = new SelectOptions();
				params.showRangeItem = true;
				params.rangeItemText = "＠" + getString(R.string.range);
				intent.putExtra("param", params);
				// Request code 20 is matched in onActivityResult, which turns the picked people
				// into mention text.
				startActivityForResult(intent, 20);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
			} break;
			case R.id.newtopbar_tv_right:
				// ignore repeated taps within two seconds
				if (System.currentTimeMillis() - lastSubmitTime < 2000) {
					// The timer is reset even when the tap is dropped, so steady tapping keeps
					// every tap inside the window and none of them submits.
					lastSubmitTime = System.currentTimeMillis();
					break;
				}
				lastSubmitTime = System.currentTimeMillis();
				// The progress dialog stays up until a validation failure or the confirmation
				// dialog in submit() dismisses it.
				showProgressDialog(getString(R.string.data_submiting));
				submit();
				break;
			case R.id.newtopbar_tv_left:
				saveDraft();
				back();
				break;
			case R.id.iv_record_start:
				MobclickAgent.onEvent(this, "daily_voiceinput_templet");
				// The voice input service starts only when a network is available; otherwise
				// checkNetwork shows a dialog instead.
				if (checkNetwork()) {
					Intent intent = new Intent(this, VoiceService.class);
					intent.putExtra("voiceErrorTips", getString(R.string.voiceErrorTips));
					startService(intent);
				}
				break;
			case R.id.emojiImageView: {
				updateTime();
				voiceLayout.setVisibility(View.GONE);
				this.voiceImageView.setImageResource(R.drawable.daily_voice_selector);
				if (faceContainer.getVisibility() != View.VISIBLE) {
					ReportTextUtils.hideKeyboard(this);
					faceContainer.setVisibility(View.VISIBLE);
					this.emojiImageView.setImageResource(R.drawable.daily_keyboard_selector);
					break;
				}
				ReportTextUtils.toggleKeyboard(this);
				faceContainer.setVisibility(View.GONE);
				this.emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
			} break;	
			// Dropping the location sets location to null, so submit() leaves the location fields
			// empty; the position label is enabled again so a tap can retry.
			case R.id.delImageView:
				this.positionTextView.setText(getString(R.string.my_location));
				this.location = null;
				this.delImageView.setVisibility(View.GONE);
				positionTextView.setTextColor(Color.rgb(128, 128, 128));
				this.positionImageView.setImageResource(R.drawable.daily_position_fail);
				positionTextView.setEnabled(true);
				break;
			case R.id.positionTextView:
				// The label is disabled inside onLocationFailed, so further taps are ignored while
				// a location attempt runs.
				onLocationFailed();
				break;
			case R.id.id_relayout_copyto: {
				updateTime();
				// The current scope is passed in so the scope screen can show it; the answer
				// arrives in onActivityResult with result code 40.
				Intent intent = new Intent(this, SendScopeActivity.class);
				intent.putExtra("index", scopeIndex);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (voiceLayout.getVisibility() == View.VISIBLE	|| faceContainer.getVisibility() == View.VISIBLE) {
			// Runs only when the voice or emoji panel was visible when the activity resumed, after
			// a 50 ms delay.
			new Handler().postDelayed(new DailyTempletTaskRunnable(this), 50L);
		}
	}

	@Override
	protected void onActivityResult(int icode, int result, Intent intent) {
		super.onActivityResult(icode, result, intent);
		// Request 20 is the people picker started from the mention button.
		if (icode == 20) {
			if (result == RESULT_OK && intent != null) {
				ArrayList emps = (ArrayList) intent.getSerializableExtra("emps");
				if (emps != null && emps.size() > 0) {
					String temp = "";
					for (int ix = 0; ix < emps.size(); ix++) {
						// Entries whose type is "-1" are inserted by name. All other entries are
						// inserted as "@" plus name, which is the pattern submit() searches
						// for to decide whether to ask for confirmation.
						if (((EmployeeInfo) emps.get(ix)).type != null && "-1".equals(((EmployeeInfo) emps.get(ix)).type)) {
							temp += ((EmployeeInfo) emps.get(ix)).name + " ";
						} else {
							temp += "@" + ((EmployeeInfo) emps.get(ix)).name + " ";
						}
					}
					// The mention text goes into the text item that has input focus; when no text
					// item is focused, the picked names are dropped.
					DailyMultilineTextView fv = getFocusedTextView();
					if (fv != null) {
						fv.appendText(temp);
					}
				}
			}
		} else if (result == 40) {
			// Any request other than 20 that ends with result code 40 carries the new scope under
			// "index", with 0 when it is absent.
			scopeIndex = intent.getIntExtra("index", 0);
			updateRangeHint(scopeIndex);
		}
	}

	@Override
	public void onPageSelected(int pos) {
		setCurrentDot(pos);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onEdited(Editable editable) {
		// Throttles hint refreshes while typing: a keystroke refreshes the hint only when more
		// than 5000 ms have passed since the last refresh.
		if (System.currentTimeMillis() - lastInputTime > 5000) {
			updateTime();
		}
	}

	@Override
	public void onViewTouched(View view, MotionEvent event) {
		// Touching a text item closes the emoji and voice panels so the soft keyboard can take
		// their place.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			faceContainer.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			emojiImageView.setImageResource(R.drawable.daily_emoji_selector);
			voiceImageView.setImageResource(R.drawable.daily_voice_selector);
		}
	}

	@Override
	public void onPhotoCountChanged(int count) {
		if (count > 0) {
			imagePreview.setVisibility(View.VISIBLE);
		} else {
			imagePreview.setVisibility(View.GONE);
		}
	}

	String removeFirst(String s1, String s2) {
		if (s1 != null && s1.length() > 0 && s2.contains(s1)) {
			int idx = s2.indexOf(s1);
			int idx2 = idx + s1.length();
			// When the match starts at index 0, the prefix is empty, so only the tail after the
			// match is returned.
			if (idx > 0) {
				return s2.substring(0, idx) + s2.substring(idx2);
			}
			return s2.substring(idx2);
		}
		return s2;
	}
	
	private void initViews() {
		TextView titleTextView = (TextView) findViewById(R.id.newtopbar_tv_center);
		((TextView) findViewById(R.id.newtopbar_tv_left)).setOnClickListener(this);

		this.rightButton = (TextView) findViewById(R.id.newtopbar_tv_right);
		rightButton.setOnClickListener(this);

		lastInputTime = System.currentTimeMillis();
		timeHintView = (TextView) findViewById(R.id.hintTextView);
		itemContainer = (LinearLayout) findViewById(R.id.id_linelay_container);
		initInputItems();
		
		((RelativeLayout) findViewById(R.id.id_relayout_copyto)).setOnClickListener(this);
		rangeHintView = (TextView) findViewById(R.id.id_tv_fanweihint);
		voiceLayout = (RelativeLayout) findViewById(R.id.rl_record_bg);
		waveView = (SurfaceView) findViewById(R.id.sv_record_wave_line);

		recordStartView = (ImageView) findViewById(R.id.iv_record_start);
		recordStartView.setOnClickListener(this);

		recordStartLayout = (RelativeLayout) findViewById(R.id.rl_bg_record_start);
		voiceLayout.setVisibility(View.GONE);

		recordExplainView = (TextView) findViewById(R.id.iv_record_expain_ok);
		recordExplainView.setText(getString(R.string.label_daily_12));
		wavePaint = new Paint();
		wavePaint.setColor(Color.parseColor("#57AFED"));
		wavePaint.setStrokeWidth(2.0F);
		wavePaint.setStyle(Paint.Style.STROKE);
		imagePreview = (ImagePreview) findViewById(R.id.imagePreview);
		imagePreview.setTitlevisibility(View.GONE);
		imagePreview.setType(2);
		imagePreview.setBottomLineStatus(false);
		imagePreview.setPhotoType(getString(R.string.label_daily_29));
		imagePreview.setMax(maxPhotoCount);
		imagePreview.setPicWidth(DisplayUtils.dipToPx(480));
		imagePreview.setAllowSelect(true);
		imagePreview.setPicSelectMode(PicSelectMode.ALBUM_CAMERA);
		imagePreview.setImagePreviewImageDataChangeListener(this);
		positionTextView = (TextView) findViewById(R.id.positionTextView);
		positionTextView.setMaxWidth(AppConfig.screenWidth - DisplayUtils.dipToPx(90));
		this.positionTextView.setOnClickListener(this);
		this.cameraImageView = (ImageView) findViewById(R.id.cameraImageView);
		this.cameraImageView.setOnClickListener(this);
		this.voiceImageView = (ImageView) findViewById(R.id.voiceImageView);
		this.voiceImageView.setOnClickListener(this);
		this.facePager = (ViewPager) findViewById(R.id.vPager);
		this.expressions = DailySmileUtils.getExpressionRes(90);
		this.facePages = new ArrayList();
		View expressionView1 = createFacePage(1);
		View expressionView2 = createFacePage(2);
		View expressionView3 = createFacePage(3);
		View expressionView4 = createFacePage(4);
		View expressionView5 = createFacePage(5);
		this.facePages.add(expressionView1);
		this.facePages.add(expressionView2);
		this.facePages.add(expressionView3);
		this.facePages.add(expressionView4);
		this.facePages.add(expressionView5);
		this.facePager.setAdapter(new ViewPagerAdapter(this.facePages));
		this.facePager.setOnPageChangeListener(this);
		this.faceContainer = (LinearLayout) findViewById(R.id.ll_face_container);
		this.emojiImageView = (ImageView) findViewById(R.id.emojiImageView);
		this.emojiImageView.setOnClickListener(this);
		this.delImageView = (ImageView) findViewById(R.id.delImageView);
		this.delImageView.setOnClickListener(this);
		positionImageView = (ImageView) findViewById(R.id.positionImageView);
		atImageView = (ImageView) findViewById(R.id.atImageView);
		atImageView.setOnClickListener(this);
		
		// The title depends on the report type: "1", "5" and "6" each have their own label, and
		// any other type keeps the layout's default title.
		if ("1".equals(dailyItemInfo.blogType)) {
			titleTextView.setText(getString(R.string.label_daily_30));
		} else if ("5".equals(dailyItemInfo.blogType)) {
			titleTextView.setText(getString(R.string.label_daily_32));
		} else if ("6".equals(dailyItemInfo.blogType)) {
			titleTextView.setText(getString(R.string.label_daily_34));
		}
		
		updateRangeHint(scopeIndex);
		// The draft attachment record is keyed by template id; its url, type and name hold what
		// saveDraft stored.
		AttachmentInfo draftpic = ReportCache.getInstance(this).getDraftAttachment(dailyItemInfo.modelId);
		if (!TextUtils.isEmpty(draftpic.url)) {
			ArrayList cfl = new ArrayList(2);
			DisplayUtils.split(draftpic.url, '_', cfl);
			// saveDraft stores the url as "viewId_imageDir", so photos are restored only when
			// splitting on '_' yields exactly two parts.
			if (cfl.size() == 2) {
				imagePreview.setCusFormPhoto((String) cfl.get(0), (String) cfl.get(1));
				imagePreview.setSelectAlbumItemStr(draftpic.type);
			}
		}
		
		// The draft's name field holds the last save time in milliseconds, and 0 means no saved
		// time.
		long t = DisplayUtils.parseLong(draftpic.name, 0L);
		if (t == 0) {
			timeHintView.setVisibility(View.INVISIBLE);
		} else {		
			SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			String oldTime = simpleDateformat.format(new Date(t));
			String nowTime = simpleDateformat.format(new Date(System.currentTimeMillis()));
			// The first 10 characters of "yyyy/MM/dd HH:mm" are the date, so the hint shows only
			// for a draft saved today; for example a draft saved at 09:30 today shows "…:09:30"
			// using substring(11).
			if (oldTime.substring(0, 10).equals(nowTime.substring(0, 10))) {
				StringBuilder sb =  new StringBuilder(getString(R.string.label_daily_38) + ":%s");
				timeHintView.setText(String.format(sb.toString(), oldTime.substring(11)));
				timeHintView.setVisibility(View.VISIBLE);
			} else {
				timeHintView.setVisibility(View.INVISIBLE);
			}
		}
		
		initDots();
	}

	private void initDots() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_face_container_ll_dots);
		// One dot per emoji page, taken from the first children of the dot layout, so the layout
		// needs at least five children.
		dotViews = new ImageView[facePages.size()];
		for (int i = 0; i < facePages.size(); i++) {
			dotViews[i] = (ImageView) layout.getChildAt(i);
			dotViews[i].setEnabled(true);
		}
		currentDot = 0;
		// A disabled dot marks the current page; page 0 starts as current.
		dotViews[currentDot].setEnabled(false);
	}

	private View createFacePage(int page) {
		View view = View.inflate(this, R.layout.im_expression_gridview, null);
		ExpandGridView gridView = (ExpandGridView) view.findViewById(R.id.gridview);
		List list = new ArrayList();
		// Each page takes 20 expressions: page 1 gets 0 to 19, and so on up to page 4 with 60 to
		// 79, while page 5 takes everything from index 80 on. The list must therefore hold at
		// least 80 entries.
		if (page == 1) {
			list.addAll(this.expressions.subList(0, 20));
		} else if (page == 2) {
			list.addAll(this.expressions.subList(20, 40));
		} else if (page == 3) {
			list.addAll(this.expressions.subList(40, 60));
		} else if (page == 4) {
			list.addAll(this.expressions.subList(60, 80));
		} else if (page == 5) {
			list.addAll(this.expressions.subList(80, this.expressions.size()));
		}
		// Each page ends with a delete key after its expressions.
		list.add("im_delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gridView.setAdapter(expressionAdapter);
		gridView.setOnItemClickListener(new ExpressionItemClickListener(this, expressionAdapter));
		return view;
	}

	private void setCurrentDot(int position) {
		// Out-of-range positions and the page that is already current are ignored, so the dots
		// change only on a real page change.
		if (position < 0 || position > this.facePages.size() - 1
				|| this.currentDot == position) {
			return;
		}
		this.dotViews[position].setEnabled(false);
		this.dotViews[this.currentDot].setEnabled(true);
		this.currentDot = position;
	}

	private void onLocationFailed() {
		positionTextView.setText(getString(R.string.cm_str_location_position));
		this.delImageView.setVisibility(View.GONE);
		positionTextView.setTextColor(Color.rgb(128, 128, 128));
		this.positionImageView.setImageResource(R.drawable.daily_position_fail);
		// The label is disabled while locating, so taps cannot start a second attempt.
		positionTextView.setEnabled(false);
		startVoiceRecognition();
	}

	private void initHandler() {
		handler = new NewTempletHandler(this);
	}

	private void registerVoiceReceiver() {
		// Listens for the begin, end, error, result and volume broadcasts that the voice input
		// service sends; VoiceBroadcastReceiver handles them.
		voiceFilter.addAction("com.example.wqvoiceplugin.begin_of_speech");
		voiceFilter.addAction("com.example.wqvoiceplugin.end_of_speech");
		voiceFilter.addAction("com.example.wqvoiceplugin.error");
		voiceFilter.addAction("com.example.wqvoiceplugin.parser_result");
		voiceFilter.addAction("com.example.wqvoiceplugin.volume");
		registerReceiver(voiceReceiver, voiceFilter);
	}

	/**
	 * Stops locating on the service created by startVoiceRecognition; it does nothing when no
	 * attempt has been started yet.
	 */
	final void stopVoiceRecognition() {
		if (voiceRecognizer != null) {
			voiceRecognizer.stopLocating();
		}
	}

	private void startVoiceRecognition() {
		// The callback and the location service are created once and reused for later attempts.
		if (speechCallback == null) {
			speechCallback = new LocationCallback(this);
		}
		if (voiceRecognizer == null) {
			voiceRecognizer = new LocationService(speechCallback);
		}
		// alternate the provider on every other attempt
		if (toggleCount % 2 == 0) {
			voiceRecognizer.useBaidu();
		} else {
			voiceRecognizer.useAmapWithBaiduFallback();
		}
		// Each attempt times out after 10000 ms; the result or failure comes back through
		// LocationCallback.
		voiceRecognizer.setTimeoutMillis(10000);
		voiceRecognizer.start(this);
		voiceRecognizer.startLocating();
		toggleCount++;
	}

	public synchronized void drawWaveform(List list) {
		Canvas canvas = this.waveView.getHolder().lockCanvas(
				new Rect(0, 0, this.waveView.getWidth(), this.waveView.getHeight()));
		// lockCanvas returns null when the surface is not ready, and that frame is simply skipped.
		if (canvas != null) {
			// This clears the previous frame before
			// the new path is drawn.
			canvas.drawColor(Color.WHITE);
			buildWavePath(list);
			canvas.drawPath(this.wavePath, wavePaint);
			waveView.getHolder().unlockCanvasAndPost(canvas);
		}
	}

	// sine wave whose amplitude follows the latest volume level
	private void buildWavePath(List volumes) {
		// The volumes list must not be empty, since only its last element is read; the amplitude
		// is weiDu (20) plus that level.
		int lastY = 0;
		int firstY = 0;
		int weiDu = 20;
		int width = waveView.getWidth();
		int height = waveView.getHeight();
		wavePath.reset();
		for (int i = 0; i < width; i++) {
			// The sine argument grows by 0.5·π/120 per pixel, giving one period every 480 px; with
			// height 200 and a level of 10, the y value swings between 70 and 130.
			lastY = (int) ((weiDu + ((Integer)volumes.get(volumes.size() - 1)).intValue())
					* Math.sin((i * 0.5 + wavePhase) * Math.PI / 120.0) + (height / 2));
			if (i == 0) {
				wavePath.moveTo(i, lastY);
				firstY = lastY;
			}
			wavePath.quadTo(i, lastY, i + 1, lastY);
		}
		wavePath.lineTo(10.0f + width, lastY);
		wavePath.lineTo(10.0f + width, height + 10.0f);
		wavePath.lineTo(-10.0f, height + 10.0f);
		wavePath.lineTo(-10.0f, firstY);
		wavePath.close();
	}

	final DailyMultilineTextView getFocusedTextView() {
		// Returns the first text item whose input has focus, scanning the items in template order.
		for (int ix = 0; ix < itemContainer.getChildCount(); ix++) {
			if (itemContainer.getChildAt(ix) instanceof DailyMultilineTextView
					&& ((DailyMultilineTextView) itemContainer.getChildAt(ix)).isInputFocused()) {
				return (DailyMultilineTextView) itemContainer.getChildAt(ix);
			}
		}
		return null;
	}

	private boolean checkNetwork() {
		boolean alreadyfinish = false;
		// Returns true when a network is available; otherwise it shows a single-button notice and
		// returns false.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			alertDialog = new ConfirmDialog(this, "",
					getString(R.string.label_daily_23),
					ConfirmDialog.MODE_SINGLE, new TempletDialogClickListener(this));
			alertDialog.setButtonText(getString(R.string.sales_detail_confirm), R.id.button3);
			alertDialog.setMessageGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
			alertDialog.show();
		} else {
			alreadyfinish = true;
		}
		return alreadyfinish;
	}

	private void initInputItems() {
		// An exception while parsing stops adding further items, and the views already added are
		// kept.
		try {
			JSONArray items = new JSONArray(dailyItemInfo.modelFormat);
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				View childView;
				// "input" values "1", "3" and "4" create a text item, a single-select item and a
				// multi-select item; any other value gets no view.
				if ("1".equals(item.getString("input"))) {
					childView = new DailyMultilineTextView(this, null);
					((DailyMultilineTextView) childView).setHint(getString(R.string.label_daily_44));
					((DailyMultilineTextView) childView).setLabel(item.getString("label"));
					((DailyMultilineTextView) childView).setMustinput(item.getString("required"));
					((DailyMultilineTextView) childView).setCode(item.getString("id"));
					((DailyMultilineTextView) childView).setModel_id(dailyItemInfo.modelId);
					// Draft text is looked up by template id and item id and restored with the
					// cursor placed at its end.
					String content = ReportCache.getInstance(this).getDraftContent(dailyItemInfo.modelId, item.getString("id"));
					if (!TextUtils.isEmpty(content)) {
						((DailyMultilineTextView) childView).setValue(content);
						((DailyMultilineTextView) childView).setSelection(content.length());
					}
					// An input_type of "2" switches the text item to number entry.
					if ("2".equals(item.getString("input_type"))) {
						((DailyMultilineTextView) childView).setNumberType();
					}
					((DailyMultilineTextView) childView).setOnTextChangedListener(this);
					((DailyMultilineTextView) childView).setOnTextTouchListener(this);
					itemContainer.addView(childView);
				} else if ("3".equals(item.getString("input"))) {
					childView = new DailySelectLabelView(this, null);
					((DailySelectLabelView) childView).setLabel(item.getString("label"));
					List selectlst = new ArrayList();
					JSONArray options = item.getJSONArray("option");
					for (int j = 0; j < options.length(); j++) {
						JSONObject option = options.getJSONObject(j);
						SimpleOption sop = new SimpleOption();
						sop.label = option.getString("v");
						// Option keys are their index as text, "0", "1", …, while the label holds
						// the option's "v" value.
						sop.key = "" + j;
						selectlst.add(sop);
					}
					((DailySelectLabelView) childView).setSelectContentList(selectlst);
					((DailySelectLabelView) childView).setMustinput(item.getString("required"));
					((DailySelectLabelView) childView).setCode(item.getString("id"));
					((DailySelectLabelView) childView).setModel_id(dailyItemInfo.modelId);
					String content = ReportCache.getInstance(this).getDraftContent(dailyItemInfo.modelId, item.getString("id"));
					if (!TextUtils.isEmpty(content)) {
						((DailySelectLabelView) childView).setValue(content);
					}
					itemContainer.addView(childView);
				} else if ("4".equals(item.getString("input"))) {
					childView = new DailyMulSelectLabelView(this, null);
					((DailyMulSelectLabelView) childView).setLabel(item.getString("label"));
					List selectlst = new ArrayList();
					JSONArray options = item.getJSONArray("option");
					for (int j = 0; j < options.length(); j++) {
						JSONObject option = options.getJSONObject(j);
						SimpleOption sop = new SimpleOption();
						sop.label = option.getString("v");
						sop.key = "" + j;
						selectlst.add(sop);
					}
					((DailyMulSelectLabelView) childView).setSelectContentList(selectlst);
					((DailyMulSelectLabelView) childView).setMustinput(item.getString("required"));
					((DailyMulSelectLabelView) childView).setCode(item.getString("id"));
					((DailyMulSelectLabelView) childView).setModel_id(dailyItemInfo.modelId);
					String content = ReportCache.getInstance(this).getDraftContent(dailyItemInfo.modelId, item.getString("id"));
					if (!TextUtils.isEmpty(content)) {
						((DailyMulSelectLabelView) childView).setValue(content);
					}
					itemContainer.addView(childView);
				}
			}
		} catch (Exception jsonex) {
		}
	}
	
	private void updateRangeHint(int scope) {
		// Scope 2 and scope 1 each get their own hint and colour; any other value falls back to
		// the grey default hint.
		if (scope == 2) {
			rangeHintView.setText(getString(R.string.label_daily_3));
			rangeHintView.setTextColor(Color.rgb(237, 108, 77));
		} else if (scope == 1) {
			rangeHintView.setText(getString(R.string.label_daily_2));
			rangeHintView.setTextColor(Color.rgb(255, 121, 10));
		} else {
			rangeHintView.setText(getString(R.string.label_daily_1));
			rangeHintView.setTextColor(Color.rgb(128, 128, 128));
		}
	}
	
	private void updateTime() {
		lastInputTime = System.currentTimeMillis();
		// Only the hour and minute are shown, for example "…:14:05".
		String nowTime = new SimpleDateFormat("HH:mm").format(new Date(lastInputTime));
		StringBuilder sb = new StringBuilder(getString(R.string.label_daily_38) + ":%s");
		timeHintView.setText(String.format(sb.toString(), nowTime));
		timeHintView.setVisibility(View.VISIBLE);
	}

	private void submit() {
		BlogDraft reportForm = new BlogDraft();

		//填写的内容
		boolean needservernotice = false;
		JSONArray inputdatas = new JSONArray();
		JSONObject oneinfo = null;

		List contacts = null;
		OrgNode contactsearch = new OrgNode();
		// Contacts of type "-1" are loaded once so that each text value can be checked for an
		// "@name" mention.
		contactsearch.scope = "-1";
		// Contacts of type "-1" are loaded once so that each text value can be checked for an
		// "@name" mention.
		contacts = OfflineDataStore.getInstance(this).listDepts(contactsearch, OfflineDataManager2.SyncScope.ALL);

		try {
			for (int i = 0; i < itemContainer.getChildCount(); i++) {
				View childView = itemContainer.getChildAt(i);
				oneinfo = new JSONObject();
				if (childView instanceof DailyMultilineTextView) {
					// An empty required text item stops the submit with a toast; the progress
					// dialog opened in onClick is dismissed first.
					if (TextUtils.isEmpty(((DailyMultilineTextView) childView).getValue())
							&& ((DailyMultilineTextView) childView).isMustInput()) {
						dismissProgressDialog();
						ToastUtil.show(this, getString(R.string.input) +
								((DailyMultilineTextView) childView).getLabel() + "!");
						return;
					}
					// The scan stops at the first value that contains "@" plus a contact's name,
					// and once a match is found the later text items are not scanned.
					if (!needservernotice && contacts != null && contacts.size() > 0) {
						for (int ix = 0; ix < contacts.size(); ix++) {
							if (((DailyMultilineTextView) childView).getValue().toString()
									.contains("@" + ((OrgNode) contacts.get(ix)).name)) {
								needservernotice = true;
								break;
							}
						}
					}
					oneinfo.put("label", ((DailyMultilineTextView) childView).getLabel());
					oneinfo.put("value", ((DailyMultilineTextView) childView).getValue());
					inputdatas.put(oneinfo);
				} else if (childView instanceof DailySelectLabelView) {
					// For select items only the required check matters; a filled value falls
					// straight through to the JSON entry.
					if (!TextUtils.isEmpty(((DailySelectLabelView) childView).getValue())) {
					} else if (((DailySelectLabelView) childView).isMustInput()) {
						dismissProgressDialog();
						ToastUtil.show(this, getString(R.string.pleaseSelect) +
								((DailySelectLabelView) childView).getLabel() + "!");
						return;
					}
					oneinfo.put("label", ((DailySelectLabelView) childView).getLabel());
					oneinfo.put("value", ((DailySelectLabelView) childView).getValue());
					inputdatas.put(oneinfo);
				} else if (childView instanceof DailyMulSelectLabelView) {
					if (!TextUtils.isEmpty(((DailyMulSelectLabelView) childView).getValue())) {
					} else	if (((DailyMulSelectLabelView) childView).isMustInput()) {
						dismissProgressDialog();
						ToastUtil.show(this, getString(R.string.pleaseSelect) + 
								((DailyMulSelectLabelView) childView).getLabel() + "!");
						return;
					}
					oneinfo.put("label", ((DailyMulSelectLabelView) childView).getLabel());
					oneinfo.put("value", ((DailyMulSelectLabelView) childView).getValue());
					inputdatas.put(oneinfo);
				}
			}
		} catch (Exception jsonex) {
		}
		reportForm.modelId = dailyItemInfo.modelId;
		reportForm.content = "";
		reportForm.modelValue = inputdatas.toString();

		// The scope maps to copyTo: 2 → "0", 1 → "1", and any other scope to an empty string.
		if (scopeIndex == 2) {
			reportForm.copyTo = "0";
		} else if (scopeIndex == 1) {
			reportForm.copyTo = "1";
		} else {
			reportForm.copyTo = "";
		}

		reportForm.blogType = dailyItemInfo.blogType;
		reportForm.blogTypeName = dailyItemInfo.modelName;
		reportForm.terminalType = "2";
		
		if (location != null) {
			// The location is sent as "latitude,longitude" together with its address, and
			// locationType is "1"; with no location these fields stay unset.
			reportForm.locationC = String.format("%s,%s",
					new Object[] {Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())});
			reportForm.locationA = location.getAddress();
			reportForm.locationType = "1";
		}
		
		ArrayList taskPic = new ArrayList();
		if (imagePreview.getImageDir() != null) {
			File cacheNewImage = new File(imagePreview.getImageDir());
			File[] images = cacheNewImage.listFiles();
			for (int ix = 0; images != null && ix < images.length; ++ix) {
				if (!images[ix].isDirectory()) {
					KeyValue pic = new KeyValue();
					pic.key = images[ix].getName();
					// The calendar is created in onCreate and never advanced, so every photo is
					// stamped with the time the screen was opened.
					pic.value = timeFormat.format(calendar.getTime());
					taskPic.add(pic);
				}
			}
		}

		// Scope 2 always asks for confirmation, even without any mention.
		if (!needservernotice) {
			if (scopeIndex == 2) {
				needservernotice = true;
			}
		}

		if (needservernotice) {
			dismissProgressDialog();
			alertDialog = new ConfirmDialog(
					this, "", getString(R.string.label_daily_40),
					ConfirmDialog.MODE_DUAL,
					new TempletSubmitDialogListener(this, reportForm, taskPic));
			alertDialog.show();
		} else {
			submitRecord(reportForm, taskPic);
		}
	}

	final void submitRecord(BlogDraft rf, ArrayList task) {
		// Runs the request off the main thread; the result is posted to the handler created in
		// initHandler.
		BlogSubmitRequest submit = new BlogSubmitRequest(rf, task, uuid);
		new BlogRequestThread(handler, submit).start();
	}

	final void saveDraft() {
		// In edit mode the draft's template data and attachment are deleted instead of saved.
		if (isEditMode) {
			ReportCache.getInstance(this).deleteFormatData(dailyItemInfo.modelId);
			ReportCache.getInstance(this).deleteAttachment(dailyItemInfo.modelId);
		} else {
			// With photos, the url is saved as "viewId_imageDir", the format that initViews splits
			// on '_' to restore them.
			if (imagePreview.getPhotoCount() > 0) {
				ReportCache.getInstance(this).saveDraft(dailyItemInfo.modelId,
						String.format("%s_%s",
								new Object[] {String.valueOf(imagePreview.viewId), imagePreview.getImageDir()}),
						imagePreview.getSelectedAlbumItemsString(), String.valueOf(System.currentTimeMillis()));
			} else {
				boolean isupdate = false;
				// Only text and single-select items are checked; the first non-empty value is
				// enough to mark the draft as updated.
				for (int i = 0; i < itemContainer.getChildCount(); i++) {
					View childView = itemContainer.getChildAt(i);
					if (childView instanceof DailyMultilineTextView) {
						if (!TextUtils.isEmpty(((DailyMultilineTextView) childView).getValue())) {
							isupdate = true;
							break;
						}
					} else if (childView instanceof DailySelectLabelView) {
						if (!TextUtils.isEmpty(((DailySelectLabelView) childView).getValue())) {
							isupdate = true;
							break;
						}
					}
				}
				if (isupdate) {
					// Storing the save time lets initViews show today's "last edited" hint; the
					// empty time in the else branch leaves no time to show.
					ReportCache.getInstance(this).saveDraft(dailyItemInfo.modelId, "", "", String.valueOf(System.currentTimeMillis()));
				} else {
					ReportCache.getInstance(this).saveDraft(dailyItemInfo.modelId, "", "", "");
				}
			}
		}
	}
	
}
