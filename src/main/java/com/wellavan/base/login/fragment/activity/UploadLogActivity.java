/*
 * Screen with one upload-log button, guarded by a confirmation dialog. Tapping it shows a TYPE_ASK
 * dialog whose UploadLogClickListener receives this activity. uploadLog is package-visible and is
 * not called here; it shows a progress dialog and starts an UploadLogThread that also receives
 * this activity. uploadHandler, an UploadLogResultHandler, is built with the activity and exists
 * from construction.
 */
package com.wellavan.base.login.fragment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.CustomDialog;
import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 上传日志
 */
public class UploadLogActivity extends WqBaseActivity implements View.OnClickListener {

    CustomDialog uploadLogDialog;
    private TitleBar titleBar;

    /**
     * 初始化按钮实现动作
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.clup_tb);
        titleBar.titleView.setText(getString(R.string.cuslogin_upload_log));
        titleBar.leftButton.setOnClickListener(this);
        titleBar.leftLayout.setOnClickListener(this);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.rightLayout.setVisibility(View.GONE);
        Button uploadLog = (Button) findViewById(R.id.but_uploadlog);
        uploadLog.setOnClickListener(this);

    }

    /**
     * Created as a field initializer, so it exists before onCreate and before any upload thread
     * starts.
     */
    Handler uploadHandler = new UploadLogResultHandler(
            this);

    final void uploadLog() {
        // The progress dialog is shown before the thread starts, so it is already up when the work
        // begins.
        showProgressDialog("");
        UploadLogThread uploadLogThread = new UploadLogThread(
                this);
        uploadLogThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_rl_left:
            case R.id.btb_ib_left:
                back();
                break;
            case R.id.but_uploadlog:

                // A new dialog object is created on every tap and replaces the previous reference.
                uploadLogDialog = new CustomDialog(UploadLogActivity.this, getString(R.string.res_msg_tip), getString(R.string.upload_log_ask), CustomDialog.TYPE_ASK, new UploadLogClickListener(this));
                uploadLogDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.requestNoTitle(UploadLogActivity.this);
        setContentView(R.layout.cuslogin_layout_uploadlog);
        initViews();
    }
}
