/*
 * Records a vehicle-loading photo. onCreate lays out the title bar, car label, photo picker,
 * location and remark fields, then sends a load request; its reply reaches ActivityHandler as
 * message 6 and fills in the car and upload settings. Submitting needs a car and at least one
 * photo, builds a key/value form and sends a save request whose outcome arrives as message 8.
 * After a successful save the photos are queued for upload and an upload service is started. The
 * screen then either closes or resets its fields for another entry.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoTextPair;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarUploadDirResponse;
import com.wellavan.lightapp.chexiao.response.LoadingPlateParamRequest;
import com.wellavan.lightapp.chexiao.response.ResultCodeMessage;
import com.wellavan.lightapp.chexiao.response.SaveVehiclePlateRequest;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 装车拍照上传
 */
public class ZhuangChePaiZhaoActivity extends WqBaseActivity implements View.OnClickListener{
	private TitleBar titleBar;
	private LabelView_vertical carLabel;
	private ImagePreview_Vertical imagePreview;
	private LocationView_Vertical locationView;
	private MultilineTextView_Vertical remarkView;

    /**
     * Set from message 6. Submit reads its uploadDir only after the carId check, and carId is set
     * only from a reply with code 1, so carInfo is present by then.
     */
    private CarUploadDirResponse carInfo;
    /**
     * Empty until a reply with code 1 arrives. While it is empty, submit shows a toast and sends
     * nothing.
     */
    private String carId = "";
    /**
     * When this is null, the save form carries no location fields at all.
     */
    LocationInfo locationInfo;

    /**
     * Built only for a code 1 reply. Its url, tenant and directory are copied into each photo
     * upload after a save.
     */
    private UploadParams uploadParams;
    private NoNetView noNetView;

	/**
	 * Sent as data.token with every save. It is replaced only after a successful save that keeps
	 * the screen open, so a retry after a failed save reuses the same token.
	 */
	private String submitToken = UUID.randomUUID().toString();

	private TextView noCarText;
	/**
	 * When true, a successful save closes the screen instead of resetting it.
	 */
	private boolean isSeniorVisit = false;//是否为高级拜访
	public Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexiao_zhuangche_photo_add_acty);
        // Created before any request is sent, because every RequestThread started here posts its
        // result to this handler.
        handler = new ActivityHandler(this);

        isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);

        titleBar = (TitleBar) findViewById(R.id.czpaa_tb);

		// A missing or empty title extra falls back to the loading-photo title.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleBar.titleText.setText(getString(R.string.loading_pic));
        } else {
            titleBar.titleText.setText(getIntent().getStringExtra("title"));
        }

        titleBar.actionButton.setText(getString(R.string.records));
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.actionButton.setOnClickListener(this);

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);

        noCarText = (TextView) findViewById(R.id.czpaa_tv_nocar);

        carLabel = (LabelView_vertical) findViewById(R.id.czpaa_lvh_car);
        carLabel.setLabel(getString(R.string.pick_up_car));
        carLabel.setMustinput("1");
        carLabel.setBottomLineStatus(true);

        imagePreview = (ImagePreview_Vertical) findViewById(R.id.czpaa_ip);
        imagePreview.setLabel(getString(R.string.photo_takephotos));
        imagePreview.setMustinput("1");
        imagePreview.setBottomLineStatus(false);


        // 设置控件属性
        HashMap<String, String> map = (HashMap<String, String>) LoginConfig.getInstance().getParams(mContext).get(
                "esssCarSaleParam");
        // Photo limits come from the esssCarSaleParam entry of the login params. Each key is
        // optional, and an unparsable value falls back to 1 photo or a width of 1024.
        if(map!= null){
            if(map.containsKey("maxNum")){
                int num = StringUtils.parseInt(map.get("maxNum"), 1);
                imagePreview.setMax(num);
            }
            if(map.containsKey("allowSelect")){
                // Only the exact string true enables setAllowSelect; any other value, including
                // True, disables it.
                boolean allow = "true".equals(map.get("allowSelect"));
                imagePreview.setAllowSelect(allow);
            }
            if(map.containsKey("maxWidth")){
                int maxWidth = StringUtils.parseInt(map.get("maxWidth"), 1024);
                imagePreview.setPwidth(maxWidth);
            }
        }

        locationView = (LocationView_Vertical) findViewById(R.id.czpaa_lv_dingwei);
        locationView.setIsMust("2");
		locationView.setReceiverListener(new LocationSelectListener(this));

		remarkView = (MultilineTextView_Vertical) findViewById(R.id.czpaa_mtv_remark);
		remarkView.setLabel(getString(R.string.remark));
        remarkView.setBottomLineStatus(false);
        remarkView.setHint(getString(R.string.input_remark));
		
		TextView czpaa_tv_submit = (TextView) findViewById(R.id.czpaa_tv_submit);
		czpaa_tv_submit.setOnClickListener(this);

		// 获取装车信息
		showProgressDialog("");
		// The reload button sends this same request again, and either way the reply arrives as
		// message 6.
		String token = LoginConfig.getInstance().getToken(this);
        LoadingPlateParamRequest req1 = new LoadingPlateParamRequest(token);
        new RequestThread(handler, req1).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.czpaa_tv_submit:
			// Checks run in order, car then photos. The first failure shows a toast and returns
			// before any request is sent or the token changes.
			HashMap<String, String> kv = new HashMap<String, String>();
			kv.put("data.token", this.submitToken);

			if(TextUtils.isEmpty(carId)){
			    CustomToast.showToast(mContext, getString(R.string.require_params_failure), Toast.LENGTH_LONG);
			    return;
			}
			kv.put("data.car_id",carId);

			if (TextUtils.isEmpty(imagePreview.getPhotoNames())) {
			    CustomToast.showToast(mContext, getString(R.string.add_pic), Toast.LENGTH_LONG);
			    return;
			}
			// joinPhotoNames receives uploadDir plus a trailing slash as its prefix argument.
			kv.put("data.pictures", imagePreview.joinPhotoNames(carInfo.uploadDir + "/"));

			// 定位
			if (locationInfo != null) {
			    String isMock = LocationUtils.isMockLocationEnabled(this) ? "1" : "0";
				// The location string is latitude,longitude followed by fields joined with |_: a
				// fixed 1, address, province, city, district, street, an empty field, city code,
				// the mock flag (1 when mock locations are enabled, else 0) and a final empty
				// field.
				String str1 = locationInfo != null ? String.format(
						"%s,%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s",
						locationInfo.getLatitude(), locationInfo.getLongitude(), "1",
						locationInfo.getAddress(),locationInfo.province,locationInfo.city, locationInfo.district,locationInfo.street,
						"", locationInfo.cityCode, isMock,"") : "";
				kv.put("data.locationStr", str1);
				kv.put("data.location_type", locationInfo.locType + "");

			}

			// 备注
			if(!TextUtils.isEmpty(remarkView.getValue().toString().trim())){
            	kv.put("data.remark", remarkView.getValue().toString());
            }
			
			// The progress dialog stays up until ActivityHandler receives the save reply.
			showProgressDialog("");
			String token = LoginConfig.getInstance().getToken(this);
            SaveVehiclePlateRequest req2 = new SaveVehiclePlateRequest(token,kv);
            new RequestThread(handler, req2).start();

			break;
		case R.id.btb_btn_right:
			// 进入列表页
			startActivity(new Intent(ZhuangChePaiZhaoActivity.this, ZhuangChePaiZhaoListActy.class));
			break;
        case R.id.btb_ib_left:
            finish();
            break;
        // 重试按钮
        case R.id.id_newkaoqin_tv_reloaddata: {
            showProgressDialog("");
            String reloadToken = LoginConfig.getInstance().getToken(this);
            LoadingPlateParamRequest req1 = new LoadingPlateParamRequest(reloadToken);
            new RequestThread(handler, req1).start();
            break;
        }
		default:
			break;
		}
	}

	/**
	 * Holds the activity only weakly, so a pending reply does not keep a closed screen alive. A
	 * reply that arrives after the activity is collected is dropped.
	 */
	static class ActivityHandler extends Handler{
        private WeakReference<ZhuangChePaiZhaoActivity> activityRef;
        public ActivityHandler(ZhuangChePaiZhaoActivity activity){
            activityRef =  new WeakReference<ZhuangChePaiZhaoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZhuangChePaiZhaoActivity activity = activityRef.get();
            String msgStr = "";
            if(activity!=null) {
                // The dialog is dismissed for every message, before its type is checked, so each
                // request's progress dialog ends with its reply.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    // This is the car reply. Code 1 fills the car and upload settings, and code 2
                    // shows the no-car text and clears the saved car. Any other code, or a failed
                    // reply, shows the network error view with its reload button.
                    case 6: {
                        activity.carInfo = (CarUploadDirResponse) msg.obj;
                        msgStr = activity.carInfo.message;
                        // An empty server message falls back to the timeout text, which the error
                        // branches put into noCarText.
                        if(StringUtils.isEmpty(msgStr)){
                            msgStr = activity.getString(R.string.connect_timeout);
                        }
                        if(activity.carInfo.isSuccess()){
                            if("1".equals(activity.carInfo.code)) {
                                activity.noNetView.setVisibility(View.GONE);
                                activity.titleBar.buttonContainer.setVisibility(View.VISIBLE);
                                activity.carLabel.setValue(activity.carInfo.carNo);
                                activity.imagePreview.setPhotoType("装车拍照   " + activity.carInfo.carNo);
                                // 保存车号
                                ChexiaoTextPair data = new ChexiaoTextPair();
                                data.first = activity.carInfo.carId;
                                data.second = activity.carInfo.carNo;
                                // The saved pair holds the car id first and the car number second;
                                // a code 2 reply clears it.
                                CarSaleHelper.saveCarInfo(data);

                                // 设置车辆ID
                                activity.carId = activity.carInfo.carId;

                                activity.uploadParams = new UploadParams();
                                activity.uploadParams.url = LoginConfig.getInstance().getUploadUrl(activity);
                                // Makes the upload url end with /fhUpload/: host/up becomes
                                // host/up/fhUpload/, while a url already ending that way is left
                                // as it is.
                                if(!activity.uploadParams.url.endsWith("/fhUpload/")){
                                    activity.uploadParams.url = activity.uploadParams.url + "/fhUpload/";
                                }
                                activity.uploadParams.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
                                activity.uploadParams.uploadDir = activity.carInfo.uploadDir;
                            }else if("2".equals(activity.carInfo.code)) {
                                // Hides the records button, but carId keeps any value set by an
                                // earlier code 1 reply.
                                activity.noCarText.setVisibility(View.VISIBLE);
                                activity.titleBar.buttonContainer.setVisibility(View.GONE);
                                //清除数据
                                CarSaleHelper.clearCarInfo();
                            }else{
                                activity.noCarText.setText(msgStr);
                                activity.noCarText.setVisibility(View.GONE);
                                activity.titleBar.buttonContainer.setVisibility(View.GONE);
                                activity.noNetView.setVisibility(View.VISIBLE);
                                activity.noNetView.showNetError(activity.carInfo.resultCode);
                            }
                        }else {
                            activity.noCarText.setText(msgStr);
                            activity.noCarText.setVisibility(View.GONE);
                            activity.titleBar.buttonContainer.setVisibility(View.GONE);
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.noNetView.showNetError(activity.carInfo.resultCode);
                        }
                        break;
                    }
                    // This is the save reply. A null reply shows nothing, and a failed reply shows
                    // a network error toast. A code other than 1 shows a failure toast with the
                    // server message or a default text.
                    case 8: {
                        ResultCodeMessage res = (ResultCodeMessage) msg.obj;
                        if (null != res && res.isSuccess()) {
                            if ("1".equals(res.code)) {
                                CustomToast.showToast(activity.mContext, TextUtils.isEmpty(res.message) ? activity.getString(R.string.save_success) : res.message, Toast.LENGTH_LONG);
                                //提交附件
                                if (activity.imagePreview != null) {
                                    List<?> data = activity.imagePreview.getPhotoList();
                                    if (data.size() > 0) {
                                        // A new UploadParams is filled from the shared one, so
                                        // setting extInfo and attachTypeId here leaves
                                        // uploadParams unchanged for later saves.
                                        UploadParams params = new UploadParams();
                                        params.url = activity.uploadParams.url;
                                        params.tenantId = activity.uploadParams.tenantId;
                                        params.uploadDir = activity.uploadParams.uploadDir;
                                        params.extInfo = "";
                                        params.attachTypeId = "6237183435626763213";
                                        activity.imagePreview.uploadPhotos(params);
                                        //启动上传服务
                                        Intent uploadIntent = new Intent(Intent.ACTION_RUN);
                                        uploadIntent.setClass(activity.mContext, UpLoadService.class);
                                        activity.mContext.startService(uploadIntent);
                                    }
                                }
                                // Otherwise the fields are reset under a new token, so the next
                                // save counts as a separate submission, and the records list opens
                                // on top.
                                if(activity.isSeniorVisit){
                                    activity.finish();
                                } else {
                                    //重新生成提交token
                                    activity.submitToken = UUID.randomUUID().toString();
                                    // 附件列表清除
                                    activity.imagePreview.clearPhotos();
                                    // 备注内容清除
                                    activity.remarkView.setValue("");
                                    // 地址清除
                                    activity.locationView.reset();
                                    // 进入列表页
                                    activity.startActivity(new Intent(activity.mContext, ZhuangChePaiZhaoListActy.class));
                                }
                            } else {
                                CustomToast.showToast(activity.mContext, TextUtils.isEmpty(res.message) ? activity.getString(R.string.save_failure) : res.message, Toast.LENGTH_LONG);
                            }
                        } else {
                            if (res != null) {
                                CustomToast.showNetErrorToast(activity.mContext, res.resultCode);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
