/*
 * Opens the owning AttachUploadView_vertical's file selector on any click, the same action the
 * click listener performs.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 附件上传控件的添加监听
 */
class AttachUploadViewVerticalAddListener implements View.OnClickListener{

    final AttachUploadView_vertical view;

    AttachUploadViewVerticalAddListener(AttachUploadView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openFileSelector();
    }
}
