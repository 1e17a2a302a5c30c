/*
 * Applies the optional input filter to each edit, toggles the clear icon and forwards the change
 * to the owner's listener. With emoji filtering on, it undoes inserts of invalid characters, and
 * the owner's selected flag marks a restore in progress.
 */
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

class SingleTextWatcher implements TextWatcher {
    final SingleTextView view;
    final Context context;

    SingleTextWatcher(SingleTextView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Records the text before each edit, so an emoji insert can be undone; this is
     * skipped during the view's own restore.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!view.selected) {
            view.extraValue = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String contentNewValue = view.inputText.getText().toString();
        String inputValue = contentNewValue;
        if (view.hasFilter) {
            inputValue = CustomerLoader.filterInput(inputValue);
        }

        // Check if filter input
        if (!contentNewValue.equals(inputValue)) {
            view.inputText.setText(inputValue);
            view.inputText.setSelection(inputValue.length());
        }
        // The clear icon depends on the filtered text, not the raw input.
        if (inputValue.length() > 0 && view.editable) {
            view.clearIcon.setVisibility(View.VISIBLE);
        } else {
            view.clearIcon.setVisibility(View.GONE);
        }
        // The listener receives the original start, before and count values, even if the text was
        // just rewritten.
        if (view.textChangedListener != null) {
            view.textChangedListener.onTextChanged(s, start, before, count);
        }
        // Prevent emoji
        if (!view.selected && view.filterEmoji) {
            // Get and check inserted value
            if (count >= 2 && s.length() >= start + count) {
                // The inserted text runs from the edit start, for example start 3 with
                // count 2 gives the range 3 to 5.
                CharSequence subSequence = s.subSequence(start, start + count);
                // Only inserts of two or more characters are checked, so a single-character insert
                // is never rejected here.
                boolean containsChars = SingleTextView.containsInvalidChar(subSequence.toString());

                // If contains emoji
                if (containsChars) {
                    // Set before setText so that the restore's beforeTextChanged call keeps
                    // extraValue.
                    view.selected = true;
                    // 提示不支持输入表情
                    CustomToast.showToast(context, view.getContext().getString(R.string.not_support_emoji), Toast.LENGTH_SHORT);
                    // Restores the text saved before this edit, so "ab" stays "ab" after a
                    // rejected insert, and the cursor moves to the end.
                    view.inputText.setText(view.extraValue);
                    CharSequence text = view.inputText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        } else {
            // The nested call from the restore lands here and clears selected, so the next edit is
            // checked again.
            view.selected = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
