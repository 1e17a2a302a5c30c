/*
 * Reacts to a finished text change in a date view by toggling its clear button, reporting the date
 * tag to the owner's listener, then queueing a redraw.
 */
package com.wellavan.lightapp.syorder.view;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class DateTextWatcher implements TextWatcher {

    final SyBaseDateView owner;

    DateTextWatcher(SyBaseDateView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is only managed while the arrow is hidden; it shows for non-empty text
        // when the view is editable.
        if (owner.isArrowHidden()) {
            if (!TextUtils.isEmpty(s) && owner.editable) {
                // 显示清除按钮
                owner.clearButton.setVisibility(View.VISIBLE);
            } else {
                owner.clearButton.setVisibility(View.GONE);
            }
        }

        // new Handler() binds to the calling thread's Looper, so the queued redraw runs after this
        // callback returns.
        if (owner.dateChangedListener != null) {
            // 监听器回报
            owner.dateChangedListener.onChanged(owner.getDateTag());
        }

        // 延后重绘内容视图
        new Handler().post(new DateInvalidateTask(this));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
