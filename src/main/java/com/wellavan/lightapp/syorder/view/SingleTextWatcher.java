/*
 * Watches a single text view's input. It optionally passes the text through CustomerLoader.filter,
 * shows the clear button only for non-empty editable text, forwards each change to the view's
 * listener and rejects inserted emoji. Before each change the text is kept as lastText. An
 * insertion with an invalid character sets mustFlag, shows a toast and restores lastText, and the
 * callback caused by that restore resets mustFlag.
 */
package com.wellavan.lightapp.syorder.view;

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

    final SySingleTextView textView;
    final Context context;

    SingleTextWatcher(SySingleTextView textView, Context context) {
        super();
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // mustFlag is set while the text is being restored after an emoji was rejected; the text
        // is then not recorded again, so the restore point stays valid.
        if (!textView.mustFlag) {
            textView.lastText = s.toString();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The filter works on the whole current text, not only on the inserted part.
        String content = textView.inputText.getText().toString();
        String handledContent;
        if (textView.hasFilter) {
            handledContent = CustomerLoader.filter(content.toString());
        } else {
            handledContent = content;
        }
        // Only a changed result is written back, because setText calls this watcher again with the
        // new text.
        if (!content.equals(handledContent)) {
            textView.inputText.setText(handledContent);
            // 保持光标在末尾
            textView.inputText.setSelection(handledContent.length());
        }
        // The clear button stays hidden on a view that is not editable, even when it holds text.
        if (handledContent.length() > 0 && textView.editable) {
            textView.clearView.setVisibility(View.VISIBLE);
        } else {
            textView.clearView.setVisibility(View.GONE);
        }
        // The listener receives the original arguments, even when the text was just replaced
        // above.
        if (textView.listener != null) {
            textView.listener.onTextChanged(s, start, before, count);
        }
        if (!textView.mustFlag && textView.filterEmoji) {
            // Only insertions of two or more chars are checked; the inserted part starts at the
            // edit start, and the length test keeps subSequence in range.
            if (count >= 2 && s.length() >= start + count &&
                    SySingleTextView.hasInvalidChar(s.subSequence(start, start + count).toString())) {
                // Example: two characters inserted at start 5 are checked as s[5..7); a single
                // typed character, count 1, is never checked.
                textView.mustFlag = true;
                CustomToast.showToast(context,
                        textView.getContext().getString(R.string.not_support_emoji),
                        Toast.LENGTH_SHORT);
                // Restoring lastText runs beforeTextChanged again, which skips recording because
                // mustFlag is set. It also runs onTextChanged again, whose else branch sets
                // mustFlag back to false.
                textView.inputText.setText(textView.lastText);

                CharSequence text = textView.inputText.getText();
                // When the text is Spannable, the cursor is moved to the end of the restored text.
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
            }
        } else {
            // Also reached on every change while filterEmoji is off, so mustFlag is reset there.
            textView.mustFlag = false;
        }
    }

    /**
     * Nothing is done here; all handling happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
