/*
 * Collects photos, remark text and the current location for the arrival or departure step of one
 * visit, then submits them together with the visit data handed in by the caller. onCreate reads
 * submitMap, the customer details and the distance limit from the intent, and uploadUrl and picDir
 * from the "senorvisit" params, then builds the top bar, the widgets and the handler in that
 * order. updateDistanceHint compares the device location with the customer's stored coordinates
 * and marks the hint as failed when the distance exceeds distanceLimit. On submit, onClick checks
 * the photo rules, writes location, picture paths and remarks into submitMap under arrive or leave
 * keys, and sends a SaveVisitRequest on a VisitRequestThread.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.SaveVisitRequest;

import java.util.HashMap;
import java.util.UUID;

public class SeniorVisitRemarksActivity extends WqBaseActivity implements View.OnClickListener {

    /**
     * Created last in onCreate and used only as the reply target of the submit thread.
     */
    private Handler handler;

    TextView submitButton;

    private RelativeLayout hintLayout;
    private TextView remarkInfo;
    private ImageView hintIcon;
    private ImageView locIcon;

    private LocationView_Vertical locationView;
    ImagePreview_Vertical imagePreview;
    private MultilineTextView_Vertical remarkText;
    LocationInfo locationInfo;
    private View helpPopup;
    private TextView okButton;

    /**
     * Time of the most recent submit tap, updated even when that tap is ignored.
     */
    private long lastClickTime;
    /**
     * The map received through the intent; submit writes into it in place, so a retried submit
     * overwrites the values of the earlier one.
     */
    private HashMap<String, String> submitMap;
    /**
     * Defaults to 0 when the extra is missing, in which case any positive distance counts as over
     * the limit.
     */
    private double distanceLimit;
    /**
     * Expected to hold two comma-separated numbers; the first is paired with getLatitude and the
     * second with getLongitude.
     */
    private String cmLocation;
    String customerId;
    private String cmName;
    private String cmCode;
    private boolean isArrive;
    private String photoSet;
    /**
     * A random UUID made once per activity instance and sent as visitData.token on every submit;
     * the request itself carries the login token.
     */
    private String token = UUID.randomUUID().toString();

    ConfirmDialog dialog;

    String uploadUrl = "";
    String picDir;
    String remarksText = "";
    String picturePath = "";
    boolean isRevoke = false;

    private void initTopBar() {
        TextView backButton = (TextView) findViewById(R.id.wq_kaoqin_back);
        backButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.wq_kaoqin_info);
        title.setText(getString(R.string.label_kaoqin_5));

        submitButton = (TextView) findViewById(R.id.wq_kaoqin_right);
        submitButton.setText(getString(R.string.submit));
        submitButton.setOnClickListener(this);

        helpPopup = findViewById(R.id.id_newkaoqin_help_pop);
        okButton = (TextView) findViewById(R.id.wnlh_tv_ok);
        okButton.setOnClickListener(this);
    }

    private void initViews() {
        hintLayout = (RelativeLayout) findViewById(R.id.id_newkaoqin_layhint);

        hintIcon = (ImageView) findViewById(R.id.id_newkaoqin_remark_hinticon);
        remarkInfo = (TextView) findViewById(R.id.id_newkaoqin_remarkinfo);
        locIcon = (ImageView) findViewById(R.id.id_newkaoqin_remark_loc_icon);
        locIcon.setOnClickListener(this);

        locationView = (LocationView_Vertical) findViewById(R.id.id_newkaoqin_locationview);
        locationView.setRefreshEnabled(false);
        locationView.setMapEnabled(false);
        locationView.setShowClear(false);
        locationView.setReceiverListener(new RemarksLocationListener(this));

        updateDistanceHint();

        imagePreview = (ImagePreview_Vertical) findViewById(R.id.id_newkaoqin_imagePreview);
        if (isArrive) {
            imagePreview.setPhotoType(getString(R.string.label_visit_28));
        } else {
            imagePreview.setPhotoType(getString(R.string.left_check_in));
        }

        imagePreview.setType(2);
        // Name and code are joined with a space only when a code exists.
        if (!TextUtils.isEmpty(cmCode)) {
            imagePreview.setCustomerName(String.format("%s %s", cmName, cmCode));
        } else {
            imagePreview.setCustomerName(cmName);
        }
        imagePreview.setWaterMarkMode(ImagePreview_Vertical.WaterMarkMode.ENABLE);

        // photoSet is parsed with a default of 0; any non-zero value marks photos as required, and
        // submit checks this again.
        if (StringUtils.toInt(photoSet, 0) != 0) {
            imagePreview.setMustinput("1");
        }

        imagePreview.setBottomLineStatus(false);
        imagePreview.setLabel(getString(R.string.store_pic));
        imagePreview.setMaxPic(5);
        imagePreview.setPwidth(1024);
        imagePreview.setAllowSelect(false);

        remarkText = (MultilineTextView_Vertical) findViewById(R.id.id_newkaoqin_multextview);
        remarkText.setBottomLineStatus(false);
        remarkText.setMaxlen("500");
        remarkText.setLabel(getString(R.string.word_expain));

        // One tip dialog is reused for both photo validation errors; its text is set before each
        // show.
        dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
                ConfirmDialog.TYPE_TIP, new RemarksDialogListener(this));
    }

    private void initHandler() {
        handler = new RemarksHandler(this);
    }

    double distance;

    /**
     * Package-visible and reads locationInfo, so it has to be called again after locationInfo
     * changes for the hint to follow; while locationInfo is null it shows the locate-failure
     * state.
     */
    final void updateDistanceHint() {
        if (locationInfo != null) {

            String[] latlon = cmLocation.split(",");
            distance = CoordUtil.distanceBetween(
                    Double.parseDouble(latlon[0]), Double.parseDouble(latlon[1]),
                    1,
                    locationInfo.getLatitude(), locationInfo.getLongitude(),
                    1);

            String hint;
            // Over the limit, the hint reports the limit itself: below 1000 it uses the first
            // string with the whole value, otherwise the second string with the value divided by
            // 1000 and truncated. For example, a limit of 500 shows 500 with locoffset1, and a
            // limit of 2500 shows 2 with locoffset2.
            if (distance > distanceLimit) {
                if ((int) (distanceLimit / 1000) == 0) {
                    hint = String.format(
                            getString(R.string.visit_str_locoffset1), (int) distanceLimit);
                } else {
                    hint = String.format(
                            getString(R.string.visit_str_locoffset2), (int) (distanceLimit / 1000));
                }
                hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
                // Red text and a visible help icon mark an out-of-range location.
                remarkInfo.setTextColor(Color.rgb(0xff, 0x33, 0x00));
                locIcon.setVisibility(View.VISIBLE);
            } else {
                // Within the limit the measured distance is formatted the same way: 350.7 becomes
                // 350 with locdistance1, and 1800 becomes 1 with locdistance2.
                if ((int) (distance / 1000) == 0) {
                    hint = String.format(
                            getString(R.string.visit_str_locdistance1), (int) (distance));
                } else {
                    hint = String.format(
                            getString(R.string.visit_str_locdistance2), (int) (distance / 1000));
                }
                hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_suc);
                remarkInfo.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                locIcon.setVisibility(View.GONE);
            }
            remarkInfo.setText(hint);
        } else {
            // Without a location the failure icon and the help icon are shown, and the text colour
            // stays as it was last set.
            hintIcon.setImageResource(R.drawable.newkaoqin_icon_daka_fail);
            remarkInfo.setText(getString(R.string.locate_failer) + "！");
            locIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_newkaoqin_remark_loc_icon: {
                // The location icon opens a help panel, which the OK button hides again.
                helpPopup.setVisibility(View.VISIBLE);
            }
            break;

            case R.id.wnlh_tv_ok: {
                helpPopup.setVisibility(View.GONE);
            }
            break;

            // 返回
            case R.id.wq_kaoqin_back: {
                back();
            }
            break;

            // 提交
            case R.id.wq_kaoqin_right: {
                // A tap within 2000 ms of the previous tap is ignored and also restarts the
                // window. For example, with taps at 0, 1500 and 3000 ms only the first one
                // submits, because 3000 is within 2000 of 1500.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }

                lastClickTime = System.currentTimeMillis();

                // Disabled while submitting; each validation failure below re-enables it before
                // returning.
                submitButton.setEnabled(false);

                showProgressDialog("");

                int maxCount = imagePreview.getMaxPicCount();
                int picCount = imagePreview.getPicCount();
                int pic = StringUtils.toInt(photoSet, 0);

                // A required photo (non-zero photoSet) with no pictures stops the submit.
                if (picCount == 0 && pic != 0) {
                    dismissProgressDialog();
                    submitButton.setEnabled(true);
                    dialog.setTipText(getString(R.string.kaoqin_select_locate_photo_submit)
                            + "！");
                    dialog.show();
                    return;
                }

                // More pictures than the widget's maximum also stops the submit.
                if (picCount > maxCount) {
                    dismissProgressDialog();
                    submitButton.setEnabled(true);
                    dialog.setTipText(getString(R.string.order_confirm_pic_size_toomuch)
                            + "！");
                    dialog.show();
                    return;
                }

                // This local login token hides the field of the same name: the field's UUID goes
                // into the map and the login token goes into the request.
                String token = LoginConfig.getInstance().getToken(this);

                submitMap.put("visitData.token", this.token);

                // 提交拜访
                if (locationInfo != null) {
                    submitMap.put("visitData.li.province",
                            locationInfo.province);
                    submitMap.put("visitData.li.city",
                            locationInfo.city);
                    submitMap.put("visitData.li.area",
                            locationInfo.district);
                    submitMap.put("visitData.li.street",
                            locationInfo.street);
                    submitMap.put("visitData.li.cityCode",
                            locationInfo.cityCode);
                    submitMap.put("visitData.li.poi",
                            locationInfo.getAddress());
                    submitMap.put("visitData.li.locateLie",
                            LocationUtils.getMockLocationState(this));
                    submitMap
                            .put("visitData.li.latlon",
                                    locationInfo.getLatitude()
                                            + ","
                                            + locationInfo.getLongitude());
                    submitMap.put("visitData.li.addr",
                            locationInfo.getAddress());
                    submitMap
                            .put("visitData.li.latlonType",
                                    locationInfo.getLocType() + "");
                } else {
                    // Without a location every li field is blanked except locateLie, which always
                    // carries the mock-location state.
                    submitMap.put("visitData.li.province",
                            "");
                    submitMap.put("visitData.li.city",
                            "");
                    submitMap.put("visitData.li.area",
                            "");
                    submitMap.put("visitData.li.street",
                            "");
                    submitMap.put("visitData.li.cityCode",
                            "");
                    submitMap.put("visitData.li.poi",
                            "");
                    submitMap.put("visitData.li.locateLie",
                            LocationUtils.getMockLocationState(this));
                    submitMap
                            .put("visitData.li.latlon",
                                    "");
                    submitMap.put("visitData.li.addr",
                            "");
                    submitMap
                            .put("visitData.li.latlonType",
                                    "");
                }

                // With no pictures, picturePath is sent as "".
                if (picCount > 0) {
                    // Paths are resolved against picDir from the "senorvisit" params and trimmed.
                    picturePath = imagePreview.getPicturePaths(picDir).toString().trim();
                } else {
                    picturePath = "";
                }

                remarksText = remarkText.getText().toString();
                // Remarks and picture path go either to the arrive keys or to the leave keys,
                // never both, so the other step's entries keep whatever the caller passed in.
                if (isArrive) {
                    submitMap
                            .put("visitData.arriveRemarks",
                                    remarksText);
                    submitMap.put("visitData.arrivePicturePath", picturePath);
                } else {
                    submitMap
                            .put("visitData.leaveRemarks",
                                    remarksText);
                    submitMap.put("visitData.leavePicturePath", picturePath);
                }
                SaveVisitRequest saveRequest = new SaveVisitRequest(token, submitMap);

                // The reply goes to the handler created in initHandler.
                VisitRequestThread thread = new VisitRequestThread(handler, saveRequest);
                thread.start();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.wq_newkaoqin_remarks);

        Intent intent = getIntent();
        submitMap = (HashMap<String, String>) intent.getSerializableExtra("submitMap");
        // customerId is read from the caller's visitData.customer entry, so submitMap must be
        // present in the intent.
        customerId = submitMap.get("visitData.customer");
        distanceLimit = intent.getDoubleExtra("distanceLimit", 0);
        cmLocation = intent.getStringExtra("cmLocation");
        cmName = intent.getStringExtra("cmname");
        cmCode = intent.getStringExtra(("cmcode"));
        isArrive = intent.getBooleanExtra("isarrive", false);
        photoSet = intent.getStringExtra("photoset");
        isRevoke = getIntent().getBooleanExtra("ischexiao", false);
        HashMap<String, String> params = (HashMap<String, String>) LoginConfig.getInstance().getParams(this).get("senorvisit");
        uploadUrl = params.get("uploadUrl");
        picDir = params.get("picDir");

        // Order matters: initViews reads isArrive, cmName, cmCode, photoSet and cmLocation, which
        // are all set above.
        initTopBar();
        initViews();
        initHandler();
    }
}
