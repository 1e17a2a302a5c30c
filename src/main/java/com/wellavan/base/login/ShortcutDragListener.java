/*
 * Reacts to drag-grid events on LoginMainActivity's shortcuts. Picking an item vibrates for 50 ms.
 * Each move is saved to LoginConfig and sent to the server. The adapter is re-set when dragging
 * ends.
 */
package com.wellavan.base.login;

import android.content.Context;
import android.os.Vibrator;

import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.draggridview.DragListener;
import com.wellavan.base.login.model.MenuItem;

/**
 * 快捷方式拖动事件具体处理类
 * 长按拖动的震动事件、拖动item切换位置事件、结束拖动模式事件
 *  
 * @ClassName: ShortcutDragListener
 */
class ShortcutDragListener implements DragListener {

    LoginMainActivity activity;

    ShortcutDragListener(LoginMainActivity a) {
        activity = a;
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onItemPicked(int position) {
        Vibrator vibrator = (Vibrator) activity
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {

        // Both items are read before the adapter changes, so swapShortcut gets the ids at the
        // original positions. For fromPos 1 and toPos 3, the item at 1 is removed and reinserted
        // at index 3 of the shortened list.
        MenuItem fromItem = (MenuItem) activity.dragGridViewAdapter.getItem(fromPos);
        MenuItem toItem = (MenuItem) activity.dragGridViewAdapter.getItem(toPos);
        LoginConfig.getInstance().swapShortcut(activity, fromItem.id, toItem.id);
        activity.dragGridViewAdapter.removeItem(fromPos);
        activity.dragGridViewAdapter.addItem(toPos, fromItem);
        activity.sendShortmenuModifyReq();
    }

    @Override
    public void onDragEnd() {
        activity.dragReorderGridView.setAdapter(activity.dragGridViewAdapter);
    }

}
