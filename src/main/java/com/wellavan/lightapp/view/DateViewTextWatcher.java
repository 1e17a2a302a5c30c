/*
 * After each text change in a BaseDateView's content, sets the clear button's visibility, notifies
 * both date-changed listeners with the view's tag map, and posts a redraw. The clear-button step
 * runs only while isJiaoBiaoHidden() is true. It shows the button for non-empty text when mEdit is
 * set and hides it otherwise. The listener that also receives the view is called after the plain
 * one.
 */
package com.wellavan.lightapp.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class DateViewTextWatcher implements TextWatcher
{
    final BaseDateView view;
    
    DateViewTextWatcher(BaseDateView aThis)
    {
        this.view = aThis;
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.isJiaoBiaoHidden()) {
            if (!TextUtils.isEmpty(s) && this.view.mEdit) {
                this.view.mClearBtn.setVisibility(View.VISIBLE);
            }
            else {
                this.view.mClearBtn.setVisibility(View.GONE);
            }
        }

        if (this.view.dateChangedListener != null) {
            this.view.dateChangedListener.onDateChanged(this.view.getTagMap());
        }

        if (this.view.dateChangedHasViewListener != null) {
            this.view.dateChangedHasViewListener.onDateChanged(this.view, this.view.getTagMap());
        }

        // 输入文字后刷新下布局
        Handler handler = new Handler();
        handler.post(new DateViewInvalidateRunnable(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
