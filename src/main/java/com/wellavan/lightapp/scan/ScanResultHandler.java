/*
 * Applies the record-detail reply to ScanResultActivity. A successful reply copies the photo
 * settings, upload directory and key into the activity and then renders the result. A refused or
 * failed reply hides the data and web views behind the no-network view.
 */
package com.wellavan.lightapp.scan;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.scan.request.ScanDetailResponse;

class ScanResultHandler extends Handler {

    final ScanResultActivity activity;

    ScanResultHandler(ScanResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1: // record detail
                activity.dismissProgressDialog();
                ScanDetailResponse resp = (ScanDetailResponse) msg.obj;
                if (resp.isEnabled()) {
                    if ("1".equals(resp.code)) {
                        // The right-hand view is shown only when the activity has no record id.
                        if (TextUtils.isEmpty(activity.recordId)) {
                            activity.rightView.setVisibility(View.VISIBLE);
                        }
                        
                        // These values are copied before showResult runs, so the activity already
                        // holds the server's photo settings when the result is drawn.
                        activity.choosesFromAlbum = resp.isChoosesFromAlbum;
                        activity.photoMaxLimit = resp.photoNumberMaxLimit;
                        activity.photoWidth = resp.photoWidth;
                        activity.uploadDir = resp.photoUploadDir;
                        activity.keyId = resp.keyId;

                        activity.showResult(resp);
                    } else {
                        activity.noNetView.setVisibility(View.VISIBLE);
                        // A refusal shows the server message, falling back to the connect-timeout
                        // string when that message is empty.
                        activity.noNetView.setMessage(StringUtils.isEmpty(resp.message) ? activity.getString(R.string.connect_timeout) : resp.message);
                        activity.dataLayout.setVisibility(View.GONE);
                        activity.webView.setVisibility(View.GONE);
                    }
                } else {
                    // A failed transport shows the error code set by ScanQueries, such as 1002 for
                    // a timeout, instead of a message.
                    activity.noNetView.setErrorCode(resp.errorCode);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.dataLayout.setVisibility(View.GONE);
                    activity.webView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    };
}
