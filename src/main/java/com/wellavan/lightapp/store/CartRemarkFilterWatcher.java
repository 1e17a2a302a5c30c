/*
 * Strips special characters from the cart's remark field as the user types, using TextSpanUtil.
 * The other two TextWatcher callbacks do nothing.
 */
package com.wellavan.lightapp.store;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmerex.gaea.client.util.TextSpanUtil;

class CartRemarkFilterWatcher implements TextWatcher
{

    final StoreCartActivity cart;

    CartRemarkFilterWatcher(StoreCartActivity storecartactivity)
    {
        cart = storecartactivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String str = cart.remarkEdit.getText().toString();
        String specialStr = TextSpanUtil.removeSpecialChars(str);
        // The text is only rewritten when filtering changed it; setText fires this watcher again,
        // and that second pass finds nothing to remove, so the loop ends.
        if (!str.equals(specialStr))
        {
            cart.remarkEdit.setText(specialStr);
            // Puts the cursor after the filtered text instead of where setText leaves it.
            cart.remarkEdit.setSelection(specialStr.length());
        }
    }
}
