/*
 * Deletes a shortcut from the drag grid when the grid reports a deletion at a position. A forced
 * item is not removed; the user gets a no_delete toast and drag mode ends instead.
 */
package com.wellavan.base.login;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.draggridview.DragDeleteListener;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.view.CustomToast;

/**
 * 快捷方式删除事件具体处理类
 * @ClassName: ShortcutDeleteListener
 */
class ShortcutDeleteListener implements DragDeleteListener{

    LoginMainActivity activity;

    ShortcutDeleteListener(LoginMainActivity a) {
        activity = a;
    }

    @Override
    public void onItemDeleted(int position) {
        
        MenuItem item = (MenuItem) activity.dragGridViewAdapter.getItem(position);

        // For a forced item only the toast and stopDrag run, so the stored shortcuts, the server
        // and the adapter stay unchanged.
        if (!item.force) {
            LoginConfig.getInstance().removeShortcut(activity, item);
            // The item is read before removeItem, so the config and request use the deleted item
            // and not its successor.
            activity.sendShortmenuModifyReq();
            activity.dragGridViewAdapter.removeItem(position);
        } else {
            CustomToast.showToast(activity, activity.getString(R.string.no_delete));
            activity. dragReorderGridView.stopDrag();
        }

    }
}
