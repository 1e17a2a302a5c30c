/*
 * Clears the input of a SingleTextView_vertical and removes its cached value from
 * SeniorVisitCacheManager by cache id and code.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;

/**
 * 竖版单行文本框清空按钮的点击监听
 */
class SingleTextViewVerticalClearListener implements View.OnClickListener{

    final SingleTextView_vertical view;

    SingleTextViewVerticalClearListener(SingleTextView_vertical view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.inputText.getText().clear();
        // Skipped when getCacheId is null or empty, so views without a cache id only lose their
        // text.
        if (!TextUtils.isEmpty(view.getCacheId())) {
            SeniorVisitCacheManager.getInstance(view.getContext()).deleteByCacheIdAndCode(view.getCacheId(), view.getCacheCode());
        }
    }
}
