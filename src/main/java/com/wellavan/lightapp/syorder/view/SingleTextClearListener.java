/*
 * Clears a single text view's input on a tap. When the view has a cache id, it also deletes the
 * cached value stored under that id and the view's code.
 */
package com.wellavan.lightapp.syorder.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

class SingleTextClearListener implements View.OnClickListener {

    final SySingleTextView textView;

    SingleTextClearListener(SySingleTextView textView) {
        super();
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // The Editable is cleared in place, so the field keeps its existing text object.
        textView.inputText.getText().clear();
        if (!TextUtils.isEmpty(textView.getCacheId())) {
            SeniorVisitCacheManager.getInstance(textView.getContext())
                    .deleteByCacheIdAndCode(textView.getCacheId(), textView.getCode());
        }
    }
}
