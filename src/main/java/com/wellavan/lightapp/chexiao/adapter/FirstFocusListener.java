/*
 * Attaches a FirstCountWatcher to the count input while it has focus and removes it when focus
 * leaves. The watcher gets ProductPriceHelper's maximum quantity and a hint made of
 * num_check_tips_25 followed by that maximum.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;

class FirstFocusListener implements android.view.View.OnFocusChangeListener {
    final ProductSelectAdapter owner;
    final CountView countView;

    FirstFocusListener(ProductSelectAdapter owner, CountView countView) {
        this.owner = owner;
        this.countView = countView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
        	FirstCountWatcher watcher = new FirstCountWatcher(this, ProductPriceHelper.getMaxQuantity(),
            		countView.getCountInput(), owner.getContext().getString(R.string.num_check_tips_25) 
            		+ ProductPriceHelper.getMaxQuantity());
            ((EditText)v).addTextChangedListener(watcher);
            // textWatchers is the owner's list, shared with the second and third focus listeners.
            // On focus loss only its first entry is removed from this view before the list is
            // cleared, so it is meant to hold one watcher at a time.
            owner.textWatchers.add(watcher);
        } else {
        	if(owner.textWatchers.size() > 0){
        		((EditText)v).removeTextChangedListener((TextWatcher) owner.textWatchers.get(0));
        	}
        	owner.textWatchers.clear();
        }
    }
}
