/*
 * Keeps the country search in step with the search box. After each change it reads the box's
 * trimmed text and filters countries when text remains. It hides the search results when the text
 * is empty or only whitespace.
 */
package com.wellavan.base.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

// 搜索框文本监听类
class CountrySearchWatcher implements TextWatcher {

    final LoginSelectCountryActivity activity;
    CountrySearchWatcher(LoginSelectCountryActivity activity){
        this.activity = activity;
    }

    public void afterTextChanged(Editable s) {
        // do nothing;

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing;

    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = activity.searchEdit.getText().toString().trim();
        if(!TextUtils.isEmpty(content)) {
            activity.filterCountries(content);
        }else {
            activity.showSearchResults(false);
        }
    }

};
