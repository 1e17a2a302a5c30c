/*
 * Long-press handler that starts dragging a channel cell in ChanelGridView. It records the pressed
 * position and refuses position 0. It stores the cell's size and the grid's row count, copies the
 * cell into a bitmap, vibrates, and hands the bitmap to the grid's startDrag before hiding the
 * original cell. Touch coordinates come from the MotionEvent given at construction, so that event
 * must describe the press behind this long click.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class ChannelDragStartListener implements AdapterView.OnItemLongClickListener {
    final ChanelGridView gridView;
    final MotionEvent event;

    ChannelDragStartListener(ChanelGridView gridView, MotionEvent event) {
        this.gridView = gridView;
        this.event = event;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        int x = (int) event.getX();
        int y = (int) event.getY();


        gridView.holdPosition = position;
        gridView.dragPosition = position;
        // 第一项不可拖动
        if (gridView.holdPosition < 1) {
            return false;
        }


        ViewGroup chanelView = (ViewGroup) gridView.getChildAt(gridView.dragPosition - gridView.getFirstVisiblePosition());
        TextView textView = (TextView) chanelView.findViewById(R.id.chanel_item_text);

        textView.setSelected(true);
        textView.setEnabled(false);

        gridView.itemHeight = chanelView.getHeight();
        gridView.itemWidth = chanelView.getWidth();
        gridView.itemTotalCount = gridView.getCount();

        // 计算行数
        gridView.rowCount = (gridView.itemTotalCount / gridView.columnCount);
        gridView.remainder = (gridView.itemTotalCount % gridView.columnCount);
        if (gridView.remainder != 0) {
            gridView.rowCount++;
        }
        if (gridView.dragPosition != -1)
        {

            // dragPoint is the touch point measured from the cell's left and top edges, and
            // dragOffset is the gap between raw screen coordinates and view-local ones.
            gridView.dragPointX = gridView.downX - chanelView.getLeft();
            gridView.dragPointY = gridView.downY - chanelView.getTop();

            gridView.dragOffsetX = (int) (event.getRawX() - x);
            gridView.dragOffsetY = (int) (event.getRawY() - y);

            gridView.dragItemView = chanelView;
            // Destroying the cache first makes getDrawingCache render the cell anew instead of
            // reusing an older snapshot.
            chanelView.destroyDrawingCache();
            chanelView.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(chanelView.getDrawingCache());

            // 震动一下
            gridView.vibrator.vibrate(50);

            gridView.startDrag(bm, (int) event.getRawX(), (int) event.getRawY());

            gridView.hideDropItem();

            chanelView.setVisibility(View.INVISIBLE);

            gridView.isMoving = false;
            gridView.requestDisallowInterceptTouchEvent(true); // 禁用父视图滚动
            return true;
        }

        return false;
    }
}
