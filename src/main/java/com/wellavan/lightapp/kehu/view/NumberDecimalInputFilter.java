/*
 * Limits digits after an existing decimal point to the owner's pointLength.
 */
package com.wellavan.lightapp.kehu.view;

import android.text.InputFilter;
import android.text.Spanned;

// InputFilter for NumberTextView
class NumberDecimalInputFilter implements InputFilter {
    final NumberTextView_vertical owner;

    NumberDecimalInputFilter(NumberTextView_vertical owner) {
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        String appendValue = dest.toString();
        // With pointLength 2 and "3.14", the point is at index 1, so typing at dend 4 gives 4-1=3
        // and is dropped, while null keeps other input.
        if (appendValue.contains(".") && (dend - appendValue.indexOf(".") >= owner.pointLength + 1)) {
            return "";
        }
        return null;
    }
}
