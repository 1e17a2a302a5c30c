/*
 * Clears the SingleTextView's input and, when it has a cache id, deletes the cached entry keyed by
 * that cache id and cache code.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

/**
 * 单行文本框清空按钮的点击监听
 */
class SingleTextViewClearListener implements View.OnClickListener{

    final SingleTextView view;

    SingleTextViewClearListener(SingleTextView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.inputText.getText().clear();
        // TextUtils.isEmpty treats null and "" alike, so without an id only the text is cleared.
        if (!TextUtils.isEmpty(view.getCacheId())) {
            SeniorVisitCacheManager.getInstance(view.getContext()).deleteByCacheIdAndCode(view.getCacheId(), view.getCacheCode());
        }
    }
}
