package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 竖版单行文本框的输入监听，负责过滤、清空按钮显示及表情拦截
 */
class SingleTextViewVerticalTextWatcher implements TextWatcher {

    final SingleTextView_vertical owner;

    final Context context;

    SingleTextViewVerticalTextWatcher(SingleTextView_vertical owner, Context context){
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Debounce: each edit cancels the pending save and restarts an 800 ms delay, so only the
        // last edit within that window is written.
        if (owner.pendingTask != null) {
            owner.handler.removeCallbacks(owner.pendingTask);
        }
        owner.handler.postDelayed(owner.pendingTask, 800);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                               int after) {
        // selected is set while this watcher restores text itself; those nested changes must not
        // overwrite the saved previous text.
        if (!owner.selected) {
            owner.extraValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                           int count) {
        // Reads the field's current content rather than s, so the filter sees exactly what the
        // widget holds.
        String text = owner.inputText.getText().toString();
        if(owner.hasFilter){
            text  = CustomerLoader.filterText(text);
        }
        // setText runs only when filtering changed the text; an unconditional call would re-enter
        // this method without end.
        if (!text.equals(owner.inputText.getText().toString())) {
            owner.inputText.setText(text);
            owner.inputText.setSelection(text.length());
        }
        // The clear icon shows only for non-empty, editable content.
        if (text.length() > 0 && owner.editable) {
            owner.clearIcon.setVisibility(View.VISIBLE);
        } else {
            owner.clearIcon.setVisibility(View.GONE);
        }
        if(owner.textChangedListener != null){
            owner.textChangedListener.onTextChanged(s, start, before, count);
        }
        // A change caused by the restore below clears the flag and stops here, so the restored
        // text is not checked again.
        if (owner.selected || !owner.filterEmoji) {
            owner.selected = false;
            return;
        }
        // Only insertions of two or more chars are checked, e.g. a surrogate pair; start is where
        // the edit begins, so the inserted range is [start, start + count).
        if (count >= 2) {
            // Guards subSequence: with start 3 and count 2 the text must hold at least 5 chars.
            if (s.length() >= start + count) {
                String invalidStr = s.subSequence(start, start + count).toString();
                if (SingleTextView_vertical.containsInvalidChar(invalidStr)) {
                    owner.selected = true;
                    CustomToast.showToast(context, owner.getContext().getString(R.string.not_support_emoji), Toast.LENGTH_SHORT);
                    // Reverts to the text captured in beforeTextChanged; this setText re-enters
                    // onTextChanged with selected already true.
                    owner.inputText.setText(owner.extraValue);
                    CharSequence etext = owner.inputText.getText();
                    if (etext instanceof Spannable) {
                        Selection.setSelection((Spannable) etext, etext.length());
                    }
                }
            }
        }
    }
}
