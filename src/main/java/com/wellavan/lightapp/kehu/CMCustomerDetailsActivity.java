/*
 * Shows one customer's details, lets the user open editing, contact, location, share and
 * credit-check screens, and hands changes back to the screen that opened it. onCreate creates the
 * handler first, then initData settles the edit and share rights and the trade type and starts
 * background requests whose replies go to that handler, then initViews wires the views using those
 * results. showCustomerDetails fills the header from the shared details list, which it reaches
 * through fieldIndexes by field code. Child screens report back through onActivityResult by result
 * code, and credit-check results arrive through the EventCenter observer matched on instanceId.
 * back() turns the accumulated state into this screen's own result.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.ImageLoader;
import com.welmerex.gaea.client.core.ResourceUtil;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.gaea.client.view.LoadingDialog;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.model.AccountInfo;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.api.request.AddCustomerRequest;
import com.wellavan.lightapp.kehu.api.request.CustomerDetailPageRequest;
import com.wellavan.lightapp.kehu.api.request.CustomerDetailRequest;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.Linkman;
import com.wellavan.lightapp.kehu.share.ShareManagerActivity;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.VerticalAlign;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own views through onClick and to EventCenter through update, which delivers
 * credit-check results.
 */
public class CMCustomerDetailsActivity extends FragmentActivity implements
		View.OnClickListener,Observer {

	/**
	 * Random per instance. It is sent as "returnTo" to the credit screens, and update only accepts
	 * event messages whose targetId equals it, so other open instances ignore the reply.
	 */
	public final String instanceId = UUID.randomUUID().toString();
	/**
	 * Reused Bundle for the contact screen, created in onCreate; each contact click overwrites the
	 * same keys before it is sent.
	 */
	private Bundle linkmanArgs;
	/**
	 * Location value from the map screen, passed back to it on the next visit and returned to a JS
	 * caller.
	 */
	String location;
	int labelType;
	
	private ImageView topbarLeft;
	private TextView topbarCenter;
	private TextView topbarRight;
	private TextView listCountText;
	
	/** 相关列表布局 */
	private RelativeLayout listLayout;
	
	/** 基本信息试图切换 */
	private TextView allInfos;
	private TextView allInfosFloat;
	/** 分类标签 */
	LinearLayout itemsContainer;
	LinearLayout itemsFloatContainer;
	/**
	 * 动态请求表单数组
	 */
	ArrayList fragmentItems;
	/**
	 * Handed together with fragmentItems to the default CustomerDynamicFragment created in
	 * loadTags.
	 */
	HashMap fragmentExtras;
	/**
	 * Tag name to fragment; loadTags checks the "default" key so the default fragment is built
	 * only once.
	 */
	HashMap fragments;

	/**
	 * Labels for the dynamic tags, one tab each after the fixed first tab.
	 */
	ArrayList tagNames;
	int tagIndex = 0;
	int tagCount = 0;
	String currentTag = "";

    LinearLayout layoutContainer;
	LinearLayout clientInfoAll;
	LinearLayout floatContainer;
	
	HorizontalScrollView tagScroll;
    HorizontalScrollView tagScrollFloat;
	
	private LinearLayout bottomLine; 
	private View baseDivider ;

	private FloatScrollView floatScroll;
	/**
	 * Form fields for the paged detail request, built only for a valid customer.
	 */
	private HashMap conditions;
	/**
	 * Set when the customer is not valid, in which case no paged request is sent.
	 */
	boolean hasInfo = false;
	public int linkmanCount;
	/**
	 * First page, three rows, sent as "conditions.page" and "conditions.rows".
	 */
	private int page = 1;
	private int rows = 3;
	/**
	 * Top of clientInfoAll, captured each time the window gains focus.
	 */
	int scrollTop;
	boolean noCmId = false;
    /**
     * Any edit returned by a child screen sets this; back() then answers 114 when not called from
     * JS.
     */
    private boolean dataChanged = false;
	/**
	 * Set in onDestroy so loadTags does not commit a fragment transaction on a finished activity.
	 */
	boolean destroyed = false;
    /**
     * "1" and "2" choose the icon drawn beside the name; any other value shows the name plain and
     * allows the share button.
     */
    String approvalStatus = "";
	
	/**oa检查信息*/
	LinearLayout checkInfo;
	TextView checkNameText;
	TextView checkNameTitle;
    /**工商信息*/
	CreditInfo creditInfo;
	
	public boolean loaded = false;
	public boolean visible = true;
	
	/** 客户名称 */
	private TextView nameText;
	/**客户地址*/
	private TextView addressText;
	TextView customerNameText;
	TextView locationText;
	private ImageView picView;
	
	// 客户名称栏
	private RelativeLayout nameLayout;

	private RelativeLayout contactLayout;

	// 客户位置标注栏
	private RelativeLayout locationLayout;
	ImageView locationPlus;
	private Handler handler;

	private LoadingDialog loadingDialog;

	/**
	 * Scratch reference; showCustomerDetails points it at the pictures field.
	 */
	CmDetailItem currentField;

	String cmId;

	private PopupWindow popup = null;
	private Button phoneButton;
	String linkmanId = null;
	ConfirmDialog errorDialog;
	String savedCode = null;
	/**
	 * CmDetailItem list of the customer's fields; every lookup by code goes through fieldIndexes.
	 */
	ArrayList details;
	/**
	 * Maps a field code such as "name", "type_id", "addr" or "pictures" to its Integer position in
	 * details.
	 */
	HashMap fieldIndexes;
	/**
	 * Gates every navigation row except the related list; initData lowers it when the user lacks
	 * rights.
	 */
	private boolean editable;

	/**
	 * When true, back() returns id, name, type, address and location to the caller instead of
	 * result 114.
	 */
	private boolean jsCall;
	/**
	 * Linkmans added in the basic-info screen; showCustomerDetails rebuilds linkmans from them.
	 */
	private ArrayList addedLinkmans;

	ArrayList linkmans;
	ArrayList linkmanConfig;
	/**
	 * Extra request parameters; its "tradeType" entry picks the title and list row, and all its
	 * entries are merged into the credit update request.
	 */
	private HashMap jsonParams;
	ArrayList extraList;
	String linkmanNames = "";
	boolean canEdit;
	private boolean canShare;
	/**
	 * Cleared after the first focus gain has drawn the underline on the "all info" tabs.
	 */
	public boolean firstLayout = true;
	/**
	 * Tag name to saved vertical scroll offset, read by restoreScrollPosition.
	 */
	HashMap scrollPositions;
	/**
	 * Non-null once the location tip has been shown, so later focus changes do not create another.
	 */
	private TipPopup labelGuide;
	private ImageView arrowFour;

	/**
	 * Builds this screen's result and closes it with a slide-out animation; the result must be set
	 * before finish() so the caller receives it.
	 */
	private void back() {
		if (jsCall) {
		    Intent intent = new Intent();
		    intent.putExtra("cmid", cmId);
		    // A JS caller gets back the id, name, type, address and location. The name is empty
		    // when the "name" field index does not exist.
		    if (details != null && fieldIndexes != null && fieldIndexes.get("name") != null) {
		    	intent.putExtra("name", ((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value);
		    } else {
		    	intent.putExtra("name", "");
		    }
		    // Type display text and value come from the "type_id" field; empty strings are sent
		    // when it is absent.
		    if(fieldIndexes != null && fieldIndexes.get("type_id") != null){
		    	intent.putExtra("cmtypedisplay", ((CmDetailItem) details.get((Integer) fieldIndexes.get("type_id"))).displayValue);
		    	intent.putExtra("cmtype", ((CmDetailItem) details.get((Integer) fieldIndexes.get("type_id"))).value);
		    	}else{
		    	
		    	intent.putExtra("cmtypedisplay", "");
		    	intent.putExtra("cmtype", "");
		    	}
		    intent.putExtra("addr", addressText.getText());
            intent.putExtra("location", location);
		    setResult(RESULT_OK, intent);
		}
		else if (dataChanged) {
			  // Result 114 tells the caller something changed without carrying data; with no
			  // change and no JS caller no result is set.
			  this.setResult(114);
		}
			finish();
		this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	/**
	 * Replies from the ApiRequestThread requests are posted to this handler, so it must exist
	 * before initData starts them.
	 */
	private void initHandler() {
		handler = new CustomerDetailsHandler(this);
	}
	/**
	 * 显示客户详情信息
	 */
	final void showCustomerDetails(){
		// Trade type "2" and "3" show the related-list row only when editable, and type "3" hides
		// it otherwise; every other value, including null, is treated as an ordinary customer with
		// the row hidden.
		String tradeType = (String) jsonParams.get("tradeType");
		if ("2".equalsIgnoreCase(tradeType)) { // 经销商
			topbarCenter.setText(com.welmerex.wellavan.client.R.string.cm_str_agencyinfo);
			if (editable) {
				listLayout.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				// With no related entries the arrow is hidden and the row is not enabled here;
				// otherwise it is enabled so a tap opens the list.
				if (linkmanCount == 0) {
					arrowFour.setVisibility(View.GONE);
				} else {
					listLayout.setEnabled(true);
				}
				// For a count of 4 the label reads with "(4)" appended.
				listCountText.setText("相关门店列表(" + linkmanCount + ")");
			}
		} else if ("3".equalsIgnoreCase(tradeType)) {
			topbarCenter.setText(com.welmerex.wellavan.client.R.string.cm_str_storedetails);
			if (editable) {
				listLayout.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
				if (linkmanCount == 0) {
					arrowFour.setVisibility(View.GONE);
				} else {
					listLayout.setEnabled(true);
				}
				listCountText.setText("所属经销商列表(" + linkmanCount + ")");
			} else {
				listLayout.setVisibility(View.GONE);
				bottomLine.setVisibility(View.GONE);
				listCountText.setText("");
			}
		} else {
			//普通客户
			topbarCenter.setText(com.welmerex.wellavan.client.R.string.cm_str_customerinfo);
			listLayout.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			listCountText.setText("");
		}
		
		// Header name: nothing changes when the "name" index is missing.
		if(fieldIndexes != null && fieldIndexes.get("name") != null){
			SpannableStringBuilder nameString = new SpannableStringBuilder(((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value);
			// Status "1" and "2" draw different icons next to the name; the share button is
			// decided only in the last branch, so for those two statuses it keeps its current
			// visibility.
			if ("1".equals(approvalStatus)) {
				ResourceUtil.setTextWithIcon(this, nameText, 2, ((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value, R.drawable.cm_status_dsp);
			} else if ("2".equals(approvalStatus)) {
				ResourceUtil.setTextWithIcon(this, nameText, 2, ((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value, R.drawable.cm_status_ydh);
			} else {
				nameText.setText(nameString);
				// A screen opened with come_from "from_visit" never shows the share action;
				// elsewhere it depends on canShare.
				String comeForm = getIntent().getStringExtra("come_from");
				if (comeForm != null && "from_visit".equals(comeForm)) { // 拜访那边进去的不显示分享按钮
					topbarRight.setVisibility(View.GONE);
				} else if (canShare) {
					topbarRight.setVisibility(View.VISIBLE);
				    topbarRight.setText("共享客户");
				    topbarRight.setOnClickListener(this);
				} else {
					topbarRight.setVisibility(View.GONE);
				}
			}
		}
		//客户类型
		if (fieldIndexes != null && fieldIndexes.get("type_id") != null){
		
		}
        //相关地址
		if(fieldIndexes != null && fieldIndexes.get("addr") != null){
			addressText.setText(((CmDetailItem) details.get((Integer) fieldIndexes.get("addr"))).value);
		}
		//客户图片赋值
        if (fieldIndexes != null && fieldIndexes.get("pictures") != null) {
            // The pictures value is either a comma list of paths or a local marker form. Example:
            // "localPathTTTa/localPathTTTb.jpg" splits into "", "a/", "b.jpg", so picLinkPath
            // becomes "b.jpg"; a split into any other number of parts leaves it empty.
            currentField = (CmDetailItem) details.get((Integer) fieldIndexes.get("pictures"));
            String picLinkPath = "";
            if (currentField.value.startsWith("localPathTTT")) {
                String[] s = currentField.value.split("localPathTTT");
                if (s.length == 3) picLinkPath = s[2];
            } else {
                picLinkPath = currentField.value;
            }
            // Only the first path is shown, prefixed with the field's picUrl; an empty list leaves
            // picView unchanged.
            ArrayList urlList = new ArrayList();
            DisplayUtils.splitToList(picLinkPath, ',', urlList);
            
            if (urlList.size() > 0) {
                String url = currentField.picUrl + (String) urlList.get(0);
                // The thumbnail name is put in before the extension: "a/b.jpg" becomes
                // "a/b_small.jpg". A name with no dot keeps the full picture.
                String sUrl = url.lastIndexOf(".") >= 0
                        ? url.substring(0, url.lastIndexOf(".")) + "_small" + url.substring(url.lastIndexOf(".")) : url;
                
                
                // A failed-image placeholder is used when the thumbnail URL ends up empty.
                if (DisplayUtils.isNullOrEmpty(sUrl)) {
                    picView.setImageResource(R.drawable.image_failed_s);
                } else {
                    ImageLoader.with(this).load(sUrl).into(picView);
                }
            }
        }
        // linkmans is cleared and refilled from addedLinkmans, so any earlier content is replaced
        // each time this runs.
        if (linkmans != null) {
          linkmans.clear();
        }else {
            linkmans = new ArrayList<Linkman>();
        }
        if (addedLinkmans != null) {
            linkmans.addAll(addedLinkmans);
        }
		// Names are joined with "、": linkmans A and B give "A、B". An empty list leaves the label
		// and linkmanNames as they were.
		if (linkmans != null && linkmans.size() > 0) {
		    for(int i = 0; i < linkmans.size(); i++) {
		        Linkman temp = (Linkman) linkmans.get(i);
		        if (i == 0) {
		            linkmanNames = temp.name;
		        }else {
		            linkmanNames += "、" + temp.name; 
		        }
		    }
		    customerNameText.setText(linkmanNames);
		}
	}
	/**
	 * 启动线程，请求数据
	 */
	private void initData() {

		// Created here because loadTags and restoreScrollPosition read them.
		fragments = new HashMap();
		scrollPositions = new HashMap();
		Intent intent = getIntent();
		// cmId may be null; CustomerLoader.isValidCustomer decides below whether rights and the
		// paged request apply.
		cmId = intent.getStringExtra("cmId");
		editable = intent.getBooleanExtra("isEdit", true);
		editable = true;
	    jsCall = intent.getBooleanExtra("isJsCall", false); 
	    

        // Rights come from the current menu when it is one of the three listed ids; otherwise from
        // the menuMap entry picked by trade code. An invalid customer or no current menu turns off
        // editing and sharing.
        if (!CustomerLoader.isValidCustomer(this, cmId) || AppConfig.currentMenu == null) {
            
            canEdit = false;
            editable = false;
            canShare = false;
        } else if ("8477006589065580123".equals(AppConfig.currentMenu.id) 
                || "7772420501566430058".equals(AppConfig.currentMenu.id) 
                || "5843724260954865680".equals(AppConfig.currentMenu.id)) {
            
            // The op list of the menu grants "EDIT" and "CUS_SHARE" separately.
            if (AppConfig.currentMenu.ops.contains("EDIT")) {
                canEdit = true;
                editable = true;
            }
            if (AppConfig.currentMenu.ops.contains("CUS_SHARE")) {
                canShare = true;
            }
        } else {
            
            // Checks run in order: an exact "1" first, then any code containing "3", then "2", so
            // a code such as "23" uses the second menu entry. With no matching entry both rights
            // stay false.
            String tradeCode = LoginDataManager.getInstance().getTradeCode(this);
            AccountInfo accountInfo = null;
            if("1".equals(tradeCode)){
                accountInfo = (AccountInfo) LoginDataManager.getInstance().menuMap.get("8477006589065580123");
            }else if(tradeCode.contains("3")){
                accountInfo = (AccountInfo) LoginDataManager.getInstance().menuMap.get("7772420501566430058");
            }else if(tradeCode.contains("2")){
                accountInfo = (AccountInfo) LoginDataManager.getInstance().menuMap.get("5843724260954865680");
            }
            if (accountInfo != null && accountInfo.ops.contains("EDIT")) {
                canEdit = true;
            }
            if (accountInfo != null && accountInfo.ops.contains("CUS_SHARE")) {
                canShare = true;
            }
        }

		// tradeType resolution: the passed map first, then a separate "tradeType" extra if the map
		// lacks it, then an offline copy of the customer overrides both, using "1" when its own
		// type is null.
		jsonParams = (HashMap) intent.getSerializableExtra("jsonhashmap");
		
		CustomerInfo info = OfflineDataManager.getInstance(CMCustomerDetailsActivity.this).getCustomer(cmId);

		if (jsonParams == null) {
			jsonParams = new HashMap();
		}
        if (!jsonParams.containsKey("tradeType")) {
            String type = intent.getStringExtra("tradeType");
            
            if (!TextUtils.isEmpty(type)) jsonParams.put("tradeType", type);
        }
		if(info!=null){
			String mTradeTtype = "1";
			if (info.tradeType != null) {
				mTradeTtype = info.tradeType;
			}
			jsonParams.put("tradeType", mTradeTtype);
		}
		// The loading dialog is created before the requests start so replies can dismiss it.
		showLoadingDialog();
		// 请求客户详情
		String v_LoginToken = LoginDataManager.getInstance().getLoginToken(this);

		// The detail request is always sent, carrying jsonParams with the resolved tradeType.
		CustomerDetailRequest requestData = new CustomerDetailRequest(
				v_LoginToken, cmId, jsonParams);
		new ApiRequestThread(handler, requestData).start();

		// The paged request is only sent for a valid customer.
		if (!CustomerLoader.isValidCustomer(this, cmId)){
			hasInfo = true;
		} else{
			conditions = new HashMap();
			conditions.put("conditions.page", "" + page);
			conditions.put("conditions.rows", "" + rows);
			conditions.put("conditions.cmId", cmId);
			conditions.put("conditions.appId", "");
			CustomerDetailPageRequest detailRequestPage = new CustomerDetailPageRequest(
					v_LoginToken, conditions);
			new ApiRequestThread(handler, detailRequestPage).start();
		}
	}

	/** 获取控件引用 */
	private void initViews() {

      	// Must run after initData: it reads editable and jsonParams, and errorDialog needs the
      	// listener built on this activity.
      	checkInfo = (LinearLayout) findViewById(R.id.cm_check_info);
        checkNameText = (TextView) findViewById(R.id.cm_check_name_tv);
        checkNameTitle = (TextView) findViewById(R.id.cm_check_name_title);
        checkNameText.setOnClickListener(this);
		topbarLeft = (ImageView) findViewById(R.id.cm_topbar_img_left);
		topbarLeft.setOnClickListener(this);
		topbarCenter = (TextView) findViewById(R.id.cm_topbar_tv_center);
		topbarCenter.setOnClickListener(this);
		topbarRight = (TextView) findViewById(R.id.cm_topbar_tv_right);
		topbarRight.setVisibility(View.GONE);
		baseDivider = findViewById(R.id.cm_baseinfo_devider);

		listLayout = (RelativeLayout) findViewById(R.id.cm_customerdetails_rl_list);
		listLayout.setOnClickListener(this);
		allInfos = (TextView) findViewById(R.id.cm_customerdetails_all_infos);
		allInfos.setOnClickListener(new CustomerDetailsTabClickListener(this, 0));
		allInfosFloat = (TextView) findViewById(R.id.cm_customerdetails_all_infos_float);
		allInfosFloat.setOnClickListener(new CustomerDetailsTabClickListener(this, 0));
		listCountText = (TextView) findViewById(R.id.cm_customerdetails_tv_list);
		bottomLine = (LinearLayout) findViewById(R.id.cm_customerdetails_bottom_line);
		layoutContainer = (LinearLayout) findViewById(R.id.cm_customer_layout_container);
		locationPlus = (ImageView) findViewById(R.id.cm_location_plus);
		
		ImageView img_arrow1 = (ImageView) findViewById(R.id.cm_customerdetails_img_arrow1);
		ImageView img_arrow2 = (ImageView) findViewById(R.id.cm_customerdetails_img_arrow2);
		ImageView img_arrow3 = (ImageView) findViewById(R.id.cm_customerdetails_img_arrow3);
		arrowFour = (ImageView) findViewById(R.id.cm_customerdetails_img_arrow4);
		
		// Without edit rights all row arrows are hidden, since those rows then ignore taps.
		if(!editable){
			img_arrow1.setVisibility(View.GONE);
			img_arrow2.setVisibility(View.GONE);
			img_arrow3.setVisibility(View.GONE);
			arrowFour.setVisibility(View.GONE);
		}
		// Same title and list-row choice as in showCustomerDetails, applied before data arrives so
		// the layout does not jump.
		String tradeType = (String) jsonParams.get("tradeType");
		if ("2".equalsIgnoreCase(tradeType)) { // 经销商
			//相关门店列表
			topbarCenter.setText(com.welmerex.wellavan.client.R.string.cm_str_agencyinfo);
			if(editable){
				listLayout.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
			}
			
		} else if ("3".equalsIgnoreCase(tradeType)) {
			topbarCenter.setText(com.welmerex.wellavan.client.R.string.cm_str_storedetails);
			if(editable){
				listLayout.setVisibility(View.VISIBLE);
				bottomLine.setVisibility(View.VISIBLE);
			}else {
				
				listLayout.setVisibility(View.GONE);
				bottomLine.setVisibility(View.GONE);
				listCountText.setText("");
			}
			
		} else {
			//普通客户
			topbarCenter.setText(com.welmerex.wellavan.client.R.string.cm_str_customerinfo);
			listLayout.setVisibility(View.GONE);
			bottomLine.setVisibility(View.VISIBLE);
			listCountText.setText("");
		}
		
        // Tag views must be bound before loadTags or selectTag touch itemsContainer and
        // itemsFloatContainer.
        initTagViews();
		
		nameText = (TextView) findViewById(R.id.cm_customerdetails_tv_name);
		addressText = (TextView) findViewById(R.id.cm_customerdetails_tv_address);
		customerNameText = (TextView)findViewById(R.id.cm_customerdetails_tv_customername);
		locationText = (TextView)findViewById(R.id.cm_customerdetails_tv_location);
		picView = (ImageView)findViewById(R.id.cm_customerdetails_img_pic);
		
		nameLayout = (RelativeLayout) findViewById(R.id.cm_customerdetails_rl_name);
		contactLayout = (RelativeLayout) findViewById(R.id.cm_customerdetails_rl_contact);
		locationLayout = (RelativeLayout) findViewById(R.id.cm_customerdetails_rl_loaction);

		nameLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);

		phoneButton = (Button) findViewById(R.id.cm_customerdetails_btn_phone);
		phoneButton.setOnClickListener(this);
		

		// Single-button error dialog, built once and reused for failed requests.
		errorDialog = new ConfirmDialog(this, "提示", "数据获取失败，请稍后重试！",
				ConfirmDialog.MODE_SINGLE, new DetailsDialogClickListener(this));
		
		// The divider only shows when the related-list row is visible.
		if(listLayout.getVisibility() != View.VISIBLE)
			baseDivider.setVisibility(View.GONE);
	}

	/**
	 * 更新工商信息
	 */
	private void updateCreditInfo() {
		// Rebuilds the whole customer form and sends it as an AddCustomerRequest so the new credit
		// link is saved. It needs a "name" entry in fieldIndexes; unboxing a missing one would
		// throw.
		HashMap jsonHashMap = new HashMap();
		String cmName = ((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value;
		JSONObject json = new JSONObject();
		try {
			
			// credit_data is only added when creditInfo is set, as a JSON string with id,
			// credit_id and credit_name.
			if (creditInfo != null){
				json.put("id", creditInfo.id);
				json.put("credit_id", creditInfo.creditId);
				json.put("credit_name", creditInfo.creditName);
				jsonHashMap.put("credit_data", json.toString());
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		// Each field goes in as "cm." plus its code, so a field with code "addr" becomes
		// "cm.addr"; a later field with the same code wins.
		for (int i = 0; details != null && i < details.size(); i++) {
			CmDetailItem temp = (CmDetailItem) details.get(i);

			jsonHashMap.put("cm." + temp.code, temp.value);
		}

		// Put after the loop so cm.id and cm.name override any same-named field entries.
		jsonHashMap.put("cm.id", cmId);

		jsonHashMap.put("cm.name", cmName);
		jsonHashMap.put("locInfo.os", "Android " + android.os.Build.VERSION.RELEASE);
		jsonHashMap.put("locInfo.phoneModel",AppConfig.getInstance().getPhoneModel());

		// Added last, so any jsonParams key replaces a key built above.
		jsonHashMap.putAll(jsonParams);

		JSONArray array = new JSONArray();

		// Contacts are sent as an empty JSON array "[]" and flag "0".
		jsonHashMap.put("linkmanJson", array.toString());
		jsonHashMap.put("flag", "0");
		showLoadingDialog();
		String v_LoginToken = LoginDataManager.getInstance().getLoginToken(this);

		AddCustomerRequest requestData = new AddCustomerRequest(v_LoginToken,
				jsonHashMap);
		// The reply comes back through the handler like the detail requests.
		new ApiRequestThread(handler, requestData).start();
	}

	/** 显示加载进度条 */
	private void showLoadingDialog() {
		// A fresh dialog replaces the field each time; dismissLoadingDialog only reaches the
		// newest one.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessageText("");
		loadingDialog.setCancelableByBack(false);
	}
	

	/** 结束加载进度条 */
	final void dismissLoadingDialog() {
		// The field is nulled so a second call does nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

    /**
     * Looks up the tag strips, the floating copy shown while scrolled, and the two arrow buttons,
     * and attaches the scroll listener to floatScroll.
     */
    public void initTagViews() {
        clientInfoAll = (LinearLayout) findViewById(R.id.cm_clientinfo_all);
        floatContainer = (LinearLayout) findViewById(R.id.float_container);
        tagScroll = (HorizontalScrollView) findViewById(R.id.cm_clientinfo_sv);
        tagScrollFloat = (HorizontalScrollView) findViewById(R.id.cm_clientinfo_sv_float);
        LinearLayout cm_in_scroll_ll = (LinearLayout) findViewById(R.id.cm_in_scroll_ll);
        
        floatScroll = (FloatScrollView) findViewById(R.id.cm_customer_float_scroll);
        // Scroll changes go to a listener holding this activity.
        floatScroll.setOnScrollChangedListener(new CustomerDetailsScrollListener(this));
        itemsContainer = (LinearLayout) findViewById(R.id.cm_customer_ll_items);
        itemsFloatContainer = (LinearLayout) findViewById(R.id.cm_customer_ll_items_float);
        
        showMoreItems = (ImageView) findViewById(R.id.showMoreItems);
        showMoreItemsFloat = (ImageView) findViewById(R.id.showMoreItems_float);
        
        // The floating arrow and the inline arrow get separate listeners.
        showMoreItemsFloat.setOnClickListener(new CustomerDetailsScrollForwardListener(this));
        showMoreItems.setOnClickListener(new CustomerDetailsScrollBackListener(this));
    }

	/**
	 * 选中指定的标签
	 * 
	 * @param index
	 */
	public void selectTag(int index) {
		
		// Resets every tab in both strips, then marks the chosen index in both. Both containers
		// must hold at least index+1 children; the loop also assumes the floating strip has as
		// many children as the inline one.
		int count = itemsContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			TextView child = (TextView) itemsContainer.getChildAt(i);
			removeUnderline(child);
			child.setEnabled(true);
			TextView childFloat = (TextView) itemsFloatContainer.getChildAt(i);
			removeUnderline(childFloat);
			childFloat.setEnabled(true);
		}

		// A selected tab is disabled so tapping it again does nothing.
		TextView selectedItem = (TextView) itemsContainer.getChildAt(index);
		
		selectedItem.setEnabled(false);

		addUnderline(selectedItem);
		
		TextView childFloat = (TextView) itemsFloatContainer.getChildAt(index);
		childFloat.setEnabled(false);
		addUnderline(childFloat);

    }
	
	/**
	 * 处理工商信息查询返回的结果
	 * 
	 * @param intent
	 */
	public void handleCreditCheckResult(Intent intent) {
		// 从oa检测界面返回
		CreditInfo info  = (CreditInfo) intent.getSerializableExtra("checkInfo");
		// "rename" decides whether the credit record's name also replaces the customer name.
		boolean rename = intent.getBooleanExtra("rename", false);
		// A non-null record is always saved; the check row itself is shown only to users with edit
		// rights.
		if(info != null){
			if(canEdit)
				checkInfo.setVisibility(View.VISIBLE);
			else
				checkInfo.setVisibility(View.GONE);
			checkNameText.setText(info.creditName);
			checkNameTitle.setVisibility(View.VISIBLE);
			// Compared before the rename below: a first record, a credit name different from the
			// current customer name, or a new record id marks the data as changed.
			if(creditInfo == null || !info.creditName.equals(((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value) || !info.id.equals(creditInfo.id))
				dataChanged = true;
			// Rename writes the credit name into the "name" detail and redraws the header with the
			// same status icons as showCustomerDetails.
			if(rename){
				
				nameText.setText(info.creditName);
				((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value = info.creditName;
		        SpannableStringBuilder nameString = new SpannableStringBuilder(info.creditName);
		        if ("1".equals(approvalStatus)) {
		            ResourceUtil.setTextWithIcon(this, nameText, 2, info.creditName, R.drawable.cm_status_dsp);
		        } else if ("2".equals(approvalStatus)) {
		            ResourceUtil.setTextWithIcon(this, nameText, 2, info.creditName, R.drawable.cm_status_ydh);
		        } else {
		            nameText.setText(nameString);
		        }
			}
			// Stored before updateCreditInfo, which reads creditInfo when building credit_data.
			creditInfo = info;
			//更新工商信息
			updateCreditInfo();
			
		}else{
			// With no record the row goes back to its prompt text and the title hides.
			checkNameText.setText("查询工商信息，了解企业信用数据");
			checkNameTitle.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载标签
	 * 
	 * @param scrollContainer
	 */
	public void loadTags(LinearLayout scrollContainer) {
		
		// Returns when there are no tag names, or when the container already holds its one fixed
		// child plus one view per tag. With 3 tags, 4 children means already loaded and 1 child
		// means load.
		int childCount = scrollContainer.getChildCount();
		if (tagNames == null || (childCount != 1 && childCount == tagNames.size() + 1))
			return;

		// Tab indexes start at 1 because index 0 is the fixed all-info tab.
		for (int i = 0; i < tagNames.size(); i++) {

			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.cm_layout_dynamic_tag, null);
			TextView tagTextView = (TextView) layout.findViewById(R.id.cm_dynamic_tag_tv);

			tagTextView.setOnClickListener(new CustomerDetailsTabClickListener(this, i + 1));
			tagTextView.setText((CharSequence) tagNames.get(i));

			// A view can only have one parent, so the inflated TextView is detached from its
			// wrapper before it is added to the strip.
			layout.removeView(tagTextView);
				
			scrollContainer.addView(tagTextView);
		}

		// A zero delay posts the layout fix-up after the current layout pass instead of running it
		// now.
		handler.postDelayed(new LayoutAdjustRunnable(this), 0);

		// The default fragment is created once per activity; later calls skip this even when tags
		// are reloaded.
		if (!fragments.containsKey("default") || fragments.get("default") == null) {
			currentTag = "default";
			Fragment firstFragment = new CustomerDynamicFragment(fragmentItems, fragmentExtras);
			Bundle parameter = new Bundle();
			parameter.putString("cmId", cmId);
			parameter.putString("tag", "default");
			firstFragment.setArguments(parameter);
			fragments.put("default", firstFragment);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			// commitAllowingStateLoss lets the commit proceed after state has been saved;
			// destroyed blocks it once the activity is gone.
			if (!destroyed)
				transaction.replace(R.id.cm_customer_layout_container, firstFragment, "default").commitAllowingStateLoss();
		}
	}

	/**
	 * 为标签添加下划线
	 * 
	 * @param textView
	 */
	public void addUnderline(TextView textView) {
		
		// getWidth is 0 before the first layout, which would give a zero-width line;
		// onWindowFocusChanged draws the first underline for that reason.
		int width = textView.getWidth();
		Drawable drawable = getResources().getDrawable(R.drawable.daily_switch_bottom);
		
		// The line spans the full tab width at the drawable's natural height.
		drawable.setBounds(0, 0, width, drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, null, null, drawable); // 设置底部下划线
		textView.setTextColor(getResources().getColor(R.color.selected_item));
		// The negative padding pulls the bottom drawable up by its own height, so it sits against
		// the text instead of adding space below.
		textView.setCompoundDrawablePadding(-drawable.getMinimumHeight());
		
    }
	
	/**
	 * 滚动到该标签记录的位置
	 * 
	 * @param tag
	 */
	public void restoreScrollPosition(String tag) {
		// No saved entry leaves the scroll where it is.
		Integer top = (Integer) scrollPositions.get(tag);
		if (floatScroll != null && top != null) {
			floatScroll.scrollTo(0, top);
		}
	}

	

	/**
	 * 共享客户
	 */
	public void shareCustomer() {
		Intent intent = new Intent();
		intent.setClass(CMCustomerDetailsActivity.this, ShareManagerActivity.class);
		// Only the first field with code "manager_name" is passed; with none, the share screen
		// opens with no extras.
		for (int i = 0; details != null && i < details.size(); i++) {
			CmDetailItem sharedItem = (CmDetailItem) details.get(i);
			if ("manager_name".equals(((CmDetailItem) details.get(i)).code)) {
				 intent.putExtra("SharedIds", sharedItem.value);
				 intent.putExtra("code", sharedItem.code);
				 intent.putExtra("SharedNames", sharedItem.displayValue);
				 intent.putExtra("cmId", sharedItem.cmId);
				 break;
			}
		}
		// Request code 101.
		CMCustomerDetailsActivity.this.startActivityForResult(intent, 101);
		this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	/**
	 * 删除下划线
	 * 
	 * @param textView
	 */
	public void removeUnderline(TextView textView) {
		// Undoes addUnderline: drawable removed and the text back to black.
		textView.setCompoundDrawables(null, null, null, null); // 设置默认
		textView.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * 添加定位光标引导框
	 */
	public void showLabelGuide() {
		// The preference "showlabelGuide" defaults to true, and the labelGuide check keeps
		// repeated focus gains from stacking tips.
		if (ActivityHelper.getBooleanPref(CMCustomerDetailsActivity.this, "showlabelGuide",
				true) && labelGuide == null) {
			labelGuide = new TipPopup(this,
					findViewById(R.id.cm_customerdetails_tv_location));
			labelGuide.setTipText("点这里标注客户位置。");
			labelGuide.setDismissListener(new LabelGuideDismissListener(this));
			labelGuide.showAligned(HorizontalAlign.CENTER, VerticalAlign.TOP, 30);
		}
	}

	/**
	 * Branches on the result code the child screen set, not on the request code. Except for 119
	 * and 130 the branches read data without a null check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 110: {
			// 联系人修改后返回
			Bundle arg = data.getExtras();
			// Case 110 replaces linkmans with the returned list and rebuilds the joined names; an
			// empty or missing list shows the no-contact text and clears linkmanId.
			ArrayList newLinkman = new ArrayList();
			linkmans = (ArrayList) arg.getSerializable("linkmanList");
			if (linkmans != null && linkmans.size() > 0) {
				for (int i = 0; i < linkmans.size(); i++) {
					Linkman temp = (Linkman) linkmans.get(i);
					if (i == 0) {
						linkmanNames = temp.name;
					} else {
						linkmanNames += "、" + temp.name;
					}
					if (!"1".equals(temp.mainFlag)) {
						customerNameText.setText("无主联系人");
						linkmanId = null;
					}
				}
				customerNameText.setText(linkmanNames);
			} else {
				customerNameText.setText("无联系人");
				linkmanId = null;
			}
			break;
		}
		// Case 115 replaces the fields, added linkmans and credit record from the basic-info
		// screen, then redraws the header.
		case 115: {
			Bundle arg = data.getExtras();
			details = (ArrayList) arg.getSerializable("modifycmdetails");
			addedLinkmans = (ArrayList) arg.getSerializable("addLinkmans");
			//填写基本客户信息返回
			 creditInfo = (CreditInfo) arg.getSerializable("creditInfo");
			showCustomerDetails();
			dataChanged = true;
			break;
		}
        // 标注
        case 116:
            // Case 116 stores the returned coordinates and address in the first "location" field.
            Bundle  localData = data.getExtras();
            
            //经纬度
            location = localData.getString("location");
            labelType = localData.getInt("labelType");
            String location_a = localData.getString("location_a");
            for (int idx = 0; details != null && idx < details.size(); idx++) {
                CmDetailItem _detail = (CmDetailItem) details.get(idx);
                if ("location".equals(_detail.code)) {
                    //地址
                    _detail.address = location_a;
                    //经纬度
                    _detail.value = location;
                    break;
                }
            }
            // The address text is shown when present and also fills an empty address line;
            // otherwise the raw coordinates are shown.
            if (location_a != null && location_a.length() > 0) {
              locationText.setText(location_a);
              if (TextUtils.isEmpty(addressText.getText())) {
                addressText.setText(location_a);
              }
            }else {
              locationText.setText(location);
            }
            locationPlus.setVisibility(View.GONE);
            locationText.setTextColor(Color.parseColor("#1a1a1a"));
            dataChanged = true;
            break;
		// 回调更新责任人
		case 119: {
			// Case 119 merges the returned manager names into the display value and replaces the
			// stored ids.
			if (data != null) {
				String updateCode = data.getStringExtra("SharedIds");
				String sharedNames = data.getStringExtra("SharedNames");
				for (int i = 0; details != null && i < details.size(); i++) {
					// 更新责任人
					if ("manager_name".equals(((CmDetailItem) details.get(i)).code)){
						ArrayList nameArr = new ArrayList();
						String mgrName = ((CmDetailItem) details.get(i)).displayValue;
						DisplayUtils.splitToList(sharedNames, ',', nameArr);
						// A returned name is appended only when it does not already appear in the
						// current text: "A" merged with "A,B" gives "A,B". The check is a
						// substring test, so a name contained inside another is skipped.
						for (int j = 0; nameArr != null && j < nameArr.size(); j++) {
							if (!mgrName.contains((CharSequence) nameArr.get(j)))
								mgrName += "," + (String) nameArr.get(j);
						}
						((CmDetailItem) details.get(i)).displayValue = mgrName;
						((CmDetailItem) details.get(i)).value = updateCode;
						dataChanged = true;
					}
					
				}
			}
			break;
		}
		// Case 130 with isDelete closes this screen with result 133 so the caller can drop the
		// customer.
		case 130:
			 if (data != null && data.getBooleanExtra("isDelete", false)) {  
				 setResult(133);
				 finish();
				 this.overridePendingTransition(R.anim.slide_left_in,
						 R.anim.slide_right_out); 
			 }
			break;
		default:
			break;
		}
		// Called for every code so fragments can still receive their results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * The hardware back key takes the same path as the top-bar back button.
	 */
	@Override
	public void onBackPressed() {
	    back();
	}

	/**
	 * Row clicks other than the related list and the credit row require editable.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.cm_check_name_tv:
			// A complete credit record opens its detail; a record missing its name or id opens the
			// check screen. With no record at all nothing happens.
			if(creditInfo!=null && !TextUtils.isEmpty(creditInfo.creditName) && !TextUtils.isEmpty(creditInfo.creditId)){
				Intent intent = new Intent(this,CMCreditDetailActivity.class);
				intent.putExtra("id", creditInfo.id);
				intent.putExtra("credit_id", creditInfo.creditId);
				intent.putExtra("returnTo", instanceId);
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}else{
				if (creditInfo != null && details != null && fieldIndexes != null && details.get((Integer) fieldIndexes.get("name")) != null) {
					MobclickAgent.onEvent(this, "kehu_chayicha");
					// The observer is registered before launching, because the check screen
					// answers through EventCenter addressed to instanceId.
					EventCenter.getInstance().addObserver(this);
					Intent checkintent = new Intent(this , CMCreditCheckViewActivity.class);
					checkintent.putExtra("checkKey", ((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value);
					checkintent.putExtra("returnTo", instanceId);
					CMCustomerDetailsActivity.this.startActivityForResult(checkintent , 135);
					this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
			}
			break;
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.cm_topbar_tv_right:
			shareCustomer();
			break;
		case R.id.cm_customerdetails_rl_name: {
			// The basic-info screen gets the fields, linkmans, rights and credit record; its edits
			// return as result code 115.
			if(editable){	
				Intent intent = new Intent(this,CMCustomerBasicInfoActivity.class);
				intent.putExtra("cmId", cmId);
				intent.putExtra("jsonhashmap", jsonParams);
				intent.putExtra("cmdetails", details);
				intent.putExtra("linkmanlist", linkmans);
	            intent.putExtra("approval_status", approvalStatus);
				intent.putExtra("EDIT",canEdit);
				intent.putExtra("CUS_SHARE",canShare);
                intent.putExtra("creditInfo", creditInfo);
				startActivityForResult(intent, 0);

				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
		// 联系人，位置
		case R.id.cm_customerdetails_rl_contact:
			if(editable){		
				// The contact screen gets the current list and config; request code 103.
				linkmanArgs.putSerializable("linkmanList", linkmans);
				linkmanArgs.putSerializable("linkmanConfig", linkmanConfig);
				linkmanArgs.putString("cmId", cmId);
				linkmanArgs.putInt("comefrom", 1);
				linkmanArgs.putBoolean("EDIT",canEdit);
				Intent intent = new Intent(this, CMContactActivity.class);
				intent.putExtras(linkmanArgs);
				startActivityForResult(intent, 103);
				this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}

			break;
		// The location screen gets the previous location, label type and current address text; the
		// name is added only when present.
		case R.id.cm_customerdetails_rl_loaction:{
			if(editable){	
				//位置标注 
				Intent intent = new Intent(this, CMAddCustomerMapLableActivity.class);
				intent.putExtra("cmId", cmId);
				intent.putExtra("location", location);
				intent.putExtra("labeltype", labelType);  
	   
				if(fieldIndexes.containsKey("name") && details.get((Integer) fieldIndexes.get("name")) != null) {
					intent.putExtra("cmName", ((CmDetailItem) details.get((Integer) fieldIndexes.get("name"))).value);
				}
	   
				intent.putExtra("cmAddr", locationText.getText().toString());
				startActivityForResult(intent,0);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
		// This row opens without an edit check. The label set for trade type "2" contains the word
		// tested here, so a type "2" customer opens the list with "3", and a type "3" customer
		// with "2".
		case R.id.cm_customerdetails_rl_list:
			//相关门店列表
			Intent intent = new Intent(this,RelationListActivity.class);
			intent.putExtra("cmId", cmId);
			if(listCountText.getText().toString().contains("门店")){
				intent.putExtra("tradeType", "3");
			}else{
				intent.putExtra("tradeType", "2");
			}
			
			startActivity(intent);
			this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: the handler must exist before initData starts requests, and initData must set
	 * editable and jsonParams before initViews reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with the shared ActivityHelper list.
		ActivityHelper.addActivity(this);
		setContentView(com.welmerex.wellavan.client.R.layout.cm_layout_customerdetails);

		currentField = new CmDetailItem();
		linkmans = new ArrayList();
		linkmanArgs = new Bundle();
		// These fields are set first because initData and showCustomerDetails use linkmans and
		// currentField.
		initHandler();
		initData();
		initViews();
		
	}

	/**
	 * Removes the observer so EventCenter no longer holds this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
		EventCenter.getInstance().deleteObserver(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			if (clientInfoAll != null) {
				// Read after layout so getTop is the laid-out position.
				scrollTop = clientInfoAll.getTop();
			}
			// Runs once: by the first focus gain the tabs have a width, so the underline gets its
			// real length.
			if (firstLayout) {
				addUnderline(allInfos);
				addUnderline(allInfosFloat);
				firstLayout = false;
			}
			showLabelGuide();
		}
	}

	/**
	 * Receives EventCenter notifications; only an EventMessage for this instance carrying an
	 * Intent is handled.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof EventMessage && instanceId.equals(((EventMessage) data).targetId)) {
			if (((EventMessage) data).data instanceof Intent) {
				Intent intent = (Intent) ((EventMessage) data).data;

				// Deregistered before handling so a single check launch handles at most one reply.
				EventCenter.getInstance().deleteObserver(this);
				handleCreditCheckResult(intent);
			}
		}
	}

	/**
	 * Arrow buttons of the two tag strips, assigned in initTagViews.
	 */
	ImageView showMoreItemsFloat;
	ImageView showMoreItems;

}
