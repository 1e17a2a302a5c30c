/*
 * Callback contract for drag lifecycle events: start, end, picking an item, and moving it.
 */
package com.wellavan.base.login.mainview.draggridview;

public interface DragListener {

    public abstract void onDragStart();


    public abstract void onDragEnd();

    public abstract void onItemPicked(int position) ;

    public abstract void onItemMoved(int position, int targetPosition);

}
