/*
 * Runnable that first passes the owner's text field to its text-changed listener and then saves
 * the current text to the visit cache.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;

import com.wellavan.lightapp.visit.util.VisitUtils;

// Runnable for text change listener and save cache
class MultilineTextVerticalTask implements Runnable {
    final MultilineTextView_Vertical owner;

    MultilineTextVerticalTask(MultilineTextView_Vertical owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.textChangedListener != null) {
            owner.textChangedListener.onTextChanged(owner.text);
        }
        // The two steps are independent: a null listener still allows the save, and an empty cache
        // id still allows the notification.
        if (!TextUtils.isEmpty(owner.getCacheId())) {
            VisitUtils.saveVisitCache(owner.getContext(), owner.getCacheId(), owner.getCode(), owner.getText().toString());
        }
    }
}
