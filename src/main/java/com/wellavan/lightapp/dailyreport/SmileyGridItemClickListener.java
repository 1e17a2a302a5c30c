/*
 * Handles taps on the new report screen's emoji grid. A cell other than the delete key is looked
 * up by reflection as a DailySmileUtils field with the cell's name; the field's value is rendered
 * as a smiley and inserted at the cursor. The delete key removes, just before the cursor, either a
 * whole bracketed emoji code, a whole @mention followed by a space, or a single character. Any
 * exception ends the click with the text unchanged.
 */
package com.wellavan.lightapp.dailyreport;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.im.adapter.ExpressionAdapter;

import java.lang.reflect.Field;

class SmileyGridItemClickListener implements AdapterView.OnItemClickListener {
    final NewDailyReportActivity activity;
    final ExpressionAdapter adapter;

    SmileyGridItemClickListener(NewDailyReportActivity activity, ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        try {
            if (filename != "im_delete_expression") { // 不是删除键，显示表情

                Class clz = Class
                        .forName("com.wellavan.lightapp.dailyreport.util.DailySmileUtils");
                // getField only finds public fields, and get(null) needs the field to be static;
                // its value is rendered by getSmiledText at scale 0.6.
                Field field = clz.getField(filename);
                activity.commentEditText.getText().insert(
                        activity.commentEditText.getSelectionStart(),
                        DailySmileUtils.getSmiledText(activity,
                                (String) field.get(null), 0.6f));
            } else { // 删除文字或者表情
                if (!TextUtils.isEmpty(activity.commentEditText.getText())) {

                    int selectionStart = activity.commentEditText
                            .getSelectionStart();// 获取光标的位置
                    // With the cursor at 0 nothing precedes it, so nothing is deleted.
                    if (selectionStart > 0) {
                        String body = activity.commentEditText.getText()
                                .toString();
                        String tempStr = body.substring(0, selectionStart);
                        // The text from the last "[" to the cursor is deleted as one unit only if
                        // DailySmileUtils knows it as a key. For "hi[smile]" with the cursor at
                        // the end, "[smile]" goes if it is a key; otherwise only "]" goes.
                        int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                        if (i != -1) {
                            CharSequence cs = tempStr.substring(i, selectionStart);
                            if (DailySmileUtils.containsKey(cs.toString()))
                                activity.commentEditText.getEditableText().delete(i, selectionStart);
                            else
                                activity.commentEditText.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                        } else if (tempStr.endsWith(" ")) {
                            // Reached only when no "[" precedes the cursor and the text before it
                            // ends in a space. For "hi @Tom " the slice "@Tom" has no space, so
                            // "@Tom " is deleted whole; for "@a b " only the trailing space goes.
                            int j = tempStr.lastIndexOf("@");// 获取最后一个@位置
                            if (j != -1) {
                                CharSequence cs = tempStr.substring(j, selectionStart);
                                String substring = cs.toString().substring(0, cs.length() - 1);
                                if (!substring.contains(" "))
                                    activity.commentEditText.getEditableText().delete(j, selectionStart);
                                else {
                                    activity.commentEditText.getEditableText().delete(
                                            selectionStart - 1, selectionStart);
                                }
                            } else {
                                activity.commentEditText.getEditableText().delete(
                                        selectionStart - 1, selectionStart);
                            }
                        } else {

                            // Plain text: exactly one character before the cursor is removed.
                            activity.commentEditText.getEditableText().delete(
                                    selectionStart - 1, selectionStart);
                        }
                    }
                }

            }
        } catch (Exception e) {
        }

    }

}
