/*
 * Clear button handler that empties the owner's input field and, when a cache id is set, deletes
 * the cached visit entry for that id and code.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

// Click listener for clear button
class NumberTextClearListener implements View.OnClickListener {
    final NumberTextView_vertical owner;

    NumberTextClearListener(NumberTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.inputText.getText().clear();
        // Without a cache id, only the text is cleared.
        if (!TextUtils.isEmpty(owner.getCacheId())) {
            SeniorVisitCacheManager.getInstance(owner.getContext()).deleteByCacheIdAndCode(owner.getCacheId(), owner.getCode());
        }
    }
}
