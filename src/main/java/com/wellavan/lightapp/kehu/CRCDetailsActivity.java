/*
 * Shows the detail page for one customer record: it reads the customer id and request parameters
 * from the launching intent, derives the edit, linkman and address permission flags, then sends a
 * detail request on a RequestThread given uiHandler. The header (name, location label, photo, edit
 * button) and the three paged tabs are later filled from cmDetails, which fieldIndexMap indexes by
 * field code. Header taps open edit, contact, delivery, store-list, map-label, photo and credit
 * pages, and their results come back through onActivityResult, keyed first by request code and
 * then by result code. A photo is taken or picked, cropped to 600x600 into a fresh temp file, and
 * then uploaded. A credit-check result can also arrive through EventCenter, matched against
 * callbackId.
 */
package com.wellavan.lightapp.kehu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.base.login.util.cropimage.CropImageActivity;
import com.wellavan.base.login.util.cropimage.CropImageOptions;
import com.wellavan.base.login.util.cropimage.CropImageView;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CmDetailRequest;
import com.wellavan.lightapp.kehu.response.CustomerPhotoUpdateRequest;
import com.wellavan.lightapp.kehu.response.SaveDataRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.SlidePopup;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.gaea.client.util.TextSpanUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *客户管理详情页
 */
public class CRCDetailsActivity extends FragmentActivity implements View.OnClickListener, Observer{

	//界面内动态/统计/详细按钮布局
	private LinearLayout dynamicLayout, statisticsLayout, detailsLayout;
	private TextView dynamicText, statisticsText, detailsText;

	/**
	 * Holds three pages: dynamic list, visit statistics and details, at the indices tabDynamic,
	 * tabStatistics and tabDetails.
	 */
	private ViewPager mainPager;
	/**
	 * The casts in this class assume getItem(tabDynamic) is a DynamicListFragment and
	 * getItem(tabDetails) is a CrcDetailFragment, which matches the order initViews adds them to
	 * fragments.
	 */
	FragmentPagerAdapter pagerAdapter;

	/**
	 * Built by showPhotoPicker only from refreshViews, and only when photoUrl is empty; the photo
	 * click shows it only in that same case.
	 */
	private SlidePopup pickPhotoPopup;

	/**
	 * Credit record linked to the customer. A non-empty name selects the approved icon next to the
	 * customer name, and name, creditId and id decide which credit page a name tap opens.
	 */
	CreditInfo creditInfo;

	/**
	 * Field list of the customer; name, location and pro_city_area entries are read by code
	 * through fieldIndexMap.
	 */
	ArrayList<CmDetailItem> cmDetails;
	/**
	 * Maps a field code to its position in cmDetails, so a lookup reads
	 * cmDetails.get(fieldIndexMap.get("name")). A missing code gives null, which refreshViews
	 * checks for "name" and "location".
	 */
	HashMap<String, Integer> fieldIndexMap;

	ArrayList<CmDetailItem> linkmanConfigs;
	/**
	 * Starts empty in onCreate and is replaced by the list the contact page returns with result
	 * code 110; it is passed back to that page on the next visit.
	 */
	ArrayList<HashMap<String, String>> linkmanList;

	/**
	 * Always non-null once loadIntentData has run. It is sent with the detail request, passed to
	 * the edit page, and merged last into the save request, so its keys override same-named
	 * fields.
	 */
	HashMap<String, String> extraParams;

	private Handler uiHandler;

	String cmId;
	/**
	 * False when the customer is invalid or nobody is logged in; in that case the linkman,
	 * delivery, store-list and map-label taps do nothing.
	 */
	private boolean cmValid;
	/**
	 * These permission flags start false and are only ever set to true, in loadIntentData.
	 */
	private boolean canEditCm;
	private boolean canAddLinkman;
	private boolean canModifyLinkman;
	private boolean canDeleteLinkman;
	private boolean canAddAddr;
	private boolean canModifyAddr;
	private boolean canDeleteAddr;
	
	/**
	 * An empty value makes a photo tap open the picker popup; otherwise the tap opens a preview of
	 * this URL.
	 */
	String photoUrl;
	ImageView photoView;
	
	private TextView nameText, addrText, labelText, topRightText;
	private String location;
	
	/**
	 * Set to 2 when the customer has no usable coordinates and to 0 when it has them, or taken
	 * from the map-label page's result; it is sent to that page as "labeltype".
	 */
	private int labelType;
	
	boolean isCustomerLocked = false; // 该客户是否被锁住了
	ConfirmDialog tipDialog;
	
	private LoadingDialog loadingDialog;
	
	boolean isCmRoster = false; // 是否为客户名册
	
	ArrayList<Fragment> fragments;
	DealerInfo dealerInfo;
	
	/**
	 * When true, back() reports result code 114 to the caller before finishing.
	 */
	private boolean dataChanged=false; // 是否修改过这个页面上的数据
	
	/**
	 * A value of "1" or "2" shows the edit button even without canEditCm, as long as the customer
	 * is not locked.
	 */
	String approvalStatus; // 审核状态
	
	String creatorId = "";// 客户创建者id
	
	/**
	 * While it is "1", the edit button shows a toast instead of opening the edit page. It is
	 * updated from the contact page (result 110) and the edit page (result 115).
	 */
	String noVerifyVals = ""; // "1"表示有待审核的值，此时不能编辑
	
	// 用于接收事件回调的标识
	public final String callbackId = UUID.randomUUID().toString();
	
	/**
	 * Lets the details fragment receive cmDetails only the first time the details tab is
	 * highlighted; later changes are pushed directly from onActivityResult.
	 */
	private boolean detailsInitPending = true;
	
	/**
	 * Assigns the final tab indices declared further down. photoPathPrefix is tmpDir followed by a
	 * fixed name; cropPhoto appends a millisecond timestamp and ".jpg", so a timestamp of 12345
	 * gives prefix + "12345.jpg".
	 */
	public CRCDetailsActivity(){
		tabDynamic=0;//动态信息
		tabStatistics=1;//拜访统计
		tabDetails=2;//详细信息
		photoPathPrefix = String.format("%s%s", PathConstants.tmpDir,"cuslogin_mydata_icon");
	}

	/**
	 * Must run before loadCmDetails, because every request thread is created with uiHandler;
	 * onCreate calls it first for this reason.
	 */
	private void initHandler() {
		uiHandler = new CrcDetailsHandler(this);
	}
	
	private final int tabDynamic;
	private final int tabStatistics;
	private final int tabDetails;
	/**
	 * Gives the chosen tab the highlight colour and resets the other two to a white background and
	 * grey text. Choosing the statistics or details tab also logs an analytics event. A tab value
	 * that matches no index changes nothing.
	 */
	void updateTabColors(int tab){
		if(tab==tabDynamic){
			dynamicLayout.setBackgroundColor(Color.parseColor("#ff9008"));
			dynamicText.setTextColor(Color.parseColor("#ff9008"));
			statisticsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			statisticsText.setTextColor(Color.parseColor("#666666"));
			detailsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			detailsText.setTextColor(Color.parseColor("#666666"));
		}else if(tab==tabStatistics){
			com.umeng.analytics.MobclickAgent.onEvent(this, "kehu_statistic");
			dynamicLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			dynamicText.setTextColor(Color.parseColor("#666666"));
			statisticsLayout.setBackgroundColor(Color.parseColor("#ff9008"));
			statisticsText.setTextColor(Color.parseColor("#ff9008"));
			detailsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			detailsText.setTextColor(Color.parseColor("#666666"));
		}else if(tab==tabDetails){
			com.umeng.analytics.MobclickAgent.onEvent(this, "kehu_customerdetail");
			dynamicLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			dynamicText.setTextColor(Color.parseColor("#666666"));
			statisticsLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			statisticsText.setTextColor(Color.parseColor("#666666"));
			detailsLayout.setBackgroundColor(Color.parseColor("#ff9008"));
			detailsText.setTextColor(Color.parseColor("#ff9008"));
			
			// The first selection of the details tab hands the fragment the current cmDetails,
			// roster flag and dealer info; the flag prevents repeating this on later selections.
			if(detailsInitPending){
				detailsInitPending=false;
				((CrcDetailFragment)pagerAdapter.getItem(tabDetails)).showDetail(cmDetails, isCmRoster, dealerInfo);
			}
		}
	}

	/**
	 * Derives the permission flags, then builds extraParams with a tradeType. Its results are read
	 * by initViews (title, store list) and loadCmDetails, so onCreate calls it before both.
	 */
	@SuppressWarnings("unchecked")
	private void loadIntentData(){
		//1.接收上一页面的参数（客户id,tradeType）
		Intent intent = getIntent();
		cmId = intent.getStringExtra("cmId");
		
		cmValid = true;
		// An invalid customer or a missing login clears every flag, including cmValid, before
		// loginInfo is dereferenced below.
		if(!CustomerLoader.isValidCustomer(this, cmId) || GlobalSettings.loginInfo == null){//无效客户，直接置灰部分菜单
			canEditCm = false;//可编辑客户信息
			canAddLinkman = false;
			canModifyLinkman = false;
			canDeleteLinkman = false;
			canAddAddr = false;
			canModifyAddr = false;
			canDeleteAddr = false;
			cmValid = false;
		}else if("8477006589065580123".equals(GlobalSettings.loginInfo.id)
				|| "7772420501566430058".equals(GlobalSettings.loginInfo.id)
				|| "5843724260954865680".equals(GlobalSettings.loginInfo.id)){
			//3.根据权限配置，设置可修改客户资料、新增/修改/删除联系人、地址的权限 
			if(GlobalSettings.loginInfo.ops.contains("EDIT")){
				canEditCm =true;//可编辑客户信息
			}
			if (GlobalSettings.loginInfo.ops.contains("LINKMAN_ADD")) {
				canAddLinkman = true;
			}
												
			if (GlobalSettings.loginInfo.ops.contains("LINKMAN_MODIFY")) {
				canModifyLinkman = true;
			}
			if (GlobalSettings.loginInfo.ops.contains("LINKMAN_DEL")) {
				canDeleteLinkman = true;
			}
			
			if (GlobalSettings.loginInfo.ops.contains("ADDR_ADD")) {
				canAddAddr = true;
			}
			if (GlobalSettings.loginInfo.ops.contains("ADDR_MODIFY")) {
				canModifyAddr = true;
			}
			if (GlobalSettings.loginInfo.ops.contains("ADDR_DEL")) {
				canDeleteAddr = true;
			}
		}else{
			// This tradeType comes from the login configuration and only selects the menu item;
			// the title uses the one placed in extraParams further down.
			String tradeType = LoginConfig.getInstance().getCmTradeType(this);
			MenuItem curItem = null;
			// "1" must match exactly, while the other branches use contains, and "3" is tested
			// before "2". For example, a tradeType of "23" takes the store menu item. The visible
			// menu is searched first, then the hidden menu.
			if("1".equals(tradeType)){//客户
				curItem = LoginConfig.getInstance().menuItemsById.get("8477006589065580123");
				if(curItem == null){
					curItem = LoginConfig.getInstance().hiddenMenuItems.get("8477006589065580123");
				}
			}else if(tradeType.contains("3")){//门店
				curItem = LoginConfig.getInstance().menuItemsById.get("7772420501566430058");
				if(curItem == null){
					curItem = LoginConfig.getInstance().hiddenMenuItems.get("7772420501566430058");
				}
			}else if(tradeType.contains("2")){//经销商
				curItem = LoginConfig.getInstance().menuItemsById.get("5843724260954865680");
				if(curItem == null){
					curItem = LoginConfig.getInstance().hiddenMenuItems.get("5843724260954865680");
				}
			}
			
			// If no menu item was found, every flag stays false while cmValid stays true, so
			// navigation still works but actions are withheld.
			if(curItem != null && curItem.ops.contains("EDIT")){
				canEditCm = true;//可编辑客户信息
			}
			if (curItem != null && curItem.ops.contains("LINKMAN_ADD")) {
				canAddLinkman = true;
			}
			if (curItem != null && curItem.ops.contains("LINKMAN_MODIFY")) {
				canModifyLinkman = true;
			}
			if (curItem != null && curItem.ops.contains("LINKMAN_DEL")) {
				canDeleteLinkman = true;
			}
			
			if (curItem != null && curItem.ops.contains("ADDR_ADD")) {
				canAddAddr = true;
			}
			if (curItem != null && curItem.ops.contains("ADDR_MODIFY")) {
				canModifyAddr = true;
			}
			if (curItem != null && curItem.ops.contains("ADDR_DEL")) {
				canDeleteAddr = true;
			}
		}
		
		//2.确定tradeType（用于设置title）
		extraParams = (HashMap<String, String>) intent.getSerializableExtra("jsonhashmap");
		// Looked up in offline data so that the locally stored trade type can override the
		// intent's.
		CustomerInfo cm = OfflineDataManager.getInstance(this).getCustomer(cmId);
		if(extraParams == null){
			extraParams = new HashMap<String, String>();
		}
		// Precedence: the intent's tradeType extra only fills a missing key, and a local customer
		// record always overrides both, with a null record type becoming "1". Example: the map has
		// no key, the intent gives "2" and the record has "3", so the result is "3".
		if(!extraParams.containsKey("tradeType")){
			String tradeType = intent.getStringExtra("tradeType");
			if(!TextUtils.isEmpty(tradeType)){
				extraParams.put("tradeType", tradeType);
			}
		}
		if(cm!=null){
			extraParams.put("tradeType", cm.tradeType == null ? "1" : cm.tradeType);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_crcbasicinfo);
		// Set before any page result can arrive, so a linkman tap always passes a non-null list.
		linkmanList = new ArrayList<HashMap<String,String>>();
		
		//初始化uiHandler
		initHandler();
		
		//加载上一页面参数
		loadIntentData();
		
		//初始化UI组件
		initViews();
		
		//加载CM详细信息
		loadCmDetails();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the observer added when the credit-check page was opened, in case no
		// matching event arrived before the activity ended.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}
	
	/**
	 * Shared by the back key and the top-left button, so both report 114 when something on the
	 * page was changed.
	 */
	private void back(){
		if(dataChanged){
			setResult(114);
		}
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	/**
	 * Wires every clickable header view and tab to onClick, builds the three pages and sets the
	 * title from extraParams' tradeType. cmId and extraParams must already be loaded.
	 */
	private void initViews(){
		//1.返回按钮设置
		((ImageView)findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
		
		//2.页面title设置
		TextView titleTv = (TextView)findViewById(R.id.cm_topbar_tv_center);
		
		//3.“编辑”按钮设置
		topRightText = (TextView)findViewById(R.id.cm_topbar_tv_right);
		// Hidden until refreshViews decides, after the details arrive, whether editing is allowed.
		topRightText.setVisibility(View.GONE);
		
		//4.客户头像、名称、地址位置、标签 设置
		photoView = (ImageView)findViewById(R.id.crcbasicinfo_id_cmphotoIv);
		photoView.setOnClickListener(this);
		nameText = (TextView)findViewById(R.id.crcbasicinfo_id_nameTv);
		nameText.setOnClickListener(this);
		addrText = (TextView)findViewById(R.id.crcbasicinfo_id_addrTv);
		labelText = (TextView)findViewById(R.id.crcbasicinfo_id_lableTv);
		labelText.setOnClickListener(this);
		
		//5.动态/统计/详细 分类tab设置
		dynamicLayout = (LinearLayout)findViewById(R.id.crcbasicinfo_id_dynamicLay);
		dynamicLayout.setOnClickListener(this);
		dynamicText = (TextView)findViewById(R.id.crcbasicinfo_id_dynamicTv);
		statisticsLayout = (LinearLayout)findViewById(R.id.crcbasicinfo_id_statisticsLay);
		statisticsLayout.setOnClickListener(this);
		statisticsText = (TextView)findViewById(R.id.crcbasicinfo_id_statisticsTv);
		detailsLayout = (LinearLayout)findViewById(R.id.crcbasicinfo_id_detailsLay);
		detailsLayout.setOnClickListener(this);
		detailsText = (TextView)findViewById(R.id.crcbasicinfo_id_detailsTv);
		mainPager = (ViewPager)findViewById(R.id.crcbasicinfo_id_mainPager);
		
		//6.fragments
		mainPager.setOffscreenPageLimit(3);
		// The offscreen page limit of 3 exceeds the two neighbours any page can have, so all three
		// fragments stay alive while swiping.
		fragments = new ArrayList<Fragment>();
		
		//1）动态
		DynamicListFragment df = new DynamicListFragment();
		fragments.add(df);
		//2）拜访统计
		VisitAnalysisFragment vf = new VisitAnalysisFragment();
		Bundle bd = new Bundle();
		// Only the statistics page receives the customer id up front; the dynamic and details
		// pages get their data later through setQuery and showDetail.
		bd.putString("cmid", cmId);
		vf.setArguments(bd);
		fragments.add(vf);
		//3）详细
		CrcDetailFragment dtf = new CrcDetailFragment();
		fragments.add(dtf);
		pagerAdapter = new DetailsPagerAdapter(this, getSupportFragmentManager());
		
		//ViewPagerAdapter
		mainPager.setAdapter(pagerAdapter);
		// Page changes are handled by CmPageChangeListener, which is given this activity.
		mainPager.setOnPageChangeListener(new CmPageChangeListener(this));
		
		//7.其它三个（联系人/送货地址/门店列表）跳转位置
		((RelativeLayout)findViewById(R.id.crcbasicinfo_id_linkmanlay)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.crcbasicinfo_id_deliverlay)).setOnClickListener(this);
		RelativeLayout storeListLay = (RelativeLayout) findViewById(R.id.crcbasicinfo_id_storelistlay);
		storeListLay.setOnClickListener(this);
		
		// The store list is hidden by default and shown only for trade type "2" below; a null
		// tradeType falls through to the customer title.
		storeListLay.setVisibility(View.GONE); 
		
		String tradeType = extraParams.get("tradeType");
		
		//页面title设置（2.经销商；3.门店；其它.客户）
		if("2".equalsIgnoreCase(tradeType)){//经销商
			titleTv.setText(R.string.cm_str_agencyinfo);
			storeListLay.setVisibility(View.VISIBLE); 
		}else if("3".equalsIgnoreCase(tradeType)){//门店
			titleTv.setText(R.string.cm_str_storeinfo);
			storeListLay.setVisibility(View.GONE);
		}else{//客户
			titleTv.setText(R.string.customerinfo);
			storeListLay.setVisibility(View.GONE);
		}
		
		// Built once here as a single-button dialog carrying the timeout message.
		tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.connect_timeout), ConfirmDialog.TYPE_SINGLE, new DetailsDialogClickListener(this));	
	}

	/**
	 * Sends the detail request with the current token, cmId and extraParams. The loading dialog is
	 * created first and hideLoading clears it later.
	 */
	private void loadCmDetails() {
		showLoading();
		String token = LoginConfig.getInstance().getToken(this);
		CmDetailRequest req = new CmDetailRequest(token, cmId, extraParams);
		new RequestThread(uiHandler, req).start();
	}

	private String photoPathPrefix;
	/**
	 * Empty until cropPhoto creates a file; uploadPhoto sends whatever path is stored here, so it
	 * belongs after a successful crop.
	 */
	String tempPhotoPath="";

	/**
	 * Package-visible and final so that code outside this class can start the upload once a crop
	 * has finished.
	 */
	final void uploadPhoto(){
		showLoading();
		String token = LoginConfig.getInstance().getToken(this);
		CustomerPhotoUpdateRequest req = new CustomerPhotoUpdateRequest(token, cmId, tempPhotoPath);
		new RequestThread(uiHandler, req).start();
	}

	/**
	 * The three popup buttons route back to onClick, where each one hides the popup after starting
	 * its action.
	 */
	private void showPhotoPicker() {
		View dlgView = View.inflate(this, R.layout.pick_pic_layout, null);
		dlgView.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
		dlgView.findViewById(R.id.btnAlbum).setOnClickListener(this);
		dlgView.findViewById(R.id.btnCancel).setOnClickListener(this);

		pickPhotoPopup = new SlidePopup(this, dlgView, -1, -1, SlidePopup.PopupType.TYPE_BOTTOM);
	}

	/**
	 * Inserts an empty MediaStore row stamped with DATE_TAKEN and asks the camera to write into
	 * that row's URI. The URI is kept in GlobalSettings.iconUri so that handleTakenPhoto can query
	 * it when request 1001 returns. Any exception is swallowed, so the camera simply does not
	 * open.
	 */
	private void takePhoto() {
        try {
    		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
    		GlobalSettings.iconUri=null;
            ContentValues values = new ContentValues();  
            GlobalSettings.startTime = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.DATE_TAKEN, GlobalSettings.startTime);  
            GlobalSettings.iconUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, GlobalSettings.iconUri); 
    		startActivityForResult(intent,1001);
    		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } catch (Exception e) {
        }
	}

	@SuppressWarnings("deprecation")
	private void pickPhotoFromAlbum() {
        try {
        	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    		intent.addCategory(Intent.CATEGORY_OPENABLE);
    		intent.setType("image/*");
			// From KitKat on, the chosen content URI is resolved to a file path when request 1003
			// returns. Older versions pass an "output" file extra and use request 1000, whose
			// returned URI is cropped directly.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				startActivityForResult(intent, 1003);
			} else {
				intent.putExtra(
						"output",
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"icon_image_temp.jpg")));
				startActivityForResult(intent, 1000);
			}
    		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        } catch (Exception e) {
        }
	}
	
	/**
	 * Reads the file path of the captured image from the data column of the MediaStore row and crops
	 * it only if the file exists. Any failure, such as a null iconUri, is logged and the photo is
	 * dropped.
	 */
	private void handleTakenPhoto(){
		ContentResolver cr = getContentResolver();
		try {
			// Queries the row that takePhoto inserted; the camera app has written the image into
			// it.
			Cursor c = cr.query(GlobalSettings.iconUri, null, null, null, null);
			if(c!=null){
				c.moveToFirst();
				String fileName = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
				c.close();
				File file = new File(fileName);
				if(file.exists()){
					cropPhoto(Uri.fromFile(file));
				}
					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Redraws the header from cmDetails, fieldIndexMap, creditInfo, approvalStatus and photoUrl.
	 * It is called again after the edit page returns new details.
	 */
	final void refreshViews() {
		//1.refresh客户头像、位置、名称
		if(fieldIndexMap != null && fieldIndexMap.get("name") != null){//客户名
		    SpannableStringBuilder sp = new SpannableStringBuilder(cmDetails
	                .get(fieldIndexMap.get("name")).value);
	        // An editable name is drawn, ellipsized to two lines, with an approved or not-approved
	        // credit icon and stays clickable. Otherwise it is plain text and disabled, so tapping
	        // it does nothing.
	        if(canEditCm){
	        	if (creditInfo != null && !TextUtils.isEmpty(creditInfo.name))
	        		TextSpanUtil.setEllipsizedText(this, nameText, 2, cmDetails
							.get(fieldIndexMap.get("name")).value, R.drawable.cm_crcbasicinfo_approved);
	            else
	            	TextSpanUtil.setEllipsizedText(this, nameText, 2, cmDetails
							.get(fieldIndexMap.get("name")).value, R.drawable.cm_crcbasicinfo_notapprove);
	            nameText.setEnabled(true);
	        }else{
	            nameText.setText(sp);
	            nameText.setEnabled(false);
	        }
		}

		//2.refresh编辑按钮
		if(!isCustomerLocked && (canEditCm && cmId != null || "1".equals(approvalStatus) || "2".equals(approvalStatus))){
            topRightText.setText(R.string.edit);
            topRightText.setCompoundDrawables(null, null, null, null);
            topRightText.setOnClickListener(this);
            topRightText.setVisibility(View.VISIBLE);
        } else {//不可编辑时隐藏
            topRightText.setVisibility(View.GONE);
        }
		
		//3.refresh位置标签
		if(fieldIndexMap.get("location") != null){//位置字段存在
			CmDetailItem item = cmDetails.get(fieldIndexMap.get("location"));
			// Coordinates are recognised only by a comma in the value, so "120.1,30.2" counts
			// while a null or comma-free value shows the add-mark prompt and sets labelType 2.
			if(item == null || item.value == null || !item.value.contains(",")){//该cm没有经纬度，给予标注提示
				addrText.setVisibility(View.GONE);
				labelText.setText(getString(R.string.cm_str_addmarkloc));
				labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cm_addmark_icon, 0, 0, 0);//添加位置图标
				labelType = 2;
			}else{//有经纬度，显示位置、编辑位置、已标注位置
				location =  item.value;
				if(item != null && item.displayValue != null && item.displayValue.length() > 0)
					addrText.setText(item.displayValue);
				else
					addrText.setText(location);
				labelType = 0;
				addrText.setVisibility(View.VISIBLE);
				labelText.setText(getString(R.string.cm_customer_maplable));
				labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);//已标注位置标识
			}
		}else{//位置字段未找到，给予标注提示（与无经纬度的情况同样处理）
			addrText.setVisibility(View.GONE);
			labelText.setText(getString(R.string.cm_str_addmarkloc));
			labelText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cm_addmark_icon, 0, 0, 0);
			labelType = 2;
		}
		
		//4.refresh头像
		if(StringUtils.isEmpty(photoUrl)){
			// With no photo, the placeholder is shown and the picker popup is built once, ready
			// for the photo click.
			photoView.setImageResource(R.drawable.cm_photo_upload);
			if(pickPhotoPopup == null){
				showPhotoPicker();
			}
		}else{
			ImageLoader.getInstance(this).loadImageOrFile(photoUrl).into(photoView);
		}
	}
	
	/**
	 * Collects the whole customer as flat "cm.<code>" parameters plus the credit link, and sends
	 * them as a save request. Example: a field with code "phone" and value "123" becomes
	 * "cm.phone"="123".
	 */
	private void submitCmUpdate() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		// Read before the loop so that cm.name can be set explicitly after all the fields have
		// been added.
		String newName = cmDetails.get(fieldIndexMap.get("name")).value;
		JSONObject creditJson = new JSONObject();
		
		try {
			if (creditInfo != null) {
				creditJson.put("id", creditInfo.id);
				creditJson.put("credit_id", creditInfo.creditId);
				creditJson.put("credit_name", creditInfo.name);
				
				params.put("credit_data", creditJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (cmDetails != null) {
			for (int i=0;i<cmDetails.size();i++) {
				CmDetailItem item = cmDetails.get(i);
				// The combined region field is split into four country, province, city and area
				// keys, with null parts sent as empty strings.
				if ("pro_city_area".equals(item.code)) {
					params.put("cm.mss_country", item.mssCountry == null ? "" : item.mssCountry);
					params.put("cm.mss_province", item.province == null ? "": item.province);
					params.put("cm.mss_city", item.city == null ? "" : item.city);
					params.put("cm.mss_area", item.area == null ? "" : item.area);
				}else {
					params.put("cm." + item.code, item.value);
				}
			}
		}
		
		// Written after the field loop so that these values win over any field with the same code.
		// extraParams is merged after them and can still override them.
		params.put("cm.id", cmId);
		params.put("cm.name", newName);
		
		params.put("locInfo.os", "Android " + android.os.Build.VERSION.RELEASE);
		params.put("locInfo.phoneModel", GlobalSettings.getInstance().getModel());
		
		params.putAll(extraParams);
		
		params.put("linkmanJson", new JSONArray().toString());
		
		params.put("flag", "0");
		
		showLoading();
		String token = LoginConfig.getInstance().getToken(this);
		SaveDataRequest req = new SaveDataRequest(token, params);
		new RequestThread(uiHandler, req).start();
	}
	
	/**
	 * Each call creates a new dialog and replaces the reference, and the back key cannot cancel
	 * it.
	 */
	private void showLoading(){
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setTipText("");
		loadingDialog.setBackCancelable(false);
    }

	/**
	 * Clearing the reference makes repeated calls harmless.
	 */
	final void hideLoading() {
		if(loadingDialog != null){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Applies a credit-check result and then always saves the customer. dataChanged is set when
	 * there was no previous credit record, or the result's name differs from the current customer
	 * name, or its id differs. Example: name "A", result name "B" with rename true, so the page is
	 * marked changed, the name becomes "B", and the save sends "B".
	 */
	public void onCheckInfoResult(Intent intent){
		CreditInfo info = (CreditInfo) intent.getSerializableExtra("checkInfo");
		boolean rename = intent.getBooleanExtra("rename", false);
		// A null credit record in the result ignores it entirely, and nothing is saved.
		if (info != null) {
			if (creditInfo == null || !info.name.equals(cmDetails.get(fieldIndexMap.get("name")).value)
					|| !info.id.equals(creditInfo.id)) {
				dataChanged = true;
			}
			
			// The name comparison above uses the old name, so it must run before this replacement.
			if (rename){
				cmDetails.get(fieldIndexMap.get("name")).value = info.name;
			}
			creditInfo = info;
			SpannableStringBuilder sp = new SpannableStringBuilder(cmDetails
	                .get(fieldIndexMap.get("name")).value);
	        if(canEditCm){
	        	if (creditInfo != null && !TextUtils.isEmpty(creditInfo.name))
	        		TextSpanUtil.setEllipsizedText(this, nameText, 2, cmDetails
							.get(fieldIndexMap.get("name")).value, R.drawable.cm_crcbasicinfo_approved);
	            else
	            	TextSpanUtil.setEllipsizedText(this, nameText, 2, cmDetails
							.get(fieldIndexMap.get("name")).value, R.drawable.cm_crcbasicinfo_notapprove);
	            nameText.setEnabled(true);
	        }else{
	            nameText.setText(sp);
	            nameText.setEnabled(false);
	        }
	        submitCmUpdate(); // 修改客户名称和征信关联关系
		}
	}
	
    /**
     * Crops the given image into a new temp file named from the current time. The file is deleted
     * and re-created empty so that the crop activity has an output target. The crop has a fixed
     * aspect ratio at 600x600 with RESIZE_INSIDE scaling and returns under request code 1002.
     */
    public void cropPhoto(Uri uri){
    	tempPhotoPath=photoPathPrefix+System.currentTimeMillis()+".jpg";
		File tempFile = new File(tempPhotoPath);
		tempFile.delete();
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	Intent intent = new Intent(this, CropImageActivity.class);
    	intent.putExtra("CROP_IMAGE_EXTRA_SOURCE", uri);
		CropImageOptions options = new CropImageOptions();
		options.outputUri = Uri.fromFile(tempFile);
		options.aspectRatioFixed = true;
		options.outputWidth = 600;
		options.outputHeight = 600;
		options.scaleType = CropImageView.ScaleType.RESIZE_INSIDE;
		intent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
		startActivityForResult(intent, 1002);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

	/**
	 * Two independent switches run for every result. The first handles the photo request codes;
	 * the second handles result codes set by the pages opened from here, regardless of which
	 * request code started them.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		case 1000:// 选择本地照片返回
			if(data != null && data.getData() != null){
			   cropPhoto(data.getData());
			}
			break;
		case 1001:// 点击拍照返回
			if(RESULT_OK == resultCode){
				handleTakenPhoto();
			}
			break;
		case 1002: // 裁剪页面的返回
			if(data != null && RESULT_OK == resultCode){
				// A successful crop is not uploaded here; it is signalled to uiHandler as message
				// 2002.
				uiHandler.sendEmptyMessage(2002);
			}
			break;
		case 1003:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String path = LoginUtils.getRealPathFromUri(
							getApplicationContext(), data.getData());
					cropPhoto(Uri.fromFile(new File(path)));
				}
			}
			break;
		default:
			break;
		}
		
		switch (resultCode) {
		// Returned by the contact page; the data intent is read without a null check, so that page
		// must always send extras with this code.
		case 110: { // 联系人页面返回
			Bundle extras = data.getExtras();
			linkmanList = (ArrayList<HashMap<String, String>>) extras
					.getSerializable("linkmanList");
			String hasNoVerifyVals = extras.getString("hasNoVerifyVals");
			// Only a change from "not pending" to "pending" verification reloads the dynamic list
			// with query type 1, so that the new pending entries appear.
			if (!"1".equals(noVerifyVals) && "1".equals(hasNoVerifyVals)) {
				// noverifyvals variation 0-->1; get new verify data to list;
				DynamicListFragment df = (DynamicListFragment) pagerAdapter.getItem(tabDynamic);
				df.setQuery(1, cmId, "");
			}
			noVerifyVals = hasNoVerifyVals;
			break;
		}
		// Returned by the edit page with the full modified field list. The header and the details
		// tab are both redrawn from it, and verification is marked pending if a verified field
		// changed.
		case 115: { // 修改审核字段
			Bundle newBundle = data.getExtras();
			boolean modifyFlag = newBundle.getBoolean("modifyVerifyField");
			approvalStatus = newBundle.getString("approval_status");
			cmDetails = (ArrayList<CmDetailItem>) newBundle.getSerializable("modifycmdetails");
			creditInfo = (CreditInfo) newBundle.getSerializable("creditInfo");
			refreshViews(); // 刷新界面信息
			((CrcDetailFragment) pagerAdapter.getItem(tabDetails)).showDetail(cmDetails, isCmRoster, dealerInfo); // 详情按修改后的字段显示
			if (modifyFlag) {
				//noverifyvals variation 0-->1; get new verify data to list;
				DynamicListFragment df = (DynamicListFragment) pagerAdapter.getItem(tabDynamic);
				df.setQuery(1, cmId, "");
				noVerifyVals = "1";
			}
			dataChanged = true;
			break;
		}
		// Returned by the map-label page. Only the first "location" field is updated, with its
		// text address as displayValue and its coordinates as value; the header shows the text
		// address, or the coordinates if the text is empty.
		case 116: { // 修改位置以后的返回
			Bundle bundle=data.getExtras();
			location = bundle.getString("location");
			labelType = bundle.getInt("labelType");
			String location_a = bundle.getString("location_a");
			// This loop writes into the same item objects that fieldIndexMap points to, so a later
			// refreshViews sees the new location.
			if (cmDetails != null)
				for (CmDetailItem item : cmDetails) {
					if ("location".equals(item.code)) {
						item.displayValue = location_a;
						item.value = location;
						break;
					}
				}
			
			if(location_a != null && location_a.length() > 0)
				addrText.setText(location_a);
			else
				addrText.setText(location);
			addrText.setVisibility(View.VISIBLE);
			labelText.setText(getString(R.string.cm_customer_maplable));
			labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			dataChanged = true;
			break;
		}
		// Every field whose code matches the returned code gets the shared names as its display
		// value and the shared ids as its value.
		case 119: { // 共享以后的返回：共享人字段显示共享给的员工
			String code = data.getStringExtra("code");
			for (int i = 0; cmDetails != null && i < cmDetails.size(); i++) {
				if (code != null && code.equals(cmDetails.get(i).code)) {
					cmDetails.get(i).displayValue = data.getStringExtra("SharedNames");
					cmDetails.get(i).value = data.getStringExtra("SharedIds");
				}
			}
			((CrcDetailFragment) pagerAdapter.getItem(tabDetails)).showDetail(cmDetails, isCmRoster, dealerInfo);
			break;
		}
		// The preview page returns a new photo URL, which is loaded straight into the header
		// image.
		case 102:
			photoUrl = data.getStringExtra("cmPhoto");
			ImageLoader.getInstance(this).loadImageOrFile(photoUrl).into(photoView);
			break;
		// When the customer was deleted, this page also closes and reports 133, so the caller can
		// drop the record.
		case 129: // 客户已被删除
			if(data != null && data.getBooleanExtra("isDelete", false)){
				setResult(133);
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed(){
		back();
	}

	/**
	 * Tab taps only move the pager when it is on a different page; the page-change listener then
	 * updates the tab colours.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crcbasicinfo_id_dynamicLay: { // 动态
			if(mainPager.getCurrentItem() != tabDynamic){
				mainPager.setCurrentItem(tabDynamic);
			}
			break;
		}
		case R.id.crcbasicinfo_id_statisticsLay: { // 拜访统计
			if(mainPager.getCurrentItem() != tabStatistics){
				mainPager.setCurrentItem(tabStatistics);
			}
			break;
		}
		case R.id.crcbasicinfo_id_detailsLay: { // 详细
			if (mainPager.getCurrentItem() != tabDetails) {
				mainPager.setCurrentItem(tabDetails); 
			}
			break;
		}
		// With an empty photoUrl this shows the popup built in refreshViews; otherwise it opens
		// the preview, whose result arrives as result code 102.
		case R.id.crcbasicinfo_id_cmphotoIv: { // 头像
			if(TextUtils.isEmpty(photoUrl))
				pickPhotoPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			else{
				Intent intent = new Intent(this, CRCPhotoPreviewActivity.class);
				intent.putExtra("photopath", photoUrl);
				intent.putExtra("cmid", cmId);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
		case R.id.btnTakePhoto: {
			takePhoto();
			pickPhotoPopup.hide();
			break;
		}
		case R.id.btnAlbum: {
			pickPhotoFromAlbum();
			pickPhotoPopup.hide();
			break;
		}
		case R.id.btnCancel: {
			pickPhotoPopup.hide();
			break;
		}
		case R.id.cm_topbar_tv_right: { // 编辑客户资料
			// Editing is refused while values await verification, so that a pending change is not
			// overwritten.
			if("1".equals(noVerifyVals)){
				String str = getResources().getString(R.string.cm_info_cant_edit_tip);
				CustomToast.showToast(this, str, Toast.LENGTH_SHORT);
				return;
			}
			
			MobclickAgent.onEvent(this, "kehu_edit");
			Intent intent = new Intent(this, CMCustomerBasicInfoEditActivity.class);
			intent.putExtra("cmId", cmId);
			intent.putExtra("jsonhashmap", extraParams);
			intent.putExtra("cmdetails", cmDetails);
			intent.putExtra("creditInfo", creditInfo);
			intent.putExtra("approval_status", approvalStatus);
			intent.putExtra("creator_id", creatorId);
			intent.putExtra("isCmRoster", isCmRoster);
			intent.putExtra("ksfdealerinfo", dealerInfo);
			// The edit page is started with request code 0; its outcome is identified by result
			// code 115 in onActivityResult.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
		case R.id.cm_topbar_img_left: { // 退出
			back();
			break;
		}
		// The contact page receives the current list, the config and the three linkman permission
		// flags, and answers with result code 110.
		case R.id.crcbasicinfo_id_linkmanlay: { // 联系人
			if(cmValid){
				Bundle bundle = new Bundle();
				bundle.putSerializable("linkmanList", linkmanList);
				bundle.putSerializable("linkmanConfig", linkmanConfigs);
				bundle.putString("cmId", cmId);
				bundle.putString("hasNoVerifyVals", noVerifyVals);
				bundle.putBoolean("LINKMAN_ADD", canAddLinkman);
				bundle.putBoolean("LINKMAN_DEL", canDeleteLinkman);
				bundle.putBoolean("LINKMAN_MODIFY", canModifyLinkman);
				Intent intent = new Intent(this, CMContactActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 103);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
		case R.id.crcbasicinfo_id_deliverlay: { // 送货地址
			if(cmValid){
				Intent intent = new Intent(this, DeliveryListActivity.class);
				intent.putExtra("cmId", cmId);
				intent.putExtra("ADDR_ADD", canAddAddr);
				intent.putExtra("ADDR_DEL", canDeleteAddr);
				intent.putExtra("ADDR_MODIFY", canModifyAddr);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
		case R.id.crcbasicinfo_id_storelistlay: { // 门店列表
			if(cmValid){
				Intent intent = new Intent(this, RelationListActivity.class);
				intent.putExtra("cmId", cmId);
				intent.putExtra("tradeType", "3"); // 门店
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
		case R.id.crcbasicinfo_id_lableTv: { // 添加标注
			if (cmValid) {
				com.umeng.analytics.MobclickAgent.onEvent(this, "kehu_marklocation");
				Intent intent = new Intent(this,
						CMAddCustomerMapLableActivity.class);
				intent.putExtra("cmId", cmId);
				intent.putExtra("location", location);
				intent.putExtra("labeltype", labelType);
				// The customer name is sent only when the name field exists; the address sent is
				// whatever the header currently shows.
				if(fieldIndexMap.containsKey("name") && cmDetails.get(fieldIndexMap.get("name")) != null){
					intent.putExtra("cmName",
							cmDetails.get(fieldIndexMap.get("name")).value);
				}
				intent.putExtra("cmAddr", addrText.getText().toString());
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		}
		// A credit record with both a name and a credit id opens its detail page. A record without
		// them opens the check page searched by the customer name, and this activity registers
		// with EventCenter first so that the check result can reach update(). With no credit
		// record at all, the tap does nothing.
		case R.id.crcbasicinfo_id_nameTv: {//征信页面跳转
			if(creditInfo != null && !TextUtils.isEmpty(creditInfo.name) && !TextUtils.isEmpty(creditInfo.creditId)){//客户已关联征信
				com.umeng.analytics.MobclickAgent.onEvent(this, "kehu_credit");
				Intent intent = new Intent(this,
						CMCreditDetailActivity.class);
				intent.putExtra("id",creditInfo.id);
				intent.putExtra("credit_id",creditInfo.creditId);
				intent.putExtra("returnTo", callbackId);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}else if(creditInfo != null && cmDetails != null && fieldIndexMap != null
								&& cmDetails.get(fieldIndexMap.get("name")) != null){//客户未关联征信
				com.umeng.analytics.MobclickAgent.onEvent(this, "kehu_chayicha");
				EventCenter.getInstance().addObserver(this); // 监听事件回调
				Intent intent = new Intent(this, CMCreditCheckViewActivity.class);
				intent.putExtra("checkKey",cmDetails.get(fieldIndexMap.get("name")).value);
				intent.putExtra("returnTo", callbackId);
				startActivityForResult(intent,135);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
			break;
		}
		}
	}
	
	/**
	 * Receives EventCenter broadcasts; only a ResultEvent whose key equals this page's callbackId
	 * and whose data is an Intent is used.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if(data != null && data instanceof ResultEvent){
			// Unregistering before applying the result means one check yields at most one save,
			// even if further events follow.
			if(callbackId.equals(((ResultEvent)data).key)){ // 对应的key值才处理
				if(((ResultEvent) data).data instanceof Intent){
					Intent intent = (Intent) ((ResultEvent) data).data;
					EventCenter.getInstance().deleteObserver(this);
					// 修改客户名字和征信关联关系
					onCheckInfoResult(intent);
				}
			}
			
		}
	}
}
