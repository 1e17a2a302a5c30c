/*
 * Opens the role picker of the owning CMStoreRoleSelectView_vertical on any click, regardless of
 * which view reported it.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 角色选择控件的点击监听
 */
class CMStoreRoleSelectViewVerticalClickListener implements View.OnClickListener {

    final CMStoreRoleSelectView_vertical view;

    CMStoreRoleSelectViewVerticalClickListener(CMStoreRoleSelectView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openRolePicker();
    }
}
