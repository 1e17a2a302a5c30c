package com.welmerex.dailyreport;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.view.ToastUtil;

/**
 * The keyboard's search key runs a plain keyword search; an empty keyword is refused.
 */
class CancelDialogListener implements TextView.OnEditorActionListener {

	final SearchDailyReportActivity activity;

	CancelDialogListener(SearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (activity.searchInput.getText().toString().trim().length() == 0) {
				ToastUtil.show(activity, activity.getString(R.string.daily_key_words_input));
				return true;
			}
			ReportTextUtils.hideKeyboard(activity);
			activity.isAdvanced = false;
			activity.search(null);
			return true;
		}
		return false;
	}
}
