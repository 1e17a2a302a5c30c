/*
 * Records a vehicle-loading photo entry. On create it sets photo limits from the esssCarSaleParam
 * map and immediately starts a LoadingPlateParamRequest, and the reload case repeats that request.
 * Submitting needs a non-empty carId and at least one photo. It then adds location fields when
 * location is set, plus an optional remark, and posts a SaveVehiclePlateRequest. Each request runs
 * on a RequestThread reporting to handler and carries the login token from LoginDataManager, while
 * this instance's UUID token goes out as data.token. The location view reports to a
 * SaveZCSelectCallback, and the right text button opens the record list.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtil;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarUploadDirResponse;
import com.wellavan.lightapp.chexiao.response.LoadingPlateParamRequest;
import com.wellavan.lightapp.chexiao.response.SaveVehiclePlateRequest;
import com.wellavan.lightapp.kehu.model.CustomerSummary;
import com.wellavan.lightapp.kehu.view.MultilineTextView;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LocationView;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;

import java.util.HashMap;
import java.util.UUID;

public class CXSaveZCActivity extends CXBaseActivity
        implements View.OnClickListener {
    TitleBar titleBar;
    LabelViewH carLabel;
    ImagePreview photoPreview;
    LocationView locationView;
    MultilineTextView remarkView;
    private TextView submitView;
    TextView noCarView;
    /**
     * Its uploadDir is the prefix put before the submitted photo names.
     */
    CarUploadDirResponse car;
    CarUploadDirResponse cars;
    /**
     * These three hold values from esssCarSaleParam; each keeps its Java default (0, false, 0)
     * when its key is absent, and the preview setting is then left as it was.
     */
    private int maxNum;
    private boolean allowSelect;
    private int maxWidth;

    /**
     * Null until assigned; while null the submit sends neither data.locationStr nor
     * data.location_type.
     */
    LocationInfo location;
    /**
     * Random for each screen instance; the reload case writes a local of the same name, so shown
     * code never reassigns this field.
     */
    String token = UUID.randomUUID().toString();
    CustomerSummary customer;
    /**
     * Empty means no car; the submit refuses it with a toast before checking photos.
     */
    String carId = "";
    boolean isSeniorVisit = false;
    /**
     * Shared by every RequestThread started here, so both the parameter load and the save report
     * back through this one handler.
     */
    public Handler handler = new SaveZCMessageHandler(this);
    NoNetView noNetView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.btb_img_help:
                ActivityNavigator.startCockpit(this, "使用说明",
                        "http://help.example/p-guide-851.html");

                break;
            case R.id.btb_btn_right:

                Intent intent = new Intent(this,
                        ZhuangChePaiZhaoListActy.class);
                startActivity(intent);
                break;
            case R.id.czpaa_tv_submit:

                HashMap<String, String> pa = new HashMap<String, String>();
                // data.token is added first, so it is present whichever later fields are added.
                pa.put("data.token", token);

                if (!TextUtils.isEmpty(carId)) {
                    pa.put("data.car_id", carId);
                } else {
                    ToastUtil.show(context, "参数有误！", 1);
                    return;
                }

                // With no photo names the submit stops here, before any location or remark is
                // read.
                if (TextUtils.isEmpty(photoPreview.getPhotoNames())) {
                    ToastUtil.show(context, "请添加照片！", 1);
                    return;
                } else {
                    // The prefix is car.uploadDir plus a slash; an uploadDir of "cx" gives the
                    // prefix "cx/".
                    pa.put("data.pictures",
                            photoPreview.buildPhotoNamesWithPrefix(car.uploadDir
                                    + "/"));
                }
                if (location != null) {
                    // isinVal is "1" when location services are on at submit time and "0"
                    // otherwise; it fills the eleventh slot of the format.
                    String isinVal = "0";
                    if (LocationUtil.isLocationEnabled(this)) {
                        isinVal = "1";
                    }
                    // Longitude and latitude are joined by a comma and the remaining ten values by
                    // "|_", two of them empty; for example 116.4 and 39.9 start the string as
                    // "116.4,39.9|_1|_" followed by the address.
                    pa.put("data.locationStr",
                            location != null ? String.format(
                                    "%s,%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s|_%s",
                                    location.getLongitude(), location.getLatitude(), "1",
                                    location.getAddress(), location.province,
                                    location.city, location.district,
                                    location.street, "",
                                    location.locTime, isinVal, "")
                                    : "");
                    // locType is appended to an empty string so it is sent as text.
                    pa.put("data.location_type", location.locType + "");
                }

                // A remark of only spaces is dropped, but a kept remark is sent untrimmed.
                if (!TextUtils.isEmpty(remarkView.getContent().toString().trim())) {
                    pa.put("data.remark", remarkView.getContent().toString());
                }
                showLoading("");
                // This local shadows the UUID field for the rest of the switch block and holds the
                // login token used to build the request.
                String token = LoginDataManager.getInstance().getToken(CXSaveZCActivity.this);
                SaveVehiclePlateRequest req = new SaveVehiclePlateRequest(token,pa);
                RequestThread rt = new RequestThread(handler, req);
                rt.start();

                break;

            case R.id.id_newkaoqin_tv_reloaddata:
                showLoading("");
                // Assigns the local declared in the submit case, whose scope covers the whole
                // switch block, so the UUID field is left untouched.
                token = LoginDataManager.getInstance().getToken(CXSaveZCActivity.this);
                LoadingPlateParamRequest carListRequest = new LoadingPlateParamRequest(token);
                RequestThread rtr = new RequestThread(handler, carListRequest);
                rtr.start();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_save_zc_layout);

        isSeniorVisit = this.getIntent().getBooleanExtra("isSeniorVisit",
                false);

        titleBar = (TitleBar) findViewById(R.id.czpaa_tb);
        if (TextUtils.isEmpty(this.getIntent().getStringExtra("title"))) {
            titleBar.titleText.setText("装车拍照");
        } else {
            titleBar.titleText.setText(this.getIntent().getStringExtra("title"));
        }
        titleBar.rightTextButton.setText("记录");
        titleBar.rightLayout.setVisibility(View.VISIBLE);
        titleBar.rightIcon.setVisibility(View.GONE);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.rightTextButton.setOnClickListener(this);
        titleBar.helpImage.setVisibility(View.VISIBLE);
        titleBar.helpImage.setOnClickListener(this);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
        noCarView = (TextView) findViewById(R.id.czpaa_tv_nocar);

        carLabel = (LabelViewH) findViewById(R.id.czpaa_lvh_car);
        carLabel.setLabel("提货车辆");
        carLabel.setMustinput("1");
        carLabel.setBottomLineStatus(true);

        photoPreview = (ImagePreview) findViewById(R.id.czpaa_ip);
        photoPreview.setLabel("拍照上传");
        photoPreview.setMustinput("1");
        photoPreview.setBottomLineStatus(false);
        // Only keys present in the map change the preview; a missing map or key leaves that
        // preview setting as it was.
        HashMap<String, String> map = (HashMap<String, String>) LoginDataManager.getInstance()
                .getParamMap(context).get("esssCarSaleParam");
        if (map != null) {
            if (map.containsKey("maxNum")) {
                maxNum = DisplayUtils.parseInt(map.get("maxNum"), 1);
                photoPreview.setMax(maxNum);
            }
            if (map.containsKey("allowSelect")) {
                // Only the exact string "true" enables selection; "TRUE" or "1" leave it false.
                allowSelect = "true".equals(map.get("allowSelect"));
                photoPreview.setAllowSelect(allowSelect);
            }
            if (map.containsKey("maxWidth")) {
                maxWidth = DisplayUtils.parseInt(map.get("maxWidth"), 1024);
                photoPreview.setPwidth(maxWidth);
            }
        }

        locationView = (LocationView) findViewById(R.id.czpaa_lv_dingwei);
        locationView.setIsMust("2");
        locationView
                .setReceiverListener(new SaveZCSelectCallback(this));

        remarkView = (MultilineTextView) findViewById(R.id.czpaa_mtv_remark);
        remarkView.setLabel("备注");
        remarkView.setBottomLineStatus(false);
        remarkView.setHint("请输入备注信息");

        submitView = (TextView) findViewById(R.id.czpaa_tv_submit);
        submitView.setOnClickListener(this);

        // The same parameter request that the reload case sends starts here, with the loading view
        // shown first.
        showLoading("");
        String token = LoginDataManager.getInstance().getToken(CXSaveZCActivity.this);
        LoadingPlateParamRequest carListRequest = new LoadingPlateParamRequest(token);
        RequestThread rt = new RequestThread(handler, carListRequest);
        rt.start();

    }

}
