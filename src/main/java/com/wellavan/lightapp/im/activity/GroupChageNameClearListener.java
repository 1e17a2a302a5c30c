/*
 * Empties the group name input when the clear button is tapped, which sends an empty-text change
 * to any watcher on that field.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

class GroupChageNameClearListener implements View.OnClickListener {
    
    final GroupChageNameActivty activity;
    
    GroupChageNameClearListener(GroupChageNameActivty activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.nameInput.setText("");
        

    }

}
