/*
 * Collects a sign-off review for an inbound purchase order (star rating, free text, up to five
 * photos and the device position) and hands it to the order detail screen, which saves it together
 * with the order. Location starts in onCreate and fills address, latitude and longitude in the
 * background; if no fix has arrived by submit, those fields go out as null. On submit the review
 * is packed into an OrderReviewInfo, the photo upload service is started, and the review is posted
 * to DMSCGRKOrderDetailActivity through EventCenter. The progress dialog shown here stays up until
 * that screen posts back a dismissProgressDialog message.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderReviewInfo;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

public class DMSCGRKAddQianShouPingJiaActivity extends WqBaseActivity {
    private RatingBar ratingBar;
    private MultilineTextView_Vertical inputContent;
    private ImagePreview_Vertical photoPreview;
    private LocationService locationClient;

    private LocationResultCallback callback;
    private LocationInfo location;
    private String address;
    private String latitude;
    private String longitude;
    private String cmName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_add_qian_shou_ping_jia_layout);
        // Customer name sent by the detail screen; it is only used to label the photos.
        cmName = getIntent().getStringExtra("cmName");
        initViews();
        startLocation();
        // Registered so hasData can receive the dismiss message that the detail screen posts after
        // its save request returns.
        EventCenter.getInstance().addObserver(this);
    }

    private void initViews() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        inputContent = (MultilineTextView_Vertical) findViewById(R.id.input_content);
        photoPreview = (ImagePreview_Vertical) findViewById(R.id.iv);

        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.actionButton.setText(getString(R.string.submit));
        titleBar.titleText.setText(getString(R.string.qiaoshou_pingjia));
        titleBar.actionButton.setOnClickListener(new AddPingJiaSubmitListener(this));
        titleBar.leftButton.setOnClickListener(new AddPingJiaCancelListener(this));

        inputContent.setLabel(getString(R.string.input_tips));
        inputContent.setHint(getString(R.string.input_tips_hint));

        photoPreview.setTitle(getString(R.string.photo_takephotos));
        photoPreview.setBottomLineStatus(false);

        // At most five photos, no picking from the gallery, and a width of 1024.
        photoPreview.setMaxPic(5);
        photoPreview.setAllowSelect(false);
        photoPreview.setPwidth(1024);
        photoPreview.setCustomerName(cmName);
        photoPreview.setPhotoType(getString(R.string.qiaoshou_pingjia));
        photoPreview.setBottomTips(getString(R.string.friend_tips));
    }

    final void submit(){
        // When the purchase config requires a sign photo and none was taken, warn and stop before
        // any progress dialog or upload starts.
        if (PurchaseConfig.getInstance().needSignPhoto() && photoPreview.getPhotoCount() == 0){
            new ConfirmDialog(mContext,"",getString(R.string.add_pic), ConfirmDialog.TYPE_WARN, null).show();
            return;
        }

        showProgressDialog("");
        OrderReviewInfo submitResult = new OrderReviewInfo();
        submitResult.reviewContent = inputContent.getText().toString();
        submitResult.reviewImage = photoPreview.getPhotoList(OrderConfig.getInstance().getOrderKey());
        submitResult.reviewLati = latitude;
        submitResult.reviewLongi = longitude;
        submitResult.reviewPosition = address;
        // The float rating becomes a string, e.g. four stars gives "4.0" and three and a half
        // gives "3.5".
        submitResult.reviewScore = ""+ratingBar.getRating();
        submitResult.sourceType = "1";
        submitResult.reviewerId = LoginConfig.getInstance().getPersonUserId(mContext);

        uploadPhotos();

        // The detail screen's hasData stores this review and runs its submit again, which now
        // sends the save request.
        EventCenter.getInstance().postEvent("has_data", submitResult, DMSCGRKOrderDetailActivity.class);
    }

    private void uploadPhotos(){
        UploadParams params = new UploadParams();
        params.url= LoginConfig.getInstance().getUploadUrl(mContext);

        if (!params.url.endsWith( "/fhUpload/")){
            params.url = params.url + "/fhUpload/";
        }
        params.tenantId = LoginConfig.getInstance().getPersonTenantId(mContext);
        params.orderKey = OrderConfig.getInstance().getOrderKey();
        params.bizId = "5060464792968292471";
        // The parameters are set on the preview before the upload service is started below.
        photoPreview.setUploadParams(params);

        Intent intent = new Intent("android.intent.action.RUN");
        intent.setClass(mContext, UpLoadService.class);
        startService(intent);
    }



    private void startLocation(){
        // Callback and client are created once and reused if startLocation runs again.
        if (callback == null){
            callback = new LocationResultCallback();
        }

        if (locationClient == null){
            locationClient = new LocationService(callback);
        }

        locationClient.loadProviderSetting(this);
        // Locating gives up after 10 000 ms and reports through onLocationFailed.
        locationClient.setTimeoutMillis(10000); // 10s timeout
        locationClient.start(this);

        locationClient.startLocating();
    }

    private void stopLocation(){
        if (locationClient != null){
            locationClient.stopLocating();
        }
    }

    @Override
    public void hasData(EventCenter.EventMessage message) {
        // Concatenating with "" turns a null payload into "null", so a null event cannot throw
        // here.
        if ("dismissProgressDialog".equals(""+message.data)){
            dismissProgressDialog();
        }

    }

    // 定位结果回调
    class LocationResultCallback implements com.wellavan.compons.location.LocationCallback {

        @Override
        public void onLocationFailed() {
            stopLocation();
        }

        @Override
        public void onLocationReceived(LocationInfo info) {
            // Locating stops at the first fix, so the review keeps that one position.
            stopLocation();

            if (info != null){
                // A copy of the reported info is kept, and address and coordinates are read from
                // the copy.
                location = new LocationInfo(info);
                address = location.getAddress();
                latitude = ""+location.getLatitude();
                longitude = ""+location.getLongitude();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The client is released when the screen closes, even if no fix ever arrived.
        if (locationClient != null){
            locationClient.destroy();
        }
        super.onDestroy();
    }
}
