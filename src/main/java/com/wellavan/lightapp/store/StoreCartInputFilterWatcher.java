/*
 * Removes disallowed characters from the remark field as the user types, using the shared
 * ResourceUtil.filterText helper, and keeps the cursor at the end after a rewrite.
 */
package com.wellavan.lightapp.store;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.core.ResourceUtil;

class StoreCartInputFilterWatcher implements TextWatcher {

    final StoreCartActivity activity;

    StoreCartInputFilterWatcher(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable argS) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole field is read rather than the s argument, so each change refilters all of the
        // text and not just the inserted part.
        String editable = activity.remarkEdit.getText().toString();
        String str = ResourceUtil.filterText(editable);// 过滤输入字符  
        // The text is written back only when filtering changed it. setText fires this watcher
        // again, and once filtering leaves the text as it is, that repeated call writes nothing.
        if (!editable.equals(str)) {
            activity.remarkEdit.setText(str);
            //设置新的光标所在位置 
            activity.remarkEdit.setSelection(str.length());
        }
    }
}
