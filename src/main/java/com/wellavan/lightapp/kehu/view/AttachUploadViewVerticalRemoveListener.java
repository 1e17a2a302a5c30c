/*
 * Removes one attachment from an AttachUploadView_vertical and saves the rest; the delete button's
 * Integer tag is the position shared by files, aliases, deleteButtons and attachContainer's
 * children.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;
import android.widget.ImageView;

/**
 * 附件上传控件的删除监听，删除后重新编号剩余的删除按钮
 */
class AttachUploadViewVerticalRemoveListener implements View.OnClickListener{

    final AttachUploadView_vertical view;

    AttachUploadViewVerticalRemoveListener(AttachUploadView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Unboxing the tag to int makes List.remove take the by-position overload, not
        // remove(Object).
        view.files.remove(index);
        view.aliases.remove(index);
        view.deleteButtons.remove(index);
        view.attachContainer.removeViewAt(index);
        // Retags every remaining button with its new position, e.g. removing position 1 of three
        // turns the old tag 2 into 1.
        for (int i = 0, len = view.deleteButtons.size(); i < len; i++) {
            ImageView btn = view.deleteButtons.get(i);
            btn.setTag(Integer.valueOf(i));
        }
        view.saveAttachments();
    }
}
