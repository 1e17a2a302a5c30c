package com.welmerex.dailyreport;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.dailyreport.view.DailyMultilineTextView;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.im.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

/**
 * An emoji cell puts its code into the focused template field at the cursor; the delete cell
 * removes the emoji code (or the character) before the cursor.
 */
class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

	final NewDailyTempletActivity activity;
	final ExpressionAdapter adapter;

	ExpressionItemClickListener(NewDailyTempletActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DailyMultilineTextView field = activity.getFocusedTextView();
		if (field == null) {
			return;
		}
		String filename = adapter.getItem(position);
		try {
			if (!"im_delete_expression".equals(filename)) {
				Field code = DailySmileUtils.class.getField(filename);
				field.appendText(DailySmileUtils.getSmiledText(activity, (String) code.get(null), 0.6f));
			} else {
				int end = field.getSelectionStart();
				if (end > 0) {
					String before = field.getEditable().toString().substring(0, end);
					int start = before.lastIndexOf("[");
					if (start != -1 && DailySmileUtils.containsKey(before.substring(start))) {
						field.getEditable().delete(start, end);
					} else {
						field.getEditable().delete(end - 1, end);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
