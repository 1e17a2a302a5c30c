/*
 * When the owner loses focus and has a non-empty cache id, writes its current text to the visit
 * cache under that cache id and the owner's code.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.TextUtils;
import android.view.View;

import com.wellavan.lightapp.visit.util.VisitUtils;

// Focus changed listener
class MultilineTextHFocusListener implements View.OnFocusChangeListener {
    final MultilineTextViewH owner;

    MultilineTextHFocusListener(MultilineTextViewH owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean flag) {
        // Gaining focus, or having no cache id, skips the save entirely.
        if (!flag && !TextUtils.isEmpty(owner.getCacheId())) {
            VisitUtils.saveVisitCache(owner.getContext(), owner.getCacheId(), owner.getCode(), owner.getText().toString());
        }
    }
}
