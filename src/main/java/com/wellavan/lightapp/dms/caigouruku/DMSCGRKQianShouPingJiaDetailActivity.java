/*
 * Loads one order's review from the server and gives its time, content, score and image paths to
 * the base detail screen through four getters. onCreate builds the handler before initViews,
 * because initViews passes that handler to a PurchaseInHouseTask it starts with the "order_id"
 * intent extra. The reply arrives as a message with what 1004. The handler then either stores the
 * review in pingJiaDetail and calls showDetail, or shows a toast.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.BasePingJiaDetailActivity;
import com.wellavan.lightapp.dms.caigouruku.inhouse.PurchaseInHouseTask;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.GetOrderReviewInfoRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.OrderReviewInfoResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderReviewInfo;

import java.lang.ref.WeakReference;

/**
 * 采购入库-签收订单-查看评价
 */
public class DMSCGRKQianShouPingJiaDetailActivity extends BasePingJiaDetailActivity {

    private Handler handler;
    /**
     * Null until the handler stores a valid reply's review; every getter reads its fields
     * directly.
     */
    private OrderReviewInfo pingJiaDetail;

    @Override
    public String getPingJiaTime() {
        return pingJiaDetail.reviewTime;
    }

    @Override
    public String getPingJiaContent() {
        return pingJiaDetail.reviewContent;
    }

    @Override
    public String getRating() {
        return pingJiaDetail.reviewScore;
    }

    @Override
    public String getImagePaths() {
        return pingJiaDetail.reviewImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before initViews runs, since initViews hands this handler to the background
        // task.
        handler = new ResultHandler(this);
        initViews();
    }

    private void initViews() {
        // The dialog stays up until the handler receives a message while this activity is still
        // reachable.
        showProgressDialog("");
        String orderId = getIntent().getStringExtra("order_id");
        GetOrderReviewInfoRequest request = new GetOrderReviewInfoRequest(auth_code, orderId);
        new PurchaseInHouseTask(handler, request).start();
    }

    static class ResultHandler extends Handler {

        /**
         * Held weakly so a pending reply does not keep a finished activity alive; a cleared
         * reference turns the message into a no-op.
         */
        private WeakReference<DMSCGRKQianShouPingJiaDetailActivity> activityRef;

        public ResultHandler(DMSCGRKQianShouPingJiaDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DMSCGRKQianShouPingJiaDetailActivity activity = activityRef.get();
            if (activity != null) {
                // Dismissed for every message, including unknown what codes, before the reply is
                // examined.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    case 1004:
                        OrderReviewInfoResponse response = (OrderReviewInfoResponse) msg.obj;
                        String errorMsg = response.message;
                        // The server message becomes the toast text; when it is empty, the
                        // connect_timeout string is used.
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = activity.getString(R.string.connect_timeout);
                        }
                        // The review is shown only when the response is valid, resultCode is "1"
                        // and review is present. For example, resultCode "0" with message "x"
                        // shows the toast "x".
                        if (response.isValid() && "1".equals(response.resultCode) && response.review != null) {
                            activity.pingJiaDetail = response.review;
                            activity.showDetail();
                        } else {
                            activity.showToast(errorMsg);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
