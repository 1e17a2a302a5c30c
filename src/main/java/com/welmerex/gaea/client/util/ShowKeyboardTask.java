/*
 * A TimerTask that, when run, takes the InputMethodManager from the view's context and asks it to
 * show the soft keyboard for that view with the implicit flag.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 显示弹出键盘任务类
 */
final class ShowKeyboardTask extends TimerTask {

    final View view;

    ShowKeyboardTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
