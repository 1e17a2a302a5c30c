package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the product list with the search text each time it changes; clearing the text shows
 * every local product again.
 */
class ProductKeywordWatcher implements TextWatcher {
    final ProductManagerActivity activity;

    ProductKeywordWatcher(ProductManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.refreshList(s.toString());
    }
}
