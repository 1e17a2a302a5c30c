package com.wellavan.base.login.mainview.draggridview;

/**
 * Adapter of a DragReorderGridView that tells which positions may be dragged.
 */
public interface ReorderableAdapter {

	boolean isDraggable(int position);
}
