package com.wellavan.lightapp.im.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.wellavan.lightapp.im.adapter.ExpressionAdapter;
import com.wellavan.lightapp.im.utils.SmileUtils;

import java.lang.reflect.Field;

/**
 * A tap in the expression grid puts the expression's code at the cursor; the delete key removes
 * the expression or the character before the cursor.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	final CustomServiceChatActivity activity;
	final ExpressionAdapter adapter;

	EmojiItemClickListener(CustomServiceChatActivity activity, ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EditText edit = CustomServiceChatActivity.messageEditText;
		String filename = adapter.getItem(position);
		try {
			if (!"im_delete_expression".equals(filename)) {
				// The code of each expression is the SmileUtils constant named like its picture.
				Field field = SmileUtils.class.getField(filename);
				edit.getText().insert(edit.getSelectionStart(),
						SmileUtils.getSmiledText(activity, (String) field.get(null), 0.7f));
			} else if (!TextUtils.isEmpty(edit.getText())) {
				BackspaceKeyListener.deleteBeforeCursor(edit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
