/*
 * On losing focus, saves the owner's input text to the visit cache under its cache id and code.
 * Gaining focus, or an empty cache id, does nothing.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.visit.util.VisitUtils;

// Focus change listener
class SingleTextFocusListener implements View.OnFocusChangeListener {

    final SingleTextView owner;

    SingleTextFocusListener(SingleTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        if (!flag && !TextUtils.isEmpty(owner.getCacheId()))
            VisitUtils.saveVisitCache(owner.getContext(), owner.getCacheId(), owner.getCode(), owner.getInputText().toString());
    }
}
