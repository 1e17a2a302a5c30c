/*
 * Lets a new group name be saved only when the typed text is usable, switching the title bar
 * action button's enabled state and colour and the clear button's visibility as the user types.
 */
package com.wellavan.lightapp.im.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.wellavan.client.R;

class GroupChageNameTextWatcher implements TextWatcher {
    
    final GroupChageNameActivty activity;
    
    GroupChageNameTextWatcher(GroupChageNameActivty activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        // Non-empty text qualifies when the group has no name, still has the default group string
        // as its name, or differs from the current name; for example with name "Team", typing
        // "Team" disables saving and "Team2" enables it.
        if (cs != null && cs.length() > 0 && (TextUtils.isEmpty(activity.groupName) || activity.mContext.getString(R.string.group).equals(activity.groupName) || !activity.groupName.equals(cs.toString()))) {
            activity.titleBar.actionButton.setEnabled(true);
            activity.titleBar.actionButton.setTextColor(Color.parseColor("#1a1a1a"));
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.titleBar.actionButton.setEnabled(false);
            activity.titleBar.actionButton.setTextColor(Color.parseColor("#bdbdbd"));
            activity.clearButton.setVisibility(View.GONE);
        }

    }

}
