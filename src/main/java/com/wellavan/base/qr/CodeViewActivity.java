/*
 * Generic scan entry point. It opens the scanner with a title, tips and the caller's byocrinput,
 * AK and SK extras. On a non-empty result it posts a ResultEvent through EventCenter instead of
 * setting an activity result. The event's returnTo comes from the launching intent, and its data
 * is the scanner's own result intent.
 */
package com.wellavan.base.qr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.zbar.lib.temp.CaptureActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * 通用二维码扫描返回类.
 *
 */
public final class CodeViewActivity extends WqBaseActivity implements Observer {

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(mContext, CaptureActivity.class);
        i.putExtra("title",
                getResources().getText(R.string.order_qr));
        i.putExtra("tips",
                getResources().getText(R.string.cuslogin_scan_tips));
        // Passed through from the launching intent; byocrinput defaults to false, and AK and SK
        // are null when absent.
        i.putExtra("byocrinput",getIntent().getBooleanExtra("byocrinput", false));
        i.putExtra("AK",getIntent().getStringExtra("AK"));
        i.putExtra("SK",getIntent().getStringExtra("SK"));
        startActivityForResult(i, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null
                && !TextUtils.isEmpty(data.getStringExtra("result"))) {
            ResultEvent resultEvent=new ResultEvent();
            resultEvent.returnTo=getIntent().getStringExtra("returnTo");
            resultEvent.data=data;
            EventCenter.getInstance().notifyObservers(resultEvent);
            finish();
            // The slide animation is applied only after a successful scan; other outcomes just
            // finish.
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        finish();
    }

    @Override
    public void update(Observable observable, Object data) {
    }
}
