/*
 * Hosts a Cordova web page in a screen with a native title bar, a search bar, pickers, popup
 * menus, file-download progress and WeChat sharing, and reports each user choice back to the page
 * through stored CallbackContext objects. onCreate inflates the layout, registers the WeChat API,
 * reads the launching Intent to choose between the title bar and the search bar, then configures
 * the WebView and loads the page with a token header and cookies. Other code posts Messages to
 * mHandler with one of the public codes, so the dialogs and pickers are always created on the UI
 * thread. Each picker, menu or share result goes to the matching callback field, and that field
 * must be set before the event for the page to see it.
 */
package org.apache.cordova;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.h5.photo.WqGetPhoto;
import com.wellavan.lightapp.cockpit.share.SharePopupWindow;
import com.wellavan.lightapp.kehu.wheelview.AddressWheelView;
import com.wellavan.lightapp.order.adapter.OrderPopupAdapter;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.util.ImageCutUtils;
import org.apache.cordova.util.Util;
import org.json.JSONException;
import org.json.JSONObject;

public class WqCordovaActivity extends CordovaActivity implements View.OnClickListener,  IWXAPIEventHandler{

	/**
	 * Public so that code holding this activity can use the same confirm dialog.
	 */
	public ConfirmDialog myAlertDialog; 
	protected ListView lv_group; 
	protected ProgressBar myProgressBar;
	public TextView titleView;
	ImageView centerHelperIV;
	public TextView tempTV;
	protected PopupWindow popupWindow;
	private ListView popSpinnerLV;
	private LoadingDialog progressDialog;
	SlidePopup mAnimPopupWindowL;
	Context mContext;
	private SharePopupWindow mMoreWindow;
	private View viewL;

	public ImageView img_back;
	public ImageView rightImg;
	public TextView rightTV;
	public ImageView firstLinkImg;
	public ImageView secondLinkImg;
	public LinearLayout selectCenterLL;
	public TextView selectTypeTV;
	public ImageView selectTypeIV;
	public View topbar;
	public LinearLayout transparentLL;
	public LinearLayout bottomHorizontalLL;
	public LinearLayout bottomVertaicalLL;
	public LinearLayout searchResetVertaicalLL;
	public LinearLayout searchOkVertaicalLL;
	public Button searchResetHorizontalBtn;
	public Button searchOkHorizontalBtn;
	public Button searchResetVertaicalBtn;
	public Button searchOkVertaicalBtn;
	public View searchMidHorizontalView;
	NoNetView nnv;

	private ImageView searchBackIV;
	EditText searchEditText;
	public DateTimePickerView dateTimePicker;
	private AddressWheelView districtPickerPopView;
	SystemWebView sysWebView;

	private String title = "";
	public String urlParm = "";

	/**
	 * Receives the index of a menu or spinner item, the id of a bottom button, or -1 when back is
	 * pressed while backBind is set.
	 */
	public CallbackContext callbackContextMenu = null;
	/**
	 * Receives the search keyword when the soft keyboard's search key is pressed with non-empty
	 * text.
	 */
	public CallbackContext callbackSearchMenu = null;
	/**
	 * Receives the WeChat share result from onResp as result "1" or "0" plus a readable message.
	 */
	public CallbackContext callbackContextSocial = null;

	/**
	 * Receives an empty object when request 1110 returns, or a flag and data object when request
	 * 1929 returns with RESULT_OK.
	 */
	public CallbackContext callbackRefresh = null;

	/**
	 * Receives the value confirmed in the date picker under the key "result".
	 */
	public CallbackContext callbackContextDateSelect = null;

	/**
	 * Item labels for the top spinner popup; a tap puts the chosen label into the title and
	 * reports its index.
	 */
	public ArrayList<String> spinnerList = new ArrayList<String>();

	/**
	 * Not read in this class, but public so that other code can keep a download callback here.
	 */
	public CallbackContext callbackContextDownloadFile = null;
	public CallbackContext callbackContextDistrictSelect = null;

	/**
	 * Receives the cropped image as path, name and a base64 data URI once the crop activity
	 * returns.
	 */
	public CallbackContext callbackContextClip = null;

	/**
	 * Each map is one title-bar menu entry; MenuPopupAdapter reads the keys "menuName" and
	 * "menuColor".
	 */
	public List<HashMap<String, String>> menuHashList = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> linkHashList = new ArrayList<HashMap<String, String>>();
	public List<HashMap<String, String>> spinnerHashList = new ArrayList<HashMap<String, String>>();
	/**
	 * Index 0 is the OK button and index 1 is the reset button; onClick sends the entry's "id"
	 * value to callbackContextMenu.
	 */
	public List<HashMap<String, String>> bottomMenuHashList = new ArrayList<HashMap<String, String>>();

	/**
	 * When true, the back arrow, the transparent strip, the search back arrow and the hardware
	 * back key report position -1 to the page instead of closing the activity.
	 */
	public boolean backBind = false;
	/**
	 * 0 sets only a default time in the picker; any other value sets a default date and time.
	 */
	public int dateType = 0;

	/**
	 * Percentage of the screen width given to the transparent strip, parsed from the "transparent"
	 * extra; 0 leaves the strip at its layout size.
	 */
	public int transparent = 0;

	/**
	 * Download ids that the shared progress dialog is showing; the value is always 1 and only the
	 * presence of the key matters.
	 */
	public HashMap<String, Integer> downLoadMap = new HashMap<String, Integer>();
	/**
	 * Absolute URL or server-relative path opened when the help icon next to the title is tapped.
	 */
	public String titleBarHelper = "";

	/**
	 * Message codes for mHandler.what; each case in handleMessage matches one of them.
	 */
	public static final int OBSERVER_HELPER = 4657;
	public static final int CALL_INPUT_METHOD = 4658;
	public static final int DATE_PICK = 4659;
	public static final int SHARE_WEBVIEW_CAPTURE = 4660;
	public static final int START_PROGRESS_DAILOG = 4661;
	public static final int STOP_PROGRESS_DAILOG = 4662;
	public static final int TOAST = 4663;
	public static final int MENU_LIST = 4664;
	public static final int SEARCH_BAR = 4665;
	public static final int CLOSE_INPUT_METHOD = 74529;
	public static final int DISTRICT_SELECT = 74561;
	public static final int FILEDOWN_PROGRESS_UPDATE = 74560;
	/**
	 * Size in pixels passed to ImageCutUtils.cropImage for both camera and gallery images.
	 */
	public  int clipWidth = 300;
	public  int clipHight = 200;
	
	private ProgressBar titleBarProgressBar;
	private ProgressBar searchMyProgressBar;
	private View searchTopbar, searchBottomLine;
	ImageView searchClearIV ;
	private Button searchBtn;

	/**
	 * Set from msg.arg1 for a share request; share2weixin then draws the full scrolled page
	 * instead of the visible part, and clears the flag after a full capture.
	 */
	boolean isNeedWholeContent = false;

	/**
	 * Runs on the main looper, so other code can post Messages here to change views from any
	 * thread; a null message or an unknown code does nothing.
	 */
	public Handler mHandler = new Handler() {

		// dialog showing the progress of the running file download
		private ProgressDialog mProgressDialog;

		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;

			switch (msg.what) {
			// One dialog serves every download: it is created only when the id is new and no
			// dialog is showing, so a second download that starts while one is running updates the
			// same bar.
			case FILEDOWN_PROGRESS_UPDATE: {
					Bundle data=msg.getData();
					if(data!=null)
					{
						String id=data.getString("id");
						String progress=data.getString("progress");
						String cancel=data.getString("cancel");
						if(!TextUtils.isEmpty(progress))
						{
							if(!downLoadMap.containsKey(id)
									&& (mProgressDialog == null || !mProgressDialog.isShowing()))
							{
								mProgressDialog=new ProgressDialog(WqCordovaActivity.this);
								mProgressDialog.setMessage("文件下载中");
								mProgressDialog.setIndeterminate(false);
								mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								mProgressDialog.setMax(100);
								mProgressDialog.setProgress(0);
								// Whether the dialog is dismissed by code or cancelled, every
								// tracked id is dropped, so the next progress message for any id
								// opens a new dialog.
								mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

									@Override
									public void onDismiss(
											DialogInterface dialog) {
										downLoadMap.clear();
										dialog.dismiss();
									}
									
								});
								mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

									@Override
									public void onCancel(
											DialogInterface dialog) {
										downLoadMap.clear();
										dialog.dismiss();
									}
									
								});
								// Not cancelable by the back key; it closes only on a cancel flag
								// or when progress reaches 100.
								mProgressDialog.setCancelable(false);
								mProgressDialog.show();
								downLoadMap.put(id, 1);
							}
							
							if (mProgressDialog != null)
							{
								// The "cancel" string becomes true only if it equals "true"
								// ignoring case; null or any other text means false.
								if(Boolean.valueOf(cancel))
								{
									mProgressDialog.dismiss();
									downLoadMap.remove(id);
								}
								mProgressDialog.setProgress(Integer.valueOf(progress));
								// When progress reaches 100 the dialog closes and the id is
								// forgotten; for example, a later update for the same id at 5
								// opens a new dialog.
								if(Integer.valueOf(progress)==100)
								{
									mProgressDialog.dismiss();
									downLoadMap.remove(id);
								}
							}
						}
					}
					break;
				}
			
			// The loading dialog is shown only while the inline progress bar is hidden, so the
			// page never shows both indicators at once.
			case START_PROGRESS_DAILOG:
				if (myProgressBar != null
						&& myProgressBar
								.getVisibility() != View.VISIBLE)
				{
					
					WqCordovaActivity.this.showProgressDialog("");
				}
				break;
			case STOP_PROGRESS_DAILOG:
				if (myProgressBar != null)
				{
					WqCordovaActivity.this.dismissProgressDialog();
				}
				break;
			// Any running loading dialog is closed first so the toast is not covered; a null or
			// empty text does nothing.
			case TOAST:
				if(msg.obj!=null)
				{
					String text=(String)msg.obj;
					if(!TextUtils.isEmpty(text))
					{
						dismissProgressDialog();
						CustomToast.showToast(WqCordovaActivity.this, text, 0);
					}
				}
				break;
			case OBSERVER_HELPER:
				if (msg.obj != null) {
					String url = (String) msg.obj;
					ActivityNavigator
					.startCockpit(
							WqCordovaActivity.this,
							getString(R.string.use_desc), url);
				}

			case CALL_INPUT_METHOD:

				break;

			// Hides the soft keyboard using the WebView's window token.
			case CLOSE_INPUT_METHOD:
			{
            	InputMethodManager inputManager = (InputMethodManager) appView.getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            	if(inputManager!=null)
            		inputManager.hideSoftInputFromWindow(appView.getView().getWindowToken(), 0);
              	break; 
			}

			// Both "keyword" and "type" must be non-empty, otherwise no picker opens.
			case DISTRICT_SELECT:
				if (msg.getData() != null) {
					String keyword = msg
							.getData().getString("keyword");
					String type = msg
							.getData().getString("type");
					if(!TextUtils.isEmpty(keyword) 
							&& !TextUtils.isEmpty(type))
						initAreaSelectPop(keyword, type);
				}
				break;
			
			case DATE_PICK:
				// WqDateSelectUI sends the type and the initial date in a Bundle.
				if (msg.obj instanceof Bundle) {
					dateType = ((Bundle) msg.obj).getInt("dateType");
					msg.obj = ((Bundle) msg.obj).getString("dateInit");
				}
				// The picker is built once and reused, so its confirm listener is replaced on
				// every request.
				if (dateTimePicker == null) {
					dateTimePicker = new DateTimePickerView(
							WqCordovaActivity.this);
				}
				dateTimePicker.setType(dateType);

				Date date;
				// The labelled block allows leaving early with today's date when the trimmed
				// string is empty, without reaching the parser.
				on: if (msg.obj != null) {

					String date_string = (String) msg.obj;
					date_string = StringUtils.dateTrimForPicker(date_string);

					// Drops fractional seconds: a value of the form yyyy-MM-dd HH:mm:ss.SSS is 23
					// characters and is cut at the dot to its first 19.
					if (date_string.length() > 19
							&& date_string.contains(".")) {
						int i = date_string.indexOf(".");
						date_string = date_string.substring(0,
								i);
					}

					if (TextUtils.isEmpty(date_string)) {
						date = new Date();
						break on;
					}

					SimpleDateFormat sdf;
					// A dash selects the full date-time pattern; other strings must be compact
					// yyyyMMdd. Lenient parsing rolls out-of-range fields over instead of
					// rejecting them, and an unparsable string falls back to now.
					if (date_string.contains("-")) {
						sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss",
								Locale.CHINA);
						sdf.setLenient(true);
					} else {
						sdf = new SimpleDateFormat("yyyyMMdd",
								Locale.CHINA);
						sdf.setLenient(true);
					}
					try {
						date = sdf.parse(date_string);
					} catch (ParseException e) {
						date = new Date();
						e.printStackTrace();
					}

				} else {
					date = new Date();
				}

				dateTimePicker
						.setDefaultDateChanged(true);
				dateTimePicker.setType(dateType);
				if (dateType == 0)
					dateTimePicker.setDefaultTime(
							date, false);
				else
					dateTimePicker.setDefaultDateTime(date,
							false);

				// The confirmed text is sent as {"result": data}; without a date callback the
				// selection is dropped.
				dateTimePicker
						.setOnConfirmListener(new DateTimePickerView.OnConfirmListener() {
							@Override
							public void onConfirm(String data) {
								try {
									if (callbackContextDateSelect != null) {
										callbackContextDateSelect
												.success(new JSONObject()
														.put("result",
																data));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				dateTimePicker.show();
				break;

			case SHARE_WEBVIEW_CAPTURE:
				// WqSocial (arg1 1: the whole page) or WqSocialWithUrl (the link in a Bundle)
				isNeedWholeContent = msg.arg1 == 1;
				// A Bundle carries a link to share as a web page; any other obj shares a
				// screenshot of the WebView.
				if (msg.obj instanceof Bundle) {
					Bundle link = (Bundle) msg.obj;
					showMoreWindow(sysWebView, link.getString("url"), link.getString("description"),
							link.getString("title"), link.getString("imagePath"));
				} else {
					showMoreWindow(sysWebView);
				}
				break;

			case MENU_LIST:
				if (msg.getData().containsKey("menuList")) {
					// the page's title bar (WqTitleBar)
					new UiHandler(WqCordovaActivity.this).handleMessage(msg);
					break;
				}
				// The popup opens under the right title-bar icon only if there are menu entries;
				// an empty list makes this message do nothing.
				View view = WqCordovaActivity.this
						.findViewById(R.id.wqh5_img_right);
				if (!menuHashList.isEmpty()) {
					view = WqCordovaActivity.this
							.findViewById(R.id.wqh5_img_right);
					showAddWindow(view);
				}
				break;
				
			case SEARCH_BAR:
				if (topbar != null) {
					// msg.obj must hold a Boolean. True, or any device below Honeycomb, shows the
					// search bar; false shows the title bar only when a title is set.
					if((boolean) msg.obj == true || (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)){
						searchTopbar.setVisibility(View.VISIBLE);
						topbar.setVisibility(View.GONE);
						searchBottomLine.setVisibility(View.VISIBLE);
						// The WebView's loading indicator is switched to the bar of whichever
						// header is visible, so progress shows in the right place.
						myProgressBar = searchMyProgressBar; 
						sysWebView.setMyProgressBar(myProgressBar);
					}else{
						searchTopbar.setVisibility(View.GONE);
						searchBottomLine.setVisibility(View.GONE);
						topbar.setVisibility(TextUtils.isEmpty(titleView.getText()) ? View.GONE : View.VISIBLE);
						
						myProgressBar = titleBarProgressBar;
						
						sysWebView.setMyProgressBar(myProgressBar);
																
					}

				}
				break;
			}
		};
	};

	/**
	 * Builds the top sliding spinner over spinnerList, with type marked as the selected item; the
	 * popup is not shown here.
	 */
	final void initPopupwindow(String type) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewL = inflater.inflate(R.layout.order_popup_list, null);
		popSpinnerLV = (ListView) viewL
				.findViewById(R.id.order_lvPopup);

		OrderPopupAdapter orderPopupAdapter = new OrderPopupAdapter(
				this, spinnerList);
		orderPopupAdapter.setSelectedItem(type);
		popSpinnerLV.setAdapter(orderPopupAdapter);

		popSpinnerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped label becomes the title and its index is reported, so the title and
				// the page stay in step.
				titleView.setText(spinnerList.get(position));
				mAnimPopupWindowL.dismiss();
				try {

					if (callbackContextMenu != null)
						callbackContextMenu
								.success(new JSONObject().put(
										"position", position));

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

		// Passing -1 for both sizes asks SlidePopup for its full-size layout and a slide-in from
		// the top.
		mAnimPopupWindowL = new SlidePopup(mContext, viewL,
				-1, -1, SlidePopup.AnimType.TYPE_TOP);

		mAnimPopupWindowL
				.setStatusListener(new SlidePopup.StatusListener() {

					@Override
					public void onShow() {


					}

					@Override
					public void onDismiss() {


					}
				});
	}

	/**
	 * initView runs first because everything below writes to views it looks up.
	 */
	private void getIntentInit() {
		initView();

		Intent intent = getIntent();
		// The "url" extra is the page to load; loadPage reads urlParm later.
		urlParm = intent.getStringExtra("url");
		Log.e("onCreate", urlParm);
		title = intent.getStringExtra("title");
        // The title bar is shown only when a title is passed.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            topbar.setVisibility(View.VISIBLE);
        } else
            topbar.setVisibility(View.GONE);
        
		String titleType = intent.getStringExtra("titleType");
        // The titleType "searchBar" shows the search header, with an optional "hint" extra as
        // placeholder text; any other value keeps the title-bar layout.
        if (!TextUtils.isEmpty(titleType) && "searchBar".equals(titleType) ) {
            searchTopbar.setVisibility(View.VISIBLE);
            topbar.setVisibility(View.GONE);
            myProgressBar = searchMyProgressBar;        	
            sysWebView.setMyProgressBar(myProgressBar);
            
            String hint = getIntent().getStringExtra("hint");
            if (!TextUtils.isEmpty(hint))
            	searchEditText.setHint(hint);
        } else{
            searchTopbar.setVisibility(View.GONE);

            myProgressBar = titleBarProgressBar; 
        	sysWebView.setMyProgressBar(myProgressBar);
           
        }



		// A missing or non-numeric value means 0.
		String transparentStr = intent
				.getStringExtra("transparent");
		if (!TextUtils.isEmpty(transparentStr)) {
			try {
				transparent = Integer.parseInt(transparentStr);
			} catch (NumberFormatException e) {
				transparent = 0;
			}
		} else
			transparent = 0;

		// Width is computed as screen width / 100 * percent in integer steps; for example, a width
		// of 1080 and 50 give 10 * 50 = 500 pixels.
		if (transparent != 0) {
			int width = GlobalSettings.screenWidth;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					width / 100 * transparent,
					LinearLayout.LayoutParams.MATCH_PARENT);
			transparentLL.setLayoutParams(lp);
		}
	}

	/**
	 * Looks up every view in wqh5_layout_main and creates the Cordova web view; setContentView
	 * must already have run.
	 */
	private void initView() {

		topbar = findViewById(R.id.wqh5_topbar);
		img_back = (ImageView) topbar
				.findViewById(R.id.wqh5_img_left);
		titleView = (TextView) topbar
				.findViewById(R.id.wqh5_title_center);
		centerHelperIV= (ImageView) topbar
		.findViewById(R.id.wqh5_title_center_helper);
		centerHelperIV.setOnClickListener(this);
		rightImg = (ImageView) topbar
				.findViewById(R.id.wqh5_img_right);
		rightTV = (TextView) topbar
				.findViewById(R.id.wqh5_tv_right);
		tempTV = (TextView) topbar
				.findViewById(R.id.wqh5_tv_temp);
		firstLinkImg = (ImageView) topbar
				.findViewById(R.id.wqh5_img_link_first);
		secondLinkImg = (ImageView) topbar
				.findViewById(R.id.wqh5_img_link_second);
		selectCenterLL = (LinearLayout) topbar
				.findViewById(R.id.wqh5_title_select_center);
		selectTypeTV = (TextView) topbar
				.findViewById(R.id.wqh5_tv_select_type);
		selectTypeIV = (ImageView) topbar
				.findViewById(R.id.wqh5_iv_select_type);

		sysWebView = (SystemWebView) findViewById(R.id.wqh5_webview);
		// Wraps the layout's SystemWebView in the Cordova engine and gives it the plugin entries
		// and preferences, so pages can reach plugins.
		appView = new CordovaWebViewImpl(new SystemWebViewEngine(sysWebView));
		appView.init(this.cordovaInterface, this.pluginEntries,this.preferences);
		// titleBarProgressBar below uses the same id, so both fields start out pointing at the
		// title-bar bar.
		myProgressBar = (ProgressBar) findViewById(R.id.wqh5_myProgressBar);

		img_back.setOnClickListener(this);

		transparentLL = (LinearLayout) findViewById(R.id.wqh5_ll_transparent);

		bottomHorizontalLL = (LinearLayout) findViewById(R.id.wqh5_ll_bottom_horizontal);
		bottomVertaicalLL = (LinearLayout) findViewById(R.id.wqh5_ll_bottom_vertaical);
		searchResetVertaicalLL = (LinearLayout) findViewById(R.id.wqh5_search_reset_vertaical_ll);
		searchOkVertaicalLL = (LinearLayout) findViewById(R.id.wqh5_search_ok_vertaical_ll);
		searchResetHorizontalBtn = (Button) findViewById(R.id.wqh5_search_reset_btn_horizontal);
		searchOkHorizontalBtn = (Button) findViewById(R.id.wqh5_search_ok_btn_horizontal);
		searchResetVertaicalBtn = (Button) findViewById(R.id.wqh5_search_reset_btn_vertaical);
		searchOkVertaicalBtn = (Button) findViewById(R.id.wqh5_search_ok_btn_vertaical);
		searchMidHorizontalView = findViewById(R.id.wqh5_serch_view_horizontal);
		nnv = (NoNetView) findViewById(R.id.wqh5_view_no_net);

		transparentLL.setOnClickListener(this);

		searchTopbar = findViewById(R.id.wqh5_search_topbar);
		searchBackIV = (ImageView) findViewById(R.id.wqh5_search_img_left);
		searchBackIV.setOnClickListener(this);
		
		searchEditText = (EditText) findViewById(R.id.wqh5_search_et_searchtext);
		searchBtn = (Button) findViewById(R.id.wqh5_search_btn_cancel);
		searchBtn.setOnClickListener(this);
		
        searchClearIV = (ImageView)findViewById(R.id.wqh5_search_iv_ivClear);
        searchClearIV.setOnClickListener(this);
		
		searchBottomLine = (View) findViewById(R.id.wqh5_search_bottom_line);
		
		titleBarProgressBar =(ProgressBar)findViewById(R.id.wqh5_myProgressBar);
		searchMyProgressBar = (ProgressBar) findViewById(R.id.wqh5_search_myProgressBar);
		
		// Only the keyboard's search action is handled; an empty keyword returns false, so the
		// editor keeps its default behaviour and nothing is sent.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{        
					String searchKeyword = v.getText().toString();
					if (TextUtils.isEmpty(searchKeyword)) {
						return false;
					}
					try {
						JSONObject param = new JSONObject();
						// searchBar 3 marks this as a keyword submission to the page.
						param.put("searchBar", 3);
						param.put("keyword", searchKeyword);
						if (callbackSearchMenu != null)
							callbackSearchMenu.success(param);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							searchEditText.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		
		searchEditText.addTextChangedListener(new TextWatcher(){           
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {                            
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {                            
			}
			
			@Override
			public void afterTextChanged(Editable s) {    
			
				// Restarting input after each edit refreshes the keyboard's view of the field's
				// text.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.restartInput(searchEditText);
			}
		});
	}

/**
 * Configures the WebView and loads urlParm; the search or title setup and urlParm must already be
 * in place.
 */
final void loadPage() {
		WebSettings settings = sysWebView.getSettings();

		String ua = settings.getUserAgentString();
		// The app version and token are added to the user agent only once, so reloading does not
		// make the string grow.
		if(!ua.contains("WqAppVersion")){
			StringBuilder sb = new StringBuilder(ua);
			sb.append(" WqAppVersion/")
					.append(GlobalSettings.getInstance().getSoftVersion())				
					.append(" WqAc/")
					.append(LoginConfig.getInstance().getToken(this));			
			settings.setUserAgentString(sb.toString());
		}
				
		
		settings.setSupportZoom(false);
		settings.setDisplayZoomControls(false);
		settings.setBuiltInZoomControls(false);
		settings.setDisplayZoomControls(false);

		settings.setJavaScriptEnabled(true);

		if (Build.VERSION.SDK_INT >= 16) {
			settings.setAllowUniversalAccessFromFileURLs(false);
		}

		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Remote debugging of page content is enabled only when the app is debuggable.
		if (Build.VERSION.SDK_INT >= 19 && LoginUtils.isDebuggable(this.getApplicationContext())) {
			SystemWebView.setWebContentsDebuggingEnabled(true);
		}

		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);

		settings.setUseWideViewPort(true);
		settings.setDefaultTextEncodingName("utf-8");

		// The login token is sent as the "auth-code" header on the first request; the same token
		// is also in the user agent.
		HashMap<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("auth-code",
				LoginConfig.getInstance().getToken(this));
		
		// Cookies are written before loadUrl so that the first request already carries them.
		synCookies(urlParm);

		loadUrl(urlParm, extraHeaders);

	}



	/**
	 * Shows the title-bar menu built from menuHashList below parent, offset by two dimension
	 * resources.
	 */
	final void showAddWindow(View parent) {

		// The window and its list are built once; later calls reuse them.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater
					.inflate(R.layout.cm_add_popup_list, null, true);
			lv_group = (ListView) view
					.findViewById(R.id.cm_addlvPopup);
			// Width is two fifths of the screen in integer steps; for example, 1080 / 5 * 2 = 432
			// pixels.
			popupWindow = new PopupWindow(view, (GlobalSettings
					.getInstance().getScreenWidth() / 5 * 2),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A new adapter on every show makes the list reflect the current menuHashList.
		MenuPopupAdapter menuPopupAdapter = new MenuPopupAdapter(mContext);
		lv_group.setAdapter(menuPopupAdapter);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable is set along with focus and outside touches so that a tap outside
		// the popup closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(
				parent,
				(int) mContext.getResources().getDimension(
						R.dimen.h5_cordova_right_topbar_pop),
				(int) mContext.getResources().getDimension(
						R.dimen.h5_cordova_top_topbar_pop));

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup closes before the index of the tapped item is sent to
				// callbackContextMenu.
				popupWindow.dismiss();
				try {
					if (callbackContextMenu != null)
						callbackContextMenu
								.success(new JSONObject().put(
										"position", position));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		lv_group.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

	}

	/**
	 * Opens the share panel for a screenshot; the panel is created once and kept.
	 */
	final void showMoreWindow(View parent) {
		if (mMoreWindow == null) {
			mMoreWindow = new SharePopupWindow(this);
			mMoreWindow.updateSize();
		}
		mMoreWindow.show(parent, 100);
	}

	/**
	 * Opens the share panel with a link, text, title and image so that the web-page share path is
	 * used.
	 */
	final void showMoreWindow(View view, String shareUrl,
			String shareContent, String shareTitle, String shareImageUrl) {
		if (mMoreWindow == null) {
			mMoreWindow = new SharePopupWindow(this);
			mMoreWindow.updateSize();
		}

		mMoreWindow.setShareUrl(shareUrl);
		mMoreWindow.setShareContent(shareContent);
		mMoreWindow.setShareTitle(shareTitle);
		mMoreWindow.setShareImageUrl(shareImageUrl);

		mMoreWindow.show(view, 100);
	}

	

	/**
	 * The dialog is dropped after dismissal, so the next showProgressDialog makes a new one.
	 */
	@Override
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The error code is logged, and then the WebView is replaced by the no-network view on the UI
	 * thread, since this may be called from another thread.
	 */
	@Override
	public void displayError(int error_code) {
		FileLog.writeErrorLog("Cordova加载页面失败" + error_code);
		this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (nnv != null) {
						nnv.setVisibility(View.VISIBLE);
						sysWebView.setVisibility(View.GONE);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Resolves a content URI to its file path through the media store's DATA column, reading the
	 * first row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public ExecutorService getThreadPool() {
		return cordovaInterface.getThreadPool();
	}

	/**
	 * The address wheel is created once; type sets its levels and keyword its starting selection.
	 */
	public void initAreaSelectPop(String keyword, String type) {
		if (districtPickerPopView == null)
			districtPickerPopView = new AddressWheelView(
					mContext);
		districtPickerPopView.setType(type);
		districtPickerPopView.setDefaultValue(keyword,
				false);
		// Only type "4" adds the street level.
		if ("4".equals(type))
			districtPickerPopView.setShowStreet(true);
		else
			districtPickerPopView.setShowStreet(false);
		districtPickerPopView
				.setOnConfirmListener(new AddressWheelView.OnAddressConfirmListener() {
					@Override
					public void onConfirm(String data) {
						try {
							if (callbackContextDistrictSelect != null) {
								callbackContextDistrictSelect
										.success(new JSONObject()
												.put("result",
														data));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		districtPickerPopView.show();
	}

	/**
	 * Maps the WeChat response code to "1" only for success and "0" for cancel, denial or anything
	 * else, with a matching localized message.
	 */
	@Override
	public void onResp(BaseResp resp) {
		String result,message;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result="1";
			message=getString(R.string.share_success);
			
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result="0";
			message=getString(R.string.share_cancle);
			
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result="0";
			message=getString(R.string.share_refuse);
			break;
		default:
			result="0";
			message=getString(R.string.unknown_error);
			break;
		}
		try {
		
			if (callbackContextSocial != null) {
				callbackContextSocial
						.success(new JSONObject()
								.put("result",result).put("message",message));
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request 1110 is handled whatever the result code; every other request needs RESULT_OK.
		if(resultCode==RESULT_OK ||( requestCode == 1110 )){
			switch (requestCode) {
			case 1110:

				try {
					if (callbackRefresh != null) {
						callbackRefresh.success(new JSONObject());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				break;
			// The page gets flag true and the returned "CORDOVA_ACTIVITY_FINISH" extra, which may
			// be null.
			case 1929:
				try {
					if (callbackRefresh != null && intent!=null) {
						String intentType=intent.getStringExtra("CORDOVA_ACTIVITY_FINISH");
						callbackRefresh.success(new JSONObject().put("flag", true).put("data", intentType));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// photo taken with the camera
			case ImageCutUtils.REQUEST_CAMERA:
			try {
				// The camera wrote to the URI kept in ImageCutUtils, and that URI is handed to the
				// crop step at clipWidth × clipHight.
				if(ImageCutUtils.imageUriFromCamera!=null){
					String realPath=getRealPathFromURI(ImageCutUtils.imageUriFromCamera);
					 BitmapFactory.Options opts = new BitmapFactory.Options();
				        Bitmap src = BitmapFactory.decodeFile(realPath, opts);
				        ByteArrayOutputStream output = new ByteArrayOutputStream();
				        src.compress(Bitmap.CompressFormat.JPEG, 100, output);
					
					ImageCutUtils.cropImage(this, ImageCutUtils.imageUriFromCamera, clipWidth, clipHight);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}
				break;
			// image picked from the device
			case ImageCutUtils.REQUEST_LOCAL:
				try {
					if (intent != null && intent.getData() != null) {
						
						ImageCutUtils.cropImage(this,  intent.getData(), clipWidth, clipHight);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// cropped image is ready
			case ImageCutUtils.REQUEST_CROP:
			// The crop step leaves its output path in ImageCutUtils.imagePath; the page is told
			// only when one is set.
			if(!TextUtils.isEmpty(ImageCutUtils.imagePath)){
				callRequestOK();
			}
				
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Sends the cropped file to callbackContextClip; nothing is sent when the callback is unset or
	 * the file does not exist.
	 */
	private void callRequestOK() {

		try {

			String imagePath = ImageCutUtils.imagePath;
			if (callbackContextClip != null) {
				JSONObject JsonObj = null;
				File imgFile = new File(imagePath);
				if (imgFile.exists()) {
					try {
						JsonObj = new JSONObject();
						JsonObj.put("src", imagePath);
						JsonObj.put("name", imgFile.getName());
						// id is always -1 for a cropped image.
						JsonObj.put("id", -1);

						// The path is given as a PNG data URI holding the base64 file content.
						JsonObj.put("path", "data:image/png;base64," + WqGetPhoto.encodeImageBase64(imagePath));

						callbackContextClip.success(JsonObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * Handles taps on the back controls, search controls, bottom buttons and title help icon;
	 * views without a case are ignored.
	 */
	@Override
	public void onClick(View v) {

		Map<String, String> map_menu;
		switch (v.getId()) {
		case R.id.wqh5_img_left:
		case R.id.wqh5_ll_transparent:
		case R.id.wqh5_search_img_left:

			// With backBind set the page decides what back means; otherwise the activity closes
			// with a slide-out animation.
			if (backBind) {
				if (callbackContextMenu != null) {
					try {
						callbackContextMenu
								.success(new JSONObject().put(
										"position", -1));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}

			break;
		// The search bar's cancel button always closes the activity, whatever backBind is.
		case R.id.wqh5_search_btn_cancel:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
			
		case R.id.wqh5_search_iv_ivClear:
			searchEditText.setText("");
			break;
		case R.id.wqh5_search_ok_btn_horizontal:
		case R.id.wqh5_search_ok_btn_vertaical:
			map_menu = bottomMenuHashList.get(0);
			if (callbackContextMenu != null) {
				try {
					callbackContextMenu
							.success(new JSONObject().put(
									"position", map_menu
											.get("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.wqh5_search_reset_btn_horizontal:
		case R.id.wqh5_search_reset_btn_vertaical:
			map_menu = bottomMenuHashList.get(1);
			if (callbackContextMenu != null) {
				try {
					callbackContextMenu
							.success(new JSONObject().put(
									"position", map_menu
											.get("id")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
			
		// Adds the current time in milliseconds as t so each open gets a new URL; for example,
		// "help.html" becomes base URL + "help.html?t=…", and "a?x=1" gets "&t=…".
		case R.id.wqh5_title_center_helper:
			String url="";
			if(titleBarHelper.startsWith("http://")||
					titleBarHelper.startsWith("https://"))
			{
				if(titleBarHelper.contains("?"))
				{
					url=titleBarHelper+"&t="+new Date().getTime();
				}
				else
				{
					url=titleBarHelper+"?t="+new Date().getTime();
				}
			}
			else
			{
				// relative helper paths are resolved against the server base url
				if(titleBarHelper.contains("?"))
				{
					url=GlobalSettings.getBaseUrl()
							+titleBarHelper+"&t="+new Date().getTime();
				}
				else
				{
					url=GlobalSettings.getBaseUrl()
							+titleBarHelper+"?t="+new Date().getTime();
				}
				
			}
			ActivityNavigator.startCockpit(
					WqCordovaActivity.this,
					getString(R.string.use_desc), url);

			break;
		}

	}

	
	/**
	 * The layout must be set before getIntentInit looks up views, and loadPage needs the views and
	 * urlParm that getIntentInit sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("onCreate", "" + new Date().getTime());
		// Must run before setContentView, since the title feature can only be requested before
		// content is added.
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.wqh5_layout_main);

		mContext = this;
		
		// The WeChat API is created and registered with the app key before any share or
		// handleIntent call uses api.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.key_weixin), true);
		api.registerApp(getString(R.string.key_weixin));

		this.getIntentInit();
		sysWebView.setHorizontalScrollBarEnabled(false);
		sysWebView.setVerticalScrollBarEnabled(false);
		Log.e("onCreate", "" + new Date().getTime());
		loadPage();
		
		// Lets the WeChat SDK deliver a request or response carried by the launch Intent to onReq
		// or onResp.
		api.handleIntent(getIntent(), this);
	}

	/**
	 * With backBind set, the back key is reported to the page as position -1 and consumed; other
	 * keys and the unbound back key go to CordovaActivity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean onKeyDownflag;
		Log.e(TAG,"keycode == > "+keyCode);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG, "KeyEvent.KEYCODE_BACK ");
			if (backBind) {
				Log.e(TAG,"backBind == > true");
				try {
					callbackContextMenu.success(new JSONObject()
							.put("position", -1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				onKeyDownflag = true;
			} else {
				Log.e(TAG,"backBind == > false");
				onKeyDownflag = super.onKeyDown(keyCode, event);
			}
		} else {
			Log.e(TAG,"backBind == > KeyEvent.XXX");
			onKeyDownflag = super.onKeyDown(keyCode, event);
		}
		return onKeyDownflag;
	}

	/**
	 * Hides the soft keyboard when the activity goes to the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(sysWebView.getWindowToken(), 0);
		}

	}

	@Override
	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		// An empty message keeps whatever text the dialog already shows.
		if(!TextUtils.isEmpty(message))
			progressDialog.setMessage(message);
		progressDialog.show(false);
	}

	/**
	 * Hides the inline progress bar if it is visible.
	 */
	@Override
	public void onSpinner() {
		if (null != myProgressBar && myProgressBar.getVisibility() == View.VISIBLE) {
			myProgressBar.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Writes the cookies in GlobalSettings.appHost, separated by ';', for url, each with Path=/.
	 * The x-token cookie is replaced by the current token when there is one, and added when the
	 * list has none.
	 */
	public void synCookies(String url)
	{
		CookieSyncManager.createInstance(sysWebView.getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		ArrayList<String> headerList=new ArrayList<String>();
		boolean havx = false;
		StringUtils.splitToList( GlobalSettings.getInstance().appHost,
				';', headerList );
		FileLog.writeErrorLog("token cordova url:" + url);
		String xToken=LoginConfig.getInstance().getZkToken(this);
		for (int i = 0; i < headerList.size(); i++) {
			String header = headerList.get(i);
			// the stored x-token cookie is replaced by the current token when there is one
			if(header.startsWith("x-token=")){
				if(!StringUtils.isEmpty(xToken)){
					header=String.format("x-token=%s",xToken);
					FileLog.writeErrorLog("token cordova after");
				}else{
					FileLog.writeErrorLog("token cordova noreplace");				
				}
				// Marks that the list held an x-token entry, even if it was kept as stored, so no
				// second one is added below.
				havx = true;
			}
			cookieManager.setCookie(url, header+";"+"Path=/");
		}
		if(!havx){
			String header=String.format("x-token=%s",xToken);
			cookieManager.setCookie(url, header+";"+"Path=/");
			FileLog.writeErrorLog("token cordova add");
		}
		// Flushes the cookie store so that the WebView's next request sees the new values.
		CookieSyncManager.getInstance().sync();
		
	}
	
	/**
	 * Adapter over the outer menuHashList, so it always shows the activity's current menu entries
	 * and needs no list of its own.
	 */
	public class MenuPopupAdapter extends BaseAdapter {
		class ViewHolder {
			TextView groupItem;
			LinearLayout cm_popupItem_ll ;
		}

		private Context context;

		public MenuPopupAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return menuHashList.size();
		}

		@Override
		public Object getItem(int position) {
			return menuHashList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuPopupAdapter.ViewHolder holder = null;
			// Row views are reused through a ViewHolder stored as the tag, so each row is inflated
			// once.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cm_popup_item_addview, null);
				holder = new MenuPopupAdapter.ViewHolder();
				convertView.setTag(holder);

				holder.groupItem = (TextView) convertView
						.findViewById(R.id.cm_popupItem);
				holder.cm_popupItem_ll = (LinearLayout) convertView
						.findViewById(R.id.cm_popupItem_ll);

			} else {
				holder = (MenuPopupAdapter.ViewHolder) convertView.getTag();
			}
			HashMap<String, String> item = menuHashList.get(position);

			String menuName = "";

			if (item.containsKey("menuName")) {
				menuName = item.get("menuName");
			}

			holder.groupItem.setText(menuName);
			
			// A colour that Color.parseColor rejects is caught and the text keeps its current
			// colour.
			if(item.containsKey("menuColor"))
			{
				String menuColor= item.get("menuColor");
				if(!TextUtils.isEmpty(menuColor))
				{
					try{
						holder.groupItem.setTextColor(Color.parseColor(menuColor));
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				
			}
			
		
			return convertView;
		}

	}

	/**
	 * Requests from WeChat are ignored; only responses in onResp are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}
	
	
	IWXAPI api;
	private Bitmap bmp;
	
	/**
	 * Thumbnail width in pixels for every share; the height keeps the aspect ratio of the captured
	 * image.
	 */
	private static final int THUMB_SIZE = 100;
	/**
	 * Shares a screenshot of the WebView as an image to the WeChat scene given by flag; a toast is
	 * shown if WeChat is missing or the capture fails.
	 */
	public void share2weixin(int flag) {
			
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
			return;
		}
		int height=0;
		// A full capture draws the whole scaled page; for example, scale 2.0 and a content height
		// of 1500 give a bitmap 3000 pixels tall at the view's width.
		if(isNeedWholeContent){
			 height = (int) (sysWebView.getScale() * sysWebView
					.getContentHeight());

			bmp = Bitmap.createBitmap(sysWebView.getWidth(), height,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			sysWebView.draw(c);
		}else{
			bmp = Util.captureWebView(sysWebView); 
		}		
		if (bmp != null) {
			WXImageObject imgObj = new WXImageObject(bmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			Bitmap thumbBmp;
			if(isNeedWholeContent){
				 // Keeps the page's aspect ratio; for example, a height of 3000 and a width of
				 // 1080 give a thumbnail height of 100 * 3000 / 1080 = 277.
				 int mheight = THUMB_SIZE * height/sysWebView.getWidth();   
				  
				 thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, mheight, true);
				isNeedWholeContent = false;
			}else{
				 // Uses the screen's aspect ratio; for example, a 1080 × 1920 screen gives 1920 *
				 // 100 / 1080 = 177.
				 thumbBmp = Bitmap.createScaledBitmap(bmp,  THUMB_SIZE, 
						 GlobalSettings.screenHeight * THUMB_SIZE / GlobalSettings.screenWidth, true);
			}
			
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The time suffix makes each transaction id different.
			req.transaction = "img" + System.currentTimeMillis();
			req.message = msg;
			req.scene = flag;
			api.sendReq(req);
		}else{
			Toast.makeText(this, getString(R.string.share_error_2), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Shares a link as a WeChat web-page message with an optional title and description, on a new
	 * thread; the thumbnail is the app's share icon at 100 × 100.
	 */
	public void share2weixinUrl(int flag, String shareUrl,
			String shareContent, String shareTitle, String shareImageUrl){
		if (!api.isWXAppInstalled()) {
			CustomToast.showToast(this, getString(R.string.share_error), 0);
			return;
		}

		
		new Thread(){
			public void run() {
				WXMediaMessage msg = new WXMediaMessage();
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = shareUrl;
				msg.mediaObject = webpage;
				if(!TextUtils.isEmpty(shareContent)){
					msg.description = shareContent;
				}
				if(!TextUtils.isEmpty(shareTitle)){
					msg.title = shareTitle;
				}
				
				// The icon is decoded here on the worker thread; if decoding returns null, the
				// message is sent without a thumbnail.
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.cordova_share_icon);
				if (thumb != null) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				req.scene = flag;

				api.sendReq(req);
			};
		}.start();

	}


}
