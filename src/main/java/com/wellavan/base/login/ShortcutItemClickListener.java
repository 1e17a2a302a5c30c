/*
 * Handles taps on the shortcut grid. In drag mode a tap only ends dragging. Otherwise a negative
 * type opens the shortcut through LoginUtils, and type 0 opens LoginShortcutActivity for a result.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.util.LoginUtils;

import java.util.ArrayList;

/***
 * 快捷方式GridViewitem的OnItemClick事件处理
 * @ClassName: ShortcutItemClickListener
 */
class ShortcutItemClickListener implements AdapterView.OnItemClickListener {

    LoginMainActivity activity;

    ShortcutItemClickListener(LoginMainActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (activity.dragReorderGridView.isDragMode()) {
            activity.dragReorderGridView.stopDrag();
            return;
        } else {
            ArrayList<MenuItem> items = activity.dragGridViewAdapter.getItems();
            // Items with a positive type match neither branch, so tapping them does nothing.
            if (items.get(position).type < 0) {
                //处理点击期间禁用按钮
                view.setEnabled(false);
                LoginUtils.openShortcut(activity, items.get(position));
                // openShortcut has returned by this point, so the view stays disabled only for the
                // duration of that call.
                view.setEnabled(true);
            } else if (items.get(position).type == 0) {
                view.setEnabled(false);
                Intent modifyIntent = new Intent(activity,LoginShortcutActivity.class);
                // Request code 101 is what identifies this launch when the result comes back to
                // the activity.
                activity.startActivityForResult(modifyIntent, 101);
                view.setEnabled(true);

                // Called after startActivityForResult within the same click, so the slide
                // animation applies to the shortcut editor.
                activity.overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
            }
        }
    }

}
