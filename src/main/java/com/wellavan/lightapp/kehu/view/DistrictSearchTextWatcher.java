/*
 * Keeps the owner's clear button and hint icon in step with the text after every edit, but only
 * while the owner is editable.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// Swaps the clear button and hint icon as text is entered
class DistrictSearchTextWatcher implements TextWatcher {
    final DistrictSelectView_vertical owner;

    DistrictSearchTextWatcher(DistrictSelectView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // When the owner is not editable, neither icon is touched, so both keep whatever
        // visibility they already had.
        if (owner.editable) {
            // Any non-empty text shows the clear button in place of the hint icon, and emptying
            // the field swaps them back.
            if (s.length() > 0) {
                owner.clearButton.setVisibility(View.VISIBLE);
                owner.hintIcon.setVisibility(View.GONE);
            } else {
                owner.clearButton.setVisibility(View.GONE);
                owner.hintIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
