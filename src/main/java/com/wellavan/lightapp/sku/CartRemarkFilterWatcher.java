/*
 * Strips from the cart remark field whatever TextSpanUtil.removeSpecialChars removes, rewriting
 * the text as it is typed.
 */
package com.wellavan.lightapp.sku;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class CartRemarkFilterWatcher implements TextWatcher {
    
    final SKUCartActivity cartActivity;
    
    CartRemarkFilterWatcher(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = cartActivity.remarkEdit.getText().toString();
        String filterStr = TextSpanUtil.removeSpecialChars(str);
        // Text is written back only when filtering changed it. setText fires this watcher again,
        // and the second pass finds nothing to strip, so the recursion stops.
        if (!str.equals(filterStr)) {
            cartActivity.remarkEdit.setText(filterStr);
            // setText resets the cursor, so it is moved back to the end of the filtered text.
            cartActivity.remarkEdit.setSelection(filterStr.length());
        }
    }
    
}
