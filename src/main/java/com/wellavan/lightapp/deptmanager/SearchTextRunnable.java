/*
 * Runnable that searches employees for the text's content at the moment it runs, since the
 * Editable is turned into a string only in run.
 */
package com.wellavan.lightapp.deptmanager;

import android.text.Editable;

class SearchTextRunnable implements Runnable {
    final SearchEditListener presenter;
    final Editable text;

    SearchTextRunnable(SearchEditListener presenter, Editable text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void run() {
        presenter.activity.searchEmployees(text.toString());
    }
}
