/*
 * Clear icon handler that blanks the owner's value text and, when a cache id is set, deletes the
 * cached visit entry for that id and code.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

class SelectClearListener implements View.OnClickListener {
    final SelectView_vertical owner;

    SelectClearListener(SelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.valueView.setText("");
        // With no cache id, only the displayed text is cleared.
        if (!TextUtils.isEmpty(this.owner.getCacheId())) {
            SeniorVisitCacheManager.getInstance(this.owner.getContext()).deleteByCacheIdAndCode(this.owner.getCacheId(), this.owner.getCode());
        }
    }
}
