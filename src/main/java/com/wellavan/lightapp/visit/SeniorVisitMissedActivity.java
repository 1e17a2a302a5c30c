/*
 * Screen that records a missed visit: a required reason picked from a server-loaded list, an
 * optional remark, photos within a configured limit and, when asked, the current location.
 * onCreate reads the customer and intent extras, builds the views and at once requests the reasons
 * on a VisitRequestThread given the handler; opening the picker while it is still empty sets
 * pendingShowReasons and requests them again. The submit button validates the form and sends a
 * SaveVisitRequest with one random token per screen. A single ConfirmDialog shows the validation
 * messages, and when it is dismissed with isRetry set the submission is sent again.
 */
package com.wellavan.lightapp.visit;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.ConfirmDialog.ButtonClickListener;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.SeniorCustomerDetailActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerLoader.ScrmCustomerLoadedListener;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.SelectView_vertical;
import com.wellavan.lightapp.kehu.view.SelectView_vertical.OnNoSelectItemListener;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.ItemTextView;
import com.wellavan.lightapp.view.ItemTextView.OnNameClickListener;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.visit.model.VisitItemInfo;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.MissedReasonsRequest;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class SeniorVisitMissedActivity extends WqBaseActivity {
	
    private LocationView_Vertical locationView;
    private ImageView leftButton;
    private TextView titleView;
    TextView submitView;
    private ItemTextView nameItem;
    SelectView_vertical reasonSelect;
    private MultilineTextView_Vertical remarkView;
    ImagePreview_Vertical photoView;
    private LinearLayout container;
    private LinearLayout locationLayout;
    
    private String picIsSelect;
    /**
     * Read when the dialog is dismissed; it is cleared before resubmitting, so each time it is set
     * leads to only one retry.
     */
    boolean isRetry = false;
    /** 原因未加载时点了选择框：加载完成后打开选择页 */
    boolean pendingShowReasons = false;
    /**
     * Picture folder from the senorvisit config, used both to set up the photo view and to build
     * the submitted photo names.
     */
    String picDir;

    private String visitId = "";
    String cmId = "";
    private String routeId = "";
    private String flowSetId = "";
    private String customerName = "";
    private String customerCode = "";
    String tradeType = "";
    
	/** 本次提交的唯一标识 */
	private String token = UUID.randomUUID().toString();
	
	/**
	 * Shared by every validation message; its title is replaced before each show.
	 */
	ConfirmDialog dialog;
	
	private Handler handler;
	
	private boolean isNeedPosition = false;
	
	/**
	 * Shows progress and requests the reason list, using the login token as the user id. Runs on
	 * create and again whenever the reason picker is opened with no items.
	 */
	final void loadData() {
		showProgressDialog("");
		String userId = LoginConfig.getInstance().getToken(SeniorVisitMissedActivity.this);
		MissedReasonsRequest request = new MissedReasonsRequest(userId);
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();
	}

	private void readIntentParams() {
		// visitId falls back to "" when absent; the other extras may stay null.
		visitId = getIntent().getStringExtra("visitId") == null ? "" : getIntent().getStringExtra("visitId");
		cmId = getIntent().getStringExtra("cmId");
		routeId = getIntent().getStringExtra("routeId");
        flowSetId = getIntent().getStringExtra("flowSetId");
        customerName = getIntent().getStringExtra("cutomer_name");
        customerCode = getIntent().getStringExtra("cutomer_code");
        tradeType = getIntent().getStringExtra("tradeType");
        isNeedPosition = getIntent().getBooleanExtra("isNeedPosition", false);
        
        // Picture settings come from the senorvisit config group. picWidth and picNum must be
        // numeric strings, since Integer.parseInt throws on null or non-numeric text and onCreate
        // would fail.
        HashMap<String, HashMap<String, String>> params = LoginConfig.getInstance().getParams(SeniorVisitMissedActivity.this);
		HashMap<String, String> visitParams = params.get("senorvisit");
		uploadUrl = visitParams.get("uploadUrl");
		picWidth = Integer.parseInt(visitParams.get("picWidth"));
		picIsSelect = visitParams.get("picIsSelect");
		picDir = visitParams.get("picDir");
		picNum = Integer.parseInt(visitParams.get("picNum"));
	}

	private void initHandler() {
		handler = new SeniorVisitMissedHandler(SeniorVisitMissedActivity.this);
	}

	/**
	 * Reason entries; submitMissedVisit matches the picker's displayed text against each entry's
	 * time field and sends that entry's title.
	 */
	ArrayList<VisitItemInfo> reasonList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: customer is read before initViews uses its monthly fields,
		// readIntentParams runs before initViews configures the photo view with picNum, picWidth
		// and picDir, and the handler exists before loadData starts.
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(SeniorVisitMissedActivity.this);
		setContentView(R.layout.visit_senior_missed);
		customer = (CustomerInfo) getIntent().getSerializableExtra("cm");
		isFlowTwo = getIntent().getBooleanExtra("ischexiao", false);
		
		initHandler();
		readIntentParams();
		initViews();
		loadData();
	}

	/**
	 * Read from the senorvisit config in readIntentParams.
	 */
	String uploadUrl = "";
	private int picWidth = 0;
	private int picNum = 0;
	
	public void initViews() {
	    locationView = (LocationView_Vertical) findViewById(R.id.visit_senior_missed_location);
	    locationView.setAutoLocate(false);
		leftButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		submitView = (TextView) findViewById(R.id.visit_topbar_tv_right);
		
		nameItem = (ItemTextView) findViewById(R.id.visit_senior_missed_name);
		nameItem.setBottomLineVisibility(false);
		
		reasonSelect = (SelectView_vertical) findViewById(R.id.visit_senior_missed_reason_type);
		reasonSelect.setBottomLineStatus(false);
		reasonSelect.setLabel(getString(R.string.lost_reason_1));
		reasonSelect.setMustinput("1");
		reasonSelect.setTextHint(getString(R.string.pleaseSelect));
		reasonSelect.setOnNoSelectItemListener(new OnNoSelectItemListener() {
			
			@Override
			public void onNoSelect() {
				// Flag first, then reload, so the picker can be opened once the reasons arrive.
				pendingShowReasons = true;
				loadData();
			}
		});
		
		remarkView = (MultilineTextView_Vertical) findViewById(R.id.visit_senior_missed_reason_content);
		remarkView.setBottomLineStatus(false);
		remarkView.setLabel(getString(R.string.lost_remark));
		remarkView.setHint(getString(R.string.input_lost_remark));
		
		photoView = (ImagePreview_Vertical) findViewById(R.id.visit_senior_missed_img);
		photoView.setBottomLineStatus(false);
		photoView.setMax(picNum);
		photoView.setPicWidth(picWidth);
		photoView.setPhotos(picDir);
		photoView.setTitle(getString(R.string.add_photos));
		photoView.setPhotoType(getString(R.string.lost));
		// Photos are labelled "name code" when a code exists, otherwise with the name alone.
		if(!TextUtils.isEmpty(customerCode)) {
			photoView.setCustomerName(String.format(
					"%s %s", customerName, customerCode));
		} else {
			photoView.setCustomerName(customerName);
		}
		
		if("1".equals(picIsSelect)) {
			photoView.setAllowSelect(true);
		} else {
			photoView.setAllowSelect(false);
		}
		
		titleView.setText(getString(R.string.lost_1));
		leftButton.setOnClickListener(clickListener);
		submitView.setText(getString(R.string.submit));
		submitView.setOnClickListener(clickListener);

		container = (LinearLayout) findViewById(R.id.visit_senior_missed_container);
		locationLayout = (LinearLayout) findViewById(R.id.visit_senior_missed_location_ll);
		nameItem.setContent(customerName);
		nameItem.setOnItemClickListener(new OnNameClickListener() {
			
			@Override
			public void onItemClick(int index) {
				switch (index) {
				case 0:
					// 点击网点名字后，打开网点详情
					showProgressDialog("");
					// Loads the full customer by cmId; the first result opens the detail screen,
					// and a null or empty result shows an error toast.
					CustomerLoader.loadCustomersOfScrm(SeniorVisitMissedActivity.this, cmId,
							new ScrmCustomerLoadedListener() {
								
								@Override
								public void onCustomersLoaded(List<CustomerInfo> cms) {
									dismissProgressDialog();
									if(cms != null && cms.size()>0) {
										CustomerInfo cm = cms.get(0);
										SeniorCustomerDetailActivity.actionStart(SeniorVisitMissedActivity.this, 0, cm, false);
									} else {
										CustomToast.showToast(SeniorVisitMissedActivity.this,
												SeniorVisitMissedActivity.this.getString(R.string.customer_error_default_text), Toast.LENGTH_SHORT);
									}
								}
							});
					break;
				default:
					break;
				}
			}
		});
		// The monthly line shows only when either count is present; a missing side shows 0, e.g.
		// visited "3" with no target gives "3/0" plus the unit. daysSinceLastVisit "0" shows
		// visited today, any other non-empty value is formatted into no_visit_2, and an empty one
		// leaves no status.
		if(!TextUtils.isEmpty(customer.monthVisitedCount) || !TextUtils.isEmpty(customer.monthVisitTarget)) {
			String str = SeniorVisitMissedActivity.this.getString(R.string.month_visit)
					+"："
					+ (TextUtils.isEmpty(customer.monthVisitedCount)?"0":customer.monthVisitedCount) + "/" + (TextUtils.isEmpty(customer.monthVisitTarget)?"0":customer.monthVisitTarget)
					+ SeniorVisitMissedActivity.this.getString(R.string.unit_chi);
			String status = "";
			if(!TextUtils.isEmpty(customer.daysSinceLastVisit) && "0".equals(customer.daysSinceLastVisit)) {
				status = SeniorVisitMissedActivity.this.getString(R.string.visited_today);
			} else if(!TextUtils.isEmpty(customer.daysSinceLastVisit)) {
				status = String.format(SeniorVisitMissedActivity.this.getString(R.string.no_visit_2), customer.daysSinceLastVisit);
			}
			nameItem.setSatusData(str, status);
		}
		
		locationView.setLabel(getString(R.string.current_location));
		locationView.setLocationEnabled(false);
		
		// OK only dismisses; the dismiss listener below then decides whether to resubmit.
		dialog = new ConfirmDialog(SeniorVisitMissedActivity.this, getString(R.string.res_msg_tip), ConfirmDialog.DIALOG_STYLE, new ButtonClickListener() {
			
			@Override
			public void onOkButtonClick() {
				dialog.dismiss();
			}
			
			@Override
			public void onCancelButtonClick() {
			}
		});
		
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(isRetry) {
					// 重试提交
					isRetry = false;
					submitMissedVisit();
				}
			}
		});
		
		updateLocationVisibility();
	}

	/**
	 * The location row shows only when the isNeedPosition extra was true.
	 */
	public void updateLocationVisibility() {
	    if (isNeedPosition) {
	        locationLayout.setVisibility(View.VISIBLE);
	    } else {
	        locationLayout.setVisibility(View.GONE);
	    }
	}

	private CustomerInfo customer;

	boolean isFlowTwo = false;

	/**
	 * The picker's text is swapped for the matching entry's title, and if none matches the
	 * displayed text itself is sent; the loop needs reasonList to be set. A required reason that
	 * is still empty, or more photos than getMaxPhotoCount, shows the dialog instead of sending.
	 * Otherwise every field goes into visitData.* params for SaveVisitRequest.
	 */
	final void submitMissedVisit() {
	    String reason = reasonSelect.getValue().toString();
	    
	    // 将选中的原因文字换成对应的值
	    for (VisitItemInfo info: reasonList) {
	    	if(info.time.equals(reason)) {
	    		reason = info.title;
	    		break;
	    	}
	    }
	    
	    
	    if (reasonSelect.isMustInput() && TextUtils.isEmpty(reason)) {
	    	dialog.setTitle(getString(R.string.select_lost_reason));
			dialog.show();
	    } else {
	        String missedReason = remarkView.getText().toString().trim();
	        
	        int num = photoView.getMaxPhotoCount();
	        if(photoView.getPhotoCount() > num) {
	        	dialog.setTitle(getString(R.string.photo_count_check));
				dialog.show();
	        } else {
	        	HashMap<String, String> params = new HashMap<String, String>();
		        String photoNames = photoView.getPhotoValue(picDir).toString().trim();
		        
		        LocationInfo locationInfo = locationView.getLocationInfo();
		        // Location fields are added only when the view returns a location, with latitude
		        // and longitude joined as "lat,lon".
		        if (locationInfo != null) {
		            String locationStr = locationInfo.getLatitude() + "," + locationInfo.getLongitude();
		            String addrStr = locationInfo.getAddress();
		            params.put("visitData.missedLlc", locationStr);
		            params.put("visitData.missedLla", addrStr);
		            
		            params.put("visitData.li.province", locationInfo.province);
		            params.put("visitData.li.city", locationInfo.city);
		            params.put("visitData.li.area", locationInfo.district);
		            params.put("visitData.li.street", locationInfo.street);
		            params.put("visitData.li.cityCode", locationInfo.cityCode);
		            params.put("visitData.li.poi", locationInfo.getAddress());
		            params.put("visitData.li.locateLie", LocationUtils.getMockLocationState(this));
		            params.put("visitData.li.latlon", locationStr);	
		            params.put("visitData.li.addr", locationInfo.getAddress());
		            params.put("visitData.li.latlonType", "" + locationInfo.getLocType());
		        }
		        
	            params.put("visitData.id", visitId);
	            // routeId is sent only when non-empty, while the other ids are put in even when
	            // empty or null.
	            if (!TextUtils.isEmpty(routeId)) {
	                params.put("visitData.routeId", routeId);
	            }
	            params.put("visitData.customer", cmId);
	            params.put("visitData.flowSetId", flowSetId);
	            params.put("visitData.missedType", reason);
	            params.put("visitData.missedReason", missedReason);
	            params.put("visitData.missedPicturePath", photoNames);
	            params.put("visitData.token", token);
				// flowType is "2" when the ischexiao extra was true, otherwise "1".
				params.put("visitData.flowType", isFlowTwo ? "2" : "1");
		        
		        showProgressDialog("");
				String userId = LoginConfig.getInstance().getToken(SeniorVisitMissedActivity.this);
				SaveVisitRequest request = new SaveVisitRequest(userId, params);
				VisitRequestThread thread = new VisitRequestThread(handler, request);
				thread.start();
	        }

	    }
	}

	/**
	 * Shared by the back arrow, which goes through onBackPressed, and the submit text.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.visit_topbar_img_left:
				onBackPressed();
				break;
			case R.id.visit_topbar_tv_right:
				submitMissedVisit();
				break;
			default:
				break;
			}
		}
	};



}
