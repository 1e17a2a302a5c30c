/*
 * Writes the current value of a SingleTextView_vertical, as a string, into the visit cache under
 * its cache id and code; nothing is written when the cache id is null or empty.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;

import com.wellavan.lightapp.visit.util.VisitUtils;

/**
 * 将竖版单行文本框的内容写入拜访缓存
 */
class SingleTextViewVerticalSaveTask implements Runnable {

    final SingleTextView_vertical view;

    SingleTextViewVerticalSaveTask(SingleTextView_vertical view){
        this.view = view;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(view.getCacheId())) {
            VisitUtils.saveVisitCache(view.getContext(), view.getCacheId(), view.getCacheCode(), view.getValue().toString());
        }

    }
}
