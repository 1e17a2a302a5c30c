/*
 * Inner TextWatcher for PhoneNumEditText that keeps the clear button in step, forwards callbacks
 * to the caller's watcher and then rewrites the text with spaces removed. beforeTextChanged
 * records the cursor; afterTextChanged uses it and the deleteKeyPressed flag set by
 * PhoneKeyListener to decide whether to rewrite and where to put the cursor.
 */
package com.wellavan.base.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PhoneTextWatcher implements TextWatcher {
    final PhoneNumEditText phoneNumEditText;

    PhoneTextWatcher(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            this.phoneNumEditText.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.phoneNumEditText.clearButton.setVisibility(View.GONE);
        }

        // The caller's watcher sees the text before the rewrite below; the rewrite runs with this
        // watcher removed, so it is not forwarded.
        if (this.phoneNumEditText.textWatcher != null) {
            this.phoneNumEditText.textWatcher.afterTextChanged(s);
        }

        try {
            // After a delete key-down the text is left as is and the flag is reset, so the next
            // edit is rewritten again.
            if (this.phoneNumEditText.deleteKeyPressed) {
                this.phoneNumEditText.deleteKeyPressed = false;
            } else {
                String content = s.toString();
                if (content != null && content.length() > 0) {
                    int selPos = 0;
                    // Counts the non-space characters before the old cursor: with "138" and the
                    // cursor at 3, typing 5 gives "1385", prefix "138", selPos 3, and the
                    // selection below is min(3 + 1, 4) = 4, just after the 5; Math.min keeps the
                    // cut inside the current text.
                    String posContent = content.subSequence(0, Math.min(
                            this.phoneNumEditText.cursorPosition,
                            this.phoneNumEditText.editText.length()))
                            .toString();
                    String contentWithoutSpace = posContent.replace(" ", "");
                    selPos = contentWithoutSpace.length();

                    contentWithoutSpace = content.replace(" ", "");

                    // 暂时取消监听，更新内容后要重新加上监听
                    this.phoneNumEditText.editText
                            .removeTextChangedListener(this);

                    // Without removing the listener first, this setText would re-enter
                    // afterTextChanged and loop.
                    this.phoneNumEditText.editText.setText(contentWithoutSpace);
                    // It can go past the end, for instance when pasting several characters, so it
                    // is clamped to the length.
                    this.phoneNumEditText.editText.setSelection(Math.min(selPos + 1,
                            this.phoneNumEditText.editText.length()));

                    this.phoneNumEditText.editText.addTextChangedListener(this);
                } else {
                    // 暂时取消监听，更新内容后要重新加上监听
                    this.phoneNumEditText.editText
                            .removeTextChangedListener(this);

                    // An empty result is set again with the listener off, so the caller's watcher
                    // is not called a second time.
                    this.phoneNumEditText.editText.setText("");

                    this.phoneNumEditText.editText.addTextChangedListener(this);
                }
            }
        } catch (Exception e) {
            // Exceptions from the rewrite are printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Stores the selection start before the edit is applied, for afterTextChanged to place the
        // cursor.
        this.phoneNumEditText.cursorPosition = this.phoneNumEditText.editText
                .getSelectionStart();

        if (this.phoneNumEditText.textWatcher != null) {
            this.phoneNumEditText.textWatcher.beforeTextChanged(s, start,
                    count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.phoneNumEditText.textWatcher != null) {
            this.phoneNumEditText.textWatcher.onTextChanged(s, start, before,
                    count);
        }
    }

}
