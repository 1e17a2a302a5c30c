/*
 * Delayed save run. It writes the text to the visit cache when getCacheId() is non-empty, and it
 * calls the input-end listener when one is set.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;

import com.wellavan.lightapp.visit.util.VisitUtils;

// NumberTextView delayed save task
class NumberTextSaveTask implements Runnable {
    final NumberTextView_vertical owner;

    NumberTextSaveTask(NumberTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(owner.getCacheId()))
            VisitUtils.saveVisitCache(owner.getContext(), owner.getCacheId(), owner.getCode(), owner.getText().toString());
        // This check reads the cacheId field directly, and the listener fires only when that field
        // is empty.
        if (owner.textInputEndListener != null && TextUtils.isEmpty(owner.cacheId)) {
            owner.textInputEndListener.onTextInputEnd();
        }
    }
}
