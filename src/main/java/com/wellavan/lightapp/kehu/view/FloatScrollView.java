/*
 * Extends ScrollView so callers can follow scrolling: scroll changes go to one listener, and every
 * touch reports the current vertical offset to another before normal handling. Lifting the finger
 * also queues a message 20 ms later on a FloatScrollHandler bound to this view, and
 * postScrollUpdate posts a FloatScrollInvalidateTask to the calling thread's looper.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 对scrollview的扩展类
 * 
 */
public class FloatScrollView extends ScrollView {

	Handler handler = new FloatScrollHandler(this);
	private OnScrollChangedListener scrollChangedListener;
	OnScrollListener scrollListener;
	int scrollY;

	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public interface OnScrollListener {
		public void onScrollPosition(int scrollY);
	}

	public FloatScrollView(Context context) {
		super(context, null);
	}

	public FloatScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 延时刷新
	 */
	public void postScrollUpdate() {
		// new Handler() binds to the current thread's Looper, so this must be called on a thread
		// that has one, such as the UI thread.
		new Handler().post(new FloatScrollInvalidateTask(this));
	}

	/** Back to the top, then the delayed redraw. */
	public void scrollToTop() {
		scrollTo(0, 0);
		postScrollUpdate();
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangedListener!=null) {
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		if (scrollListener!=null) {
			// Read before super handles the event, so the listener sees the offset from before
			// this event's movement.
			scrollY = getScrollY();
			scrollListener.onScrollPosition(scrollY);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Message message = handler.obtainMessage();
			handler.sendMessageDelayed(message, 20); // TODO 是否该改小点
			break;
		}
		return super.onTouchEvent(event);
	};

	/**
	 * 设置监听
	 * 
	 * @param scrollChangedListener
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}
	
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}
}
