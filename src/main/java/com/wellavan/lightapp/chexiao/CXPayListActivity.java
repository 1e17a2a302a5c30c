/*
 * Shows the payment records of one bill. onCreate looks up the views, sets the back listener,
 * binds PayDetailAdapter to payList, and then loadPayList starts a RequestThread. That thread
 * sends a ReceivableHistoryRequest built from auth_code and the "billId" and "billType" extras,
 * with a PayListHandler to receive the result.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.PayDetailAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoRecord;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.ReceivableHistoryRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class CXPayListActivity extends WqBaseActivity{
    private TitleBar titleBar;
    private ListView listView;
    NoNetView noNetView;

    PayDetailAdapter adapter;
    /**
     * The adapter is built over this same list instance, so the list view reads from it.
     */
    List<ChexiaoRecord> payList = new ArrayList<ChexiaoRecord>();

    private void initViews() {
        titleBar.titleText.setText(getString(R.string.payment_record));
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.rightContainer.setVisibility(View.GONE);

        adapter = new PayDetailAdapter(mContext, payList);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        // The back button's listener gets this activity.
        titleBar.leftButton.setOnClickListener(new PayListBackClickListener(this));
    }

    private void findViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);

        listView = (ListView) findViewById(R.id.lv);
        noNetView = (NoNetView) findViewById(R.id.nonetview);
    }

    final void loadPayList() {
        showProgressDialog("");
        // Both ids come from the launching Intent; CXPeiSongDetailActivity passes the bill's
        // billNo and billType under these keys.
        ReceivableHistoryRequest request = new ReceivableHistoryRequest(auth_code, getIntent().getStringExtra("billId"), getIntent().getStringExtra("billType"));

        RequestThread thread = new RequestThread(new PayListHandler(this), request);
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_pay_list_layout);
        // findViews must run first, since initListeners and initViews dereference titleBar and
        // listView.
        findViews();
        initListeners();
        initViews();
        loadPayList();
    }
}
