package com.wellavan.lightapp.dailyreport.view;

import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.lightapp.dailyreport.MyAttentionListActivity;

//关注人
class AttentionListClickListener implements View.OnClickListener {
    final DailyReportHandler2 owner;

    AttentionListClickListener(DailyReportHandler2 owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // The popup is closed first so it is not left over the list when this screen returns.
        owner.owner.closePopup();
        Intent intent = new Intent(owner.owner.context, MyAttentionListActivity.class);
        intent.putExtra("isRecommend", true);
        // The context is cast to LoginMainActivity, so this listener works only when hosted there.
        // Request code 61 marks the result.
        intent.putExtra("atteIndex", ((LoginMainActivity) owner.owner.context).loginDailyLay.getAttentionIndex());
        owner.owner.context.startActivityForResult(intent, 61);
        owner.owner.context.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }
}
