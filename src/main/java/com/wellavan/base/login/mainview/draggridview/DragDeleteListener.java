/*
 * Callback contract for reporting that the item at a position was deleted.
 */
package com.wellavan.base.login.mainview.draggridview;

public interface DragDeleteListener {
    /**
     * 删除指定位置的元素
     */
	void onItemDeleted(int position);
}
