/*
 * When the owner loses focus and has a cache id, saves its current text to the visit cache under
 * that id and the owner's code.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.visit.util.VisitUtils;

class MultilineTextFocusListener implements View.OnFocusChangeListener {
    final MultilineTextView owner;

    MultilineTextFocusListener(MultilineTextView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // Gaining focus, or an empty cache id, saves nothing.
        if (!flag && !TextUtils.isEmpty(owner.getCacheId())) {
            VisitUtils.saveVisitCache(owner.getContext(), owner.getCacheId(), owner.getCode(), owner.getText().toString());
        }
    }
}
