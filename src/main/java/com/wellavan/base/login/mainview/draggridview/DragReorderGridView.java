/*
 * GridView that lets the user long-press a cell, lift it as a floating snapshot and drop it
 * elsewhere, with an optional delete button on the lifted cell. ItemLongClickListener starts the
 * drag, and delete mode as well once enableDrag has been called. onTouchEvent moves the snapshot
 * and finds the cell under the finger; when that cell changes, it tells the DragListener and
 * schedules a slide of the cells in between through ReorderPreDrawListener. The grid never
 * reorders data itself: it tracks positions, hides the cell at dragPosition and paints the
 * snapshot in dispatchDraw.
 */
package com.wellavan.base.login.mainview.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;

public class DragReorderGridView extends GridView {
	/**
	 * Receives delete taps; set by enableDrag and read by DeleteClickListener.
	 */
	DragDeleteListener callback;
	/**
	 * A long-press enters delete mode only when this is true; enableDrag sets it.
	 */
	boolean dragEnabled = false;
	private boolean deleteMode = false;
	/**
	 * Cell whose delete button is shown, or INVALID_POSITION when there is none.
	 */
	int deletePosition = INVALID_POSITION;
	/**
	 * Cell hidden under the floating snapshot; it moves as the drag crosses cells.
	 */
	int dragPosition = INVALID_POSITION;
	/**
	 * Snapshot bounds in grid coordinates, 10% of the cell size larger on each side.
	 */
	private Rect dragRect;
	boolean dragging = false;
	/**
	 * Checked by finishDrag; while it is non-zero the drop is deferred by setting dropPending.
	 */
	int animating = 0;
	/**
	 * Pixels per auto-scroll step, 8 dp rounded: at density 2.0 this is (int)(16 + 0.5) = 16.
	 */
	private int scrollStep = 0;
	int scrollState;
	private DragListener dragListener;
	private AbsListView.OnScrollListener scrollListener = new DragScrollListener(this);
	private int deleteButtonId;
	private BitmapDrawable dragDrawable;
	boolean autoScrolling = false;
	/**
	 * Set when the finger lifts during an animation, so that a later finishDrag call can still
	 * complete the drop.
	 */
	boolean dropPending = false;
	/**
	 * Last touch point: the ACTION_DOWN location, then the latest move while dragging.
	 * updateDragTarget uses it to find the cell under the finger.
	 */
	private int touchDownY = -1;
	private int touchDownX = -1;
	/**
	 * Distance from the touch point to the snapshot's top-left corner, fixed when the drag starts,
	 * so the grabbed spot stays under the finger.
	 */
	private int dragOffsetX = 0;
	private int dragOffsetY = 0;
	

	public DragReorderGridView(Context context) {
		this(context, (AttributeSet) null);
	}

	public DragReorderGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragReorderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init();
	}

	public void setDragReorderListener(DragListener listener) {
		this.dragListener = listener;
	}

	private void enterDeleteMode(int position) {
		this.deletePosition = position;
		this.deleteMode = true;
	}

	private void moveDragView(int x, int y) {
		// With dragOffsetX -20 and a touch at x 300, the snapshot's left edge moves to 280.
		this.dragRect.offsetTo(this.dragOffsetX + x, this.dragOffsetY + y);
		this.dragDrawable.setBounds(this.dragRect);
		this.invalidate();
	}

	private void setDeleteButtonVisible(int position, boolean visible) {
		// Only on-screen cells can be changed and an off-screen position is ignored; onLayout
		// reapplies the state when that cell is laid out.
		View view = this.getVisibleChild(position);
		if (view != null && view instanceof ViewGroup) {
			View child = ((ViewGroup) view).findViewById(this.deleteButtonId);
			if (child != null) {
				child.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
				child.setOnClickListener(visible ? this.deleteClickListener : null);
			}
		}

	}

	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	private void startDrag(View view) {
		Bitmap bitmap = this.createViewBitmap(view);
		this.dragDrawable = new BitmapDrawable(this.getResources(), bitmap);
		int w = view.getWidth();
		int h = view.getHeight();
		int top = view.getTop();
		int left = view.getLeft();
		// For a 200×100 cell at (0,0), the margins are 20 and 10, giving a rect from (-20,-10) to
		// (220,110).
		int widthMargin = w * 10 / 100;
		int heightMargin = h * 10 / 100;
		this.dragRect = new Rect(left - widthMargin, top - heightMargin, w + left + widthMargin, h + top + heightMargin);
		// touchDownX and touchDownY still hold the ACTION_DOWN point here, so the offset is
		// measured from where the finger pressed.
		this.dragOffsetX = this.dragRect.left - this.touchDownX;
		this.dragOffsetY = this.dragRect.top - this.touchDownY;
		this.dragDrawable.setBounds(this.dragRect);
	}

	private boolean autoScroll(Rect r) {
		int offset = this.computeVerticalScrollOffset();
		int height = this.getHeight();
		int extent = this.computeVerticalScrollExtent();
		int range = this.computeVerticalScrollRange();
		int hoverViewTop = r.top;
		int hoverHeight = r.height();
		// Scrolls up one step when the snapshot reaches the top edge and the list is not at its
		// start. It scrolls down when the snapshot's bottom reaches the grid's bottom and content
		// remains below. The result tells whether a scroll was started.
		if(hoverViewTop <= 0 && offset > 0) {
			this.smoothScrollBy(-this.scrollStep, 0);
			return true;
		} else if(hoverViewTop + hoverHeight >= height && offset + extent < range) {
			this.smoothScrollBy(this.scrollStep, 0);
			return true;
		}

		return false;
	}

	private Bitmap createViewBitmap(View v) {
		// The view must have a non-zero size, because Bitmap.createBitmap throws for a zero
		// dimension.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	private void beginDrag(int position) {
		// An off-screen position does nothing; otherwise the cell is captured as the snapshot,
		// then hidden and given the delete button.
		View view = this.getVisibleChild(position);
		if(view != null) {
			this.dragging = true;
			this.startDrag(view);
			this.setDragPosition(position);
			this.setDeletePosition(position);
		}

	}

	private void notifyItemMoved(int oldPosition, int newPosition) {
		if(this.dragListener != null) {
			this.dragListener.onItemMoved(oldPosition, newPosition);
		}

	}

	private void setItemHidden(int position, boolean hidden) {
		View child = this.getVisibleChild(position);
		if(child != null) {
			child.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		}

	}

	private void init() {
		this.setOnItemLongClickListener(new ItemLongClickListener(this));
		this.setOnScrollListener(this.scrollListener);
		float density = this.getResources().getDisplayMetrics().density;
		this.scrollStep = (int) (8.0F * density + 0.5F);
	}

	/**
	 * Runs after the data and layout have changed. Each visible cell between the two positions
	 * starts at its former slot and slides into its new one over 150 ms, and no offset is kept
	 * once the slide ends. When the drag moves forward, cells old to new-1 start one slot to the
	 * right; when it moves back, cells new+1 to old start one slot to the left.
	 */
	final void animateReorder(int oldPosition, int newPosition) {
		boolean isForward = newPosition > oldPosition;
		if(isForward) {
			for(int start = Math.min(oldPosition, newPosition); start < Math.max(oldPosition, newPosition); ++start) {
				View child = this.getVisibleChild(start);
				if(child != null) {
					int deltaX;
					int deltaY;
					// A cell at the end of a row came from the first column of the next row. With
					// 3 columns, cell 2 starts 2 widths to the left and one row down.
					if((start + 1) % this.getColumnCount() == 0) {
						deltaX = -child.getWidth() * (this.getColumnCount() - 1);
						deltaY = child.getHeight();
					} else {
						deltaX = child.getWidth();
						deltaY = 0;
					}

					TranslateAnimation translate = new TranslateAnimation(0, (float)deltaX, 0, .0F, 0, (float)deltaY, 0, .0F);
					translate.setDuration(150);
					translate.setFillEnabled(true);
					translate.setFillAfter(false);
					child.clearAnimation();
					child.startAnimation(translate);
				}
			}
		} else {
			for(int start = Math.max(oldPosition, newPosition); start > Math.min(oldPosition, newPosition); --start) {
				View child = this.getVisibleChild(start);
				if(child != null) {
					int deltaX;
					int deltaY;
					// A cell in the first column came from the last column of the row above, so it
					// starts (columns-1) widths to the right and one row up.
					if((this.getColumnCount() + start) % this.getColumnCount() == 0) {
						deltaX = child.getWidth() * (this.getColumnCount() - 1);
						deltaY = -child.getHeight();
					} else {
						deltaX = -child.getWidth();
						deltaY = 0;
					}

					TranslateAnimation translate = new TranslateAnimation(0, (float)deltaX, 0, 0.0F, 0, (float)deltaY, 0, 0.0F);
					translate.setDuration(150);
					translate.setFillEnabled(true);
					translate.setFillAfter(false);
					child.clearAnimation();
					child.startAnimation(translate);
				}
			}
		}

	}

	// 供同包的长按监听器进入删除模式
	static void startDeleteMode(DragReorderGridView view, int position) {
		view.enterDeleteMode(position);
	}

	/**
	 * With an adapter that does not implement ReorderableAdapter, every cell counts as
	 * reorderable.
	 */
	final boolean isItemReorderable(int position) {
		return this.getAdapter() instanceof ReorderableAdapter?((ReorderableAdapter)this.getAdapter()).isDraggable(position):true;
	}

	private View getVisibleChild(int position) {
		int first = this.getFirstVisiblePosition();
		int last = this.getLastVisiblePosition();
		// Maps an adapter position to its child view; returns null when the cell is off-screen.
		return position >= first && position <= last? this.getChildAt(position - first):null;
	}

	/**
	 * Acts only while dragging, so a second call does not fire onDragEnd again.
	 */
	private void endDrag() {
		if (this.dragging) {
			this.dragging = false;
			this.setDragPosition(INVALID_POSITION);
			this.dragDrawable = null;
			this.dropPending = false;
			this.autoScrolling = false;
			this.notifyDragEnd();
		}

	}

	// 供同包的长按监听器开始拖动
	static void startDragAt(DragReorderGridView view, int position) {
		view.beginDrag(position);
	}

	private void notifyDragEnd() {
		if(this.dragListener != null) {
			this.dragListener.onDragEnd();
		}

	}

	final void notifyDragStart(int position) {
		if(this.dragListener != null) {
			this.dragListener.onItemPicked(position);
		}

	}

	/**
	 * 根据当前触摸位置更新拖动目标位置
	 */
	final void updateDragTarget() {
		// Runs on each move. When the finger is over a different reorderable cell, the listener
		// hears of the move first, then the hidden cell and the delete button follow the new
		// position. The slide animation waits for the next pre-draw, once the children have been
		// laid out again.
		int target = this.pointToPosition(this.touchDownX, this.touchDownY);//定位
		if(target != INVALID_POSITION && target != this.dragPosition && this.isItemReorderable(target)) {
			int oldPosition = this.dragPosition;
			this.notifyItemMoved(oldPosition, target);
			this.setDragPosition(target);
			this.setDeletePosition(target);
			ViewTreeObserver observer = this.getViewTreeObserver();
			if(observer != null) {
				observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer, oldPosition, target));
			}
		}

	}

	/**
	 * Unhides the previous cell before hiding the new one; with INVALID_POSITION it only unhides,
	 * because getVisibleChild returns null for -1.
	 */
	private void setDragPosition(int position) {
		this.setItemHidden(this.dragPosition, false);
		this.dragPosition = position;
		this.setItemHidden(this.dragPosition, true);
	}

	/**
	 * Columns are taken as grid width divided by the first child's measured width, for example
	 * 1080 / 360 = 3. With no children or a zero width the result is -1.
	 */
	private int getColumnCount() {
		int count = 0;
		if(this.getChildCount() > 0) {
			View child = this.getChildAt(0);
			int width = child.getMeasuredWidth();
			if(width > 0) {
				count = this.getWidth() / width;
			}
		}

		if(count <= 0) {
			count = -1;
		}

		return count;
	}

	private void setDeletePosition(int position) {
		this.setDeleteButtonVisible(this.deletePosition, false);
		this.deletePosition = position;
		this.setDeleteButtonVisible(this.deletePosition, true);
	}

	/**
	 * Called on ACTION_UP. While animating is non-zero it only marks dropPending and returns, so
	 * the drag stays alive. Otherwise it slides the cell at dragPosition from the snapshot's place
	 * into its slot, drops the snapshot and unhides the cell. endDrag then clears the flags and
	 * fires onDragEnd.
	 */
	final void finishDrag() {
		// 如果在拖拽或者等待下落
		if(this.dragging || this.dropPending) {
			if(this.animating != 0) {
				this.dropPending = true;
				return;
			} else {
				View view = this.getVisibleChild(this.dragPosition);
				if (view != null) {
					TranslateAnimation translate = new TranslateAnimation(0, (float)(this.dragRect.left - view.getLeft()), 0, 0.0F, 0, (float)(this.dragRect.top - view.getTop()), 0, 0.0F);
					translate.setDuration(150);
					translate.setFillEnabled(true);
					translate.setFillAfter(false);
					view.clearAnimation();
					view.startAnimation(translate);
					translate.setAnimationListener(new AnimationEndListener(this));
				}
				this.dragDrawable = null;
				this.setDragPosition(INVALID_POSITION);
				this.invalidate();
			}
		}

		this.endDrag();
	}

	final void updateAutoScroll() {
		this.autoScrolling = this.autoScroll(this.dragRect);
	}

	/**
	 * Turns on delete mode for long-presses; deleteButtonId is the id of the view inside each cell
	 * layout that acts as the delete button.
	 */
	public void enableDrag(int deleteButtonId, DragDeleteListener cb) {
		this.dragEnabled = true;
		this.deleteButtonId = deleteButtonId;
		this.callback = cb;
	}

	/**
	 * isDragMode and stopDrag are other names for isDeleteMode and exitDeleteMode.
	 */
	public boolean isDragMode() {
		return isDeleteMode();
	}

	public void stopDrag() {
		exitDeleteMode();
	}

	public boolean isDeleteMode() {
		return this.deleteMode;
	}

	public void exitDeleteMode() {
		// Ends any drag first, then hides the delete button and resets deletePosition to
		// INVALID_POSITION.
		this.endDrag();
		if(this.deleteMode) {
			this.deleteMode = false;
			this.setDeletePosition(INVALID_POSITION);
			this.invalidate();
		}

	}

	/**
	 * The snapshot is drawn after the children, so it floats above every cell.
	 */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(this.dragDrawable != null) {
			this.dragDrawable.draw(canvas);
		}

	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int i;
		// Children may be rebound during layout, so the hidden state and the delete button are
		// reapplied to every position; getVisibleChild skips off-screen ones.
		if(this.dragging) {
			for(i = 0; i < this.getCount(); ++i) {
				this.setItemHidden(i, i == this.dragPosition);
			}
		}

		if(this.deleteMode) {
			for(i = 0; i < this.getCount(); ++i) {
				this.setDeleteButtonVisible(i, i == this.deletePosition);
			}
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				this.touchDownX = (int) (event.getX());
				this.touchDownY = (int) (event.getY());
				// A new touch in delete mode always leaves it. Pressing the cell that was lifted
				// starts a fresh drag of it, and a touch anywhere else only dismisses the button;
				// layoutChildren runs before the hit test.
				if(this.deleteMode) {
					int lifted = this.deletePosition;
					this.exitDeleteMode();
					this.layoutChildren();
					int position = this.pointToPosition((int)event.getX(), (int)event.getY());
					if(position != INVALID_POSITION && position == lifted) {
						this.beginDrag(position);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				this.finishDrag();
				break;
			case MotionEvent.ACTION_MOVE:
				// Returning true skips GridView's own handling of the move while a cell is being
				// dragged.
				if(this.dragging) {
					this.touchDownX = (int)event.getX();
					this.touchDownY = (int)event.getY();
					this.moveDragView(this.touchDownX, this.touchDownY);
					this.updateDragTarget();
					this.updateAutoScroll();
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel ends the drag without the return slide.
				this.endDrag();
				break;
		}

		return super.onTouchEvent(event);
	}
}
