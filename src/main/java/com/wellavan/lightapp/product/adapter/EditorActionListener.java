/*
 * Editor-action handler that closes the keyboard when the Done action is sent from a count field.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;

class EditorActionListener implements android.widget.TextView.OnEditorActionListener {

    final JqCartAdapter adapter;

    EditorActionListener(JqCartAdapter jqcartadapter) {
        adapter = jqcartadapter;
    }

    @Override
    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        switch (i) {
            case 6: // EditorInfo.IME_ACTION_DONE
                // Clearing focus first lets any focus listener on the field react before the
                // keyboard hides.
                textview.clearFocus();
                StringUtils.hideKeyboard((Activity) adapter.context);
                break;
        }
        // Returns true for every action code, so the event is always consumed.
        return true;
    }
}
