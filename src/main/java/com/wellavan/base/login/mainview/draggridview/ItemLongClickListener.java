/*
 * Long-press handler that starts a drag on the grid. A cell the grid reports as not reorderable
 * returns false, so the long-press is not consumed. Otherwise it fires onItemPicked, re-enters
 * delete mode on that cell when drag was enabled, and begins the drag.
 */
package com.wellavan.base.login.mainview.draggridview;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final DragReorderGridView grid;

	ItemLongClickListener(DragReorderGridView grid) {
		this.grid = grid;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		/**
		 *  判断是否可拖动。增加和空白位置无法拖动
		 */
		if(!this.grid.isItemReorderable(position)) {
			// 不可拖动
			return false;
		} else {

			this.grid.notifyDragStart(position);//开始拖动事件
			if(this.grid.dragEnabled) {
				this.grid.exitDeleteMode();//先退出
				DragReorderGridView.startDeleteMode(this.grid, position);//再选择进入
			}

			//开始拖动
			DragReorderGridView.startDragAt(this.grid, position);
			return true;
		}
	}
}
