/*
 * Handles taps on the activity's add menu by row position. Row 0 opens the contact list, row 1
 * opens contact picking with comeFlag "newgroup", and row 2 opens customer service. For row 2, if
 * the chat client has no earlier login, it logs in first. When the IM switch in LoginConfig is not
 * "1", rows 0 and 1 open IMNotOpenActivity instead. After any tap, unknown positions included, the
 * add popup is dismissed if it exists.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.hyphenate.chat.ChatClient;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.activity.IMNotOpenActivity;
import com.wellavan.lightapp.im.contactlist.ContactListActivity;
import com.wellavan.lightapp.im.contactlist.GroupPickContactsListActivity;

/**
 * item点击监听器
 *
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener{

    final LoginMainActivity activity;

    MenuItemClickListener(LoginMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // i is the raw adapter position, so the menu rows must stay in this order for the cases to
        // match.
        switch (i) {
            case 0:
                // 选择联系人
                if("1".equals(LoginConfig.getInstance().getImEnable(
                        activity.mContext))){
                    Intent intent = new Intent(activity,
                            ContactListActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }else{
                    Intent intent = new Intent(activity,
                            IMNotOpenActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            case 1:
                // 创建群聊
                if("1".equals(LoginConfig.getInstance().getImEnable(
                        activity.mContext))){
                    Intent intent = new Intent(activity,
                            GroupPickContactsListActivity.class);
                    intent.putExtra("comeFlag", "newgroup");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }else{
                    Intent intent = new Intent(activity,
                            IMNotOpenActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            case 2:
                // 联系客服
                if(ChatClient.getInstance().isLoggedInBefore()){
                    activity.toKeFu();
                }else{
                    ImNotificationManager.getInstance(activity).login(new KefuLoginCallback(this));
                }
                break;
            default:
                break;
        }
        // addPopupWindow may be null, and dismissal is then skipped.
        if (activity.addPopupWindow != null) {
            activity.addPopupWindow.dismiss();
        }
    }
}
