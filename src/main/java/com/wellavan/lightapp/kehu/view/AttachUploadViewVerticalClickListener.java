/*
 * Opens the file selector of the owning AttachUploadView_vertical on click, identical in effect to
 * the add listener.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;

/**
 * 附件上传控件的点击监听
 */
class AttachUploadViewVerticalClickListener implements View.OnClickListener{

    final AttachUploadView_vertical view;

    AttachUploadViewVerticalClickListener(AttachUploadView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.openFileSelector();
    }
}
