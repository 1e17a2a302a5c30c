/*
 * Starts the barcode scanner on creation and returns the customer id carried in the scanned text
 * as the "cmId" extra, then closes itself.
 */
package com.wellavan.base.qr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.zbar.lib.temp.CaptureActivity;

public class CMCustomerScanActy extends WqBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(mContext, CaptureActivity.class);
        i.putExtra("title",
                getResources().getText(R.string.scan_cm));
        i.putExtra("tips",
                getResources().getText(R.string.cuslogin_scan_tips));
        startActivityForResult(i, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("result"))) {
            String result = data.getStringExtra("result");
            String barCode = "";
            // Takes the text after "wq_cm_id=" up to the first "&"; for example
            // "a=1&wq_cm_id=42&b=2" yields "42". Without the marker cmId is "" but RESULT_OK is
            // still returned.
            if (!TextUtils.isEmpty(result) && result.contains("wq_cm_id=")) {
                barCode = result.substring(result.indexOf("wq_cm_id=") + "wq_cm_id=".length());
                if (barCode.contains("&")) {
                    barCode = barCode.substring(0, barCode.indexOf("&"));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("cmId", barCode);
            setResult(RESULT_OK, intent);
        }
        // A cancelled or empty scan finishes without setResult, so the caller gets
        // RESULT_CANCELED.
        finish();
    }
}
