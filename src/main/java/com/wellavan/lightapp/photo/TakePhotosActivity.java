/*
 * Collects photos, a remark, an optional customer, an optional photo type, location and device and
 * cell details into a PhotoData and submits it through a PhotoUploadTask that reports to handler.
 * The "volpicup" login parameters decide which inputs are required, plus the photo limit, image
 * width, gallery selection and watermarking. onCreate runs createHandler, loadParams, initViews,
 * then bindListeners; loadParams must come before initViews because initViews hands the loaded
 * settings to the widgets. The preview, customer and photo-type listeners all call
 * updateSubmitState, which enables the submit text only when the required inputs are present.
 * uploadData is shared between the customer callback, which fills customerId, and submitPhotos,
 * which fills the rest.
 */
package com.wellavan.lightapp.photo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.photo.model.PhotoData;
import com.wellavan.lightapp.photo.network.PhotoUploadTask;
import com.wellavan.lightapp.photo.network.protocol.SaveVolpDataRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.PhotoTypeSelectSingleView;

import java.util.HashMap;

/**
 * 拍摄照片
 */
public class TakePhotosActivity extends WqBaseActivity implements View.OnClickListener,
        ConfirmDialog.OnDialogButtonClickListener, CustomerSelectView_Vertical.CustomerSelectListener,
        ImagePreview_Vertical.ImageDataChangeListener, PhotoTypeSelectSingleView.DataChangeListener {
    // 标题栏
    private ImageView backImage;// 返回图片
    private TextView titleView;// 标题
    TextView submitView;// 提交图片

    // 滚动窗口
    private ScrollView scrollView;

    /**
     * One object for the life of the screen; a second submit overwrites most fields but keeps
     * customerId and any earlier cell fields.
     */
    PhotoData uploadData = new PhotoData();// 上传对象

    /**
     * Kept as a string flag; only "1" makes a customer required in updateSubmitState, and the same
     * string goes to the customer view's setMustinput.
     */
    private String customerNeeded = "0";// 是否需要选择客户
    private boolean allowSelect = true;// 是否允许从相册选择照片
    private boolean photoTypeNeeded = false;// 是否需要选择拍照类型

    /**
     * Stays 0 when the parameter is absent; becomes 5 only when the parameter is present but not
     * an integer, e.g. "abc".
     */
    private int maxPhoto;// 最多拍摄数目

    /**
     * Stays 0 when the parameter is absent or not an integer.
     */
    private int maxWidth;// 图片最大宽度

    private CustomerSelectView_Vertical customerSelectView;// 客户选择控件
    PhotoTypeSelectSingleView photoTypeView;// 拍照类型（单选）
    ImagePreview_Vertical previewView;// 照片预览及拍照
    LocationView_Vertical locationView;// 位置信息
    EditText remarkEdit;// 备注

    private void loadParams() {
        HashMap<String, String> settingParam = (HashMap<String, String>) LoginConfig.getInstance()
                .getParams(TakePhotosActivity.this).get("volpicup");
        if (settingParam != null) {
            if (settingParam.get("is_customer_needed") != null) {
                customerNeeded = settingParam.get("is_customer_needed");
            }
            if (settingParam.get("is_pic_type_needed") != null) {
                // Only the exact string "1" makes the photo type required.
                photoTypeNeeded = String.valueOf(settingParam.get("is_pic_type_needed")).equals("1");
            }
            if (settingParam.get("max_photo") != null) {
                try {
                    maxPhoto = Integer.parseInt(settingParam.get("max_photo"));
                } catch (Exception e) {
                    maxPhoto = 5;
                }
            }
            if (settingParam.get("is_can_select_photo") != null) {
                // Any value other than "0" allows picking from the gallery, including "2" or an
                // empty string.
                allowSelect = !"0".equals(settingParam
                        .get("is_can_select_photo"));
            }
            if (settingParam.get("max_width") != null) {
                try {
                    maxWidth = Integer.parseInt(settingParam.get("max_width"));
                } catch (Exception e) {
                }
            }
        } else {
            // Without parameters, the defaults above are kept and the screen still opens after the
            // toast.
            CustomToast.showToast(TakePhotosActivity.this, getString(R.string.require_params_failure), Toast.LENGTH_SHORT);
        }
        // Set even when parameters are missing, because hideKeyboard and the scroll view's touch
        // listener call it without a null check.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void createHandler() {
        // The handler must exist before any submit, since submitPhotos passes it to
        // PhotoUploadTask.
        handler = new TakePhotosHandler(this);
    }

    /**
     * 初始化各控件相关<br>
     * 加载数据<br>
     * 设置监听器
     */
    private void initViews() {
        // 顶部标题栏
        backImage = (ImageView) findViewById(R.id.photo_topbar_img_left);
        titleView = (TextView) findViewById(R.id.photo_topbar_tv_center);
        // A non-empty "title" extra replaces the default title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            titleView.setText(getString(R.string.photo_scenephotos));
        } else {
            titleView.setText(getIntent().getStringExtra("title"));
        }
        // 提交按钮
        scrollView = (ScrollView) findViewById(R.id.photo_takephotos_sv);
        submitView = (TextView) findViewById(R.id.photo_topbar_tv_right);
        submitView.setText(getString(R.string.photo_submit));
        // 预览控件
        previewView = (ImagePreview_Vertical) findViewById(R.id.photo_takephotos_ip);
        previewView.setLabel(getString(R.string.add_photos));
        previewView.setPhotoType(getString(R.string.onsite_photo));
        previewView.setType(2);
        previewView.setBottomLineStatus(false);
        previewView.setMax(maxPhoto);
        previewView.setMustinput("1");
        previewView.setPicWidth(maxWidth);
        previewView.setAllowSelect(allowSelect);
        previewView.setWaterMarkModeByMenu(buildWaterMarkMode());
        // 地址定位控件
        locationView = (LocationView_Vertical) findViewById(R.id.photo_takephotos_locationview);
        locationView.setAddressEditable(false);
        locationView.setMapVisible(false);
        // 备注
        remarkEdit = (EditText) findViewById(R.id.photo_takephotos_et);
        // 客户选择控件
        customerSelectView = (CustomerSelectView_Vertical) findViewById(R.id.photo_takephotos_csv);
        customerSelectView.setMustinput(customerNeeded);
        customerSelectView.setLabel(getString(R.string.add_photo_customer_name));
        // 照片类型
        photoTypeView = (PhotoTypeSelectSingleView) findViewById(R.id.photo_takephotos_ptssv);
        photoTypeView.setMustVisible(photoTypeNeeded);
        photoTypeView.setDataChangeListener(this);
        // The tip dialog gets a single "continue" button with id button1, and its clicks go to
        // TakePhotosDialogListener.
        tipDialog = new ConfirmDialog(TakePhotosActivity.this,
                getString(R.string.res_msg_tip), ConfirmDialog.TYPE_TIP, new TakePhotosDialogListener(this));
        tipDialog.addButton(getString(R.string.continue_str), R.id.button1);
    }

    ConfirmDialog tipDialog;

    /**
     * 根据菜单配置构造水印选项
     * 
     * @return 水印选项
     */
    private ImagePreview_Vertical.WaterMarkMode buildWaterMarkMode() {
        // Reads the parameters again; watermarking is enabled only when "addWaterMark" is exactly
        // the string "true", and missing parameters mean DISABLE.
        HashMap<String, String> settingParam = (HashMap<String, String>) LoginConfig.getInstance()
                .getParams(TakePhotosActivity.this).get("volpicup");
        if (settingParam != null) {
            if ("true".equals(settingParam.get("addWaterMark"))) {
                return ImagePreview_Vertical.WaterMarkMode.ENABLE;
            }
        }
        return ImagePreview_Vertical.WaterMarkMode.DISABLE;
    }

    private InputMethodManager inputMethodManager;

    private Handler handler;

    /**
     * 控件绑定监听器
     */
    private void bindListeners() {
        // 顶部标题栏
        backImage.setOnClickListener(this);
        submitView.setOnClickListener(this);
        previewView.setImagePreviewImageDataChangeListener(this);
        customerSelectView.setOnCustomerSelectListener(this);
        // 使软键盘自动消失
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the scroll view unless the soft-input mode is
                // "hidden"; returning false lets the ScrollView still handle the touch and scroll.
                if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (getCurrentFocus() != null) {
                        // 隐藏软键盘
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

    }

    /**
     * 提交照片
     */
    private void submitPhotos() {
        // A missing type or code is sent as "0", the same code the "none" entry uses in
        // PhotoTypeSelectActivity.
        if (photoTypeView.getPicType() != null && photoTypeView.getPicType().code != null) {
            uploadData.picType = photoTypeView.getPicType().code;
        } else {
            uploadData.picType = "0";
        }
        uploadData.photos = previewView.getImagePaths();
        uploadData.remark = remarkEdit.getText().toString();

        if (locationView.getLocationInfo() != null) {
            uploadData.radius = String.valueOf(locationView.getLocationInfo().getRadius());
            // Coordinates are joined as "latitude,longitude", e.g. 31.2 and 121.5 give
            // "31.2,121.5"; without location info every location field is sent as an empty string.
            uploadData.location = String.valueOf(locationView.getLocationInfo().getLatitude()) + ","
                    + String.valueOf(locationView.getLocationInfo().getLongitude());
            uploadData.address = locationView.getLocationInfo().getAddress();
            uploadData.province = locationView.getLocationInfo().province;
            uploadData.city = locationView.getLocationInfo().city;
            uploadData.district = locationView.getLocationInfo().district;
            uploadData.street = locationView.getLocationInfo().street;
            uploadData.cityCode = locationView.getLocationInfo().cityCode;
        } else {
            uploadData.radius = "";
            uploadData.location = "";
            uploadData.address = "";
            uploadData.province = "";
            uploadData.city = "";
            uploadData.district = "";
            uploadData.street = "";
            uploadData.cityCode = "";
        }

        CellInfo info = CellLocator.getInstance().getCellInfo(TakePhotosActivity.this);
        // Cell fields are written only when a cell with a non-negative id is found; otherwise they
        // keep whatever uploadData already held.
        if (info != null && info.cellId >= 0) {
            uploadData.cellId = String.valueOf(info.cellId);
            uploadData.countryCode = info.countryCode;
            uploadData.areaCode = String.valueOf(info.areaCode);
            uploadData.networkCode = info.networkCode;
            uploadData.radioType = info.radioType;
        }
        uploadData.osVersion = GlobalSettings.getInstance().getOsVersion();
        uploadData.model = GlobalSettings.getInstance().getModel();
        uploadData.mockLocation = LocationUtils.getMockLocationState(TakePhotosActivity.this);
        // dataType "0" and sourceType "2" are fixed values sent with every upload.
        uploadData.dataType = "0";
        uploadData.sourceType = "2";

        // 提交
        String token = LoginConfig.getInstance().getToken(TakePhotosActivity.this);
        SaveVolpDataRequest request = new SaveVolpDataRequest(token, uploadData);
        PhotoUploadTask task = new PhotoUploadTask(handler, request);
        task.start();
        // The progress dialog opens right after the task starts; the outcome arrives later through
        // handler.
        showProgressDialog("");
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                // 隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitState() {
        // 勾选客户是否完成
        boolean customerOK = true;
        // 客户是否必填
        if ("1".equals(customerNeeded)) {
            // 未选择客户
            if (uploadData.customerId == null || "".equals(uploadData.customerId)) {
                customerOK = false;
            }
        }

        // 是否需要选择拍照类型
        if (photoTypeNeeded) {
            // 已经勾选了客户
            if (customerOK) {
                // 未选择拍照类型
                if (photoTypeView.getPicType() == null
                        || photoTypeView.getPicType().code == null
                        || "0".equals(String.valueOf(photoTypeView.getPicType().code))) {
                    customerOK = false;
                }
            }
        }

        // 勾选照片是否完成
        boolean photoOK = false;
        // At least one image is always needed. Example: no customer or type required and 2 images
        // enables submit; 0 images disables it.
        if (customerOK && previewView.getImageCount() > 0) {
            photoOK = true;
        }

        if (photoOK) {
            submitView.setEnabled(true);
        } else {
            submitView.setEnabled(false);
        }
    }

    /**
     * Called by one of the data-change listeners this activity implements; it only recomputes the
     * submit state.
     */
    @Override
    public void onDataChanged() {
        updateSubmitState();
    }

    /**
     * The index of the changed item is ignored; the whole submit state is recomputed.
     */
    @Override
    public void onDataChanged(int index) {
        updateSubmitState();
    }

    @Override
    public void onCustomerSelected(CustomerInfo info) {
        // A null customer is ignored, which keeps the previous customerId and button state; the
        // customer's name and location are also passed to the preview.
        if (info != null) {
            String customerId = info.id;
            uploadData.customerId = customerId;
            previewView.setCustomerName(customerSelectView.getNameText());
            previewView.setCmLocation(info.location);
            updateSubmitState();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏
            case R.id.photo_topbar_img_left:
                back();
                break;
            // Hides the keyboard first. submitPhotos does no validation of its own; the only gate
            // is the enabled state set by updateSubmitState.
            case R.id.photo_topbar_tv_right:
                hideKeyboard();
                submitPhotos();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.photo_layout_takephotosactivity);
        createHandler();
        loadParams();
        initViews();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // The null checks cover the case where the views were never assigned; both views are
        // released before super.onDestroy.
        if (locationView != null) {
            locationView.release();
        }
        if (previewView != null) {
            previewView.release();
        }
        super.onDestroy();
    }
}
