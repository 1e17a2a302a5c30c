/*
 * Reacts after each text change in a vertical date view's content. While isIconHidden() is true,
 * the clear button shows for non-empty text on an editable view and hides otherwise. The
 * date-changed listener then gets the view's tag map, and a redraw is posted.
 */
package com.wellavan.lightapp.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class DateVerticalTextWatcher implements TextWatcher
{
    final BaseDateView_vertical view;
    
    DateVerticalTextWatcher(BaseDateView_vertical aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.isIconHidden()) {
            if (!TextUtils.isEmpty(s) && this.view.editable) {
                this.view.clearButton.setVisibility(View.VISIBLE);
            }
            else {
                this.view.clearButton.setVisibility(View.GONE);
            }
        }
        
        if (this.view.dateChangedListener != null) this.view.dateChangedListener.onDateChanged(this.view.getTagMap());
        
        // 输入文字后刷新下布局
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's looper, so this watcher must run
        // on a thread that has one.
        handler.post(new DateVerticalInvalidateRunnable(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
