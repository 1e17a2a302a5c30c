/*
 * Shows an image in an ImageView laid out by an ImagePageAdapter and transformed by a Matrix. The
 * user can drag it, pinch to zoom, step the zoom with the top buttons and swipe between pages.
 * onCreate fits the image to the screen along its tighter side and centres it, and
 * onConfigurationChanged does the same with the new screen size. Each touch goes first to a
 * GestureDetector, whose onFling turns pages through pageBarView while isSleek is true. Events the
 * detector does not consume drive a NONE/DRAG/ZOOM state machine in onTouch. scale_per and isLarge
 * hold the zoom state shared by the buttons and the pinch code.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.welmerex.gaea.client.base.window.page.ImagePageAdapter;
import com.welmerex.gaea.client.config.AppConfig;
import com.welmerex.gaea.client.html.model.HtmlAction;
import com.welmerex.gaea.client.html.view.ImagePageBar;
import com.welmerex.wellavan.client.R;

public class ImageViewActivity extends Activity implements OnGestureListener, OnTouchListener {
	
	/**
	 * The transform currently shown. savedMatrix holds a copy taken when a gesture starts, and
	 * each move is rebuilt from that copy, so steps do not add up.
	 */
	Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Distance between the fingers when the second one came down. It is the base for the pinch
	 * ratio.
	 */
	private float oldDist = 1f;
	private ImagePageAdapter pageAdapter;
	
	ImageView view = null;
	private ImagePageBar pageBarView;
	private int mode = NONE;
	
	int screenW = AppConfig.screenWidth;
	int screenH = AppConfig.screenHeight;
	/**
	 * Zoom level used by the button steps. Set by the fit code and overwritten by pinch ratios.
	 */
	float scale_per = 0f;
	boolean isLarge = true;
	boolean isSleek = true;
	
	private GestureDetector mDetecotor;
	
	//save bitmap size
	int bmpWidth;
	int bmpHeight;
	
	/**
	 * Raises scale_per by 0.1 and post-scales the current matrix around mid, which holds the last
	 * pinch midpoint and (0,0) before any pinch. Example: with isLarge true, 0.5 goes to 0.6 and
	 * the factor is 1.2. When isLarge is false, the factor is based on the matrix's x scale
	 * (values[0]) instead.
	 */
	final void ZoomLarge() {
		float scale_temp;
		float scale_new = (float)(scale_per + 0.1);
		
		//get current scale size
		float[] values = new float[9];
	    matrix.getValues(values);
	    float scale = values[0];
	    
	    if (isLarge) {
	    	scale_temp = scale_new/scale_per;
	    } else { //from small to large
	    	scale_temp = (float)(scale_new+1)/scale;
	    }
	    scale_per = scale_new;	
	    matrix.postScale(scale_temp, scale_temp, mid.x, mid.y);
		view.setImageMatrix(matrix);
	}

	/**
	 * Mirror of ZoomLarge that lowers by 0.1. A step whose factor would be under 0.5 is refused
	 * and leaves scale_per unchanged. Example: 0.2 to 0.1 gives 0.5 and is allowed, while 0.1 to
	 * 0.0 gives 0 and is refused.
	 */
	final void ZoomSmall() {
		float scale_temp;
		float scale_new = (float)(scale_per - 0.1);
		
		//get current scale size
		float[] values = new float[9];
	    matrix.getValues(values);
	    float scale = values[0];
		
	    if (isLarge) {
	    	scale_temp = scale_new/scale_per;
	    } else {
	    	scale_temp = (1+scale_new)/scale;
	    }
		
		if (scale_temp < 0.5) {
			return ;
		}
		
		scale_per = scale_new;	
		matrix.postScale(scale_temp, scale_temp, mid.x, mid.y);
		view.setImageMatrix(matrix);
	}
	
	/**
	 * Averages the first two pointers, so it needs an event with at least two pointers.
	 */
	private void midPoint(PointF point, MotionEvent event){
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x/2, y/2);
	}
	
	/**
	 * Called last in onDestroy. Nothing in this activity may use these references after it runs.
	 */
	private void release() {
		matrix = null;
		savedMatrix = null;
		start = null;
		mid = null;
		view = null;
		pageBarView = null;
		mDetecotor = null;
	}
	
	//设置顶部按钮响应
	private void setUpTopButton(){
		// Each button is optional, and a listener is bound only if its view exists in the layout.
		ImageView largeImg = (ImageView)findViewById(R.id.preview_large);
		ImageView smallImg = (ImageView)findViewById(R.id.preview_small);
		ImageView fitCenterImg = (ImageView)findViewById(R.id.preview_fullscreen);
		ImageView fitScreenImg = (ImageView)findViewById(R.id.preview_original);
		if (largeImg != null) {
			OnClickListener listener = new ZoomLargeListener(this);
			largeImg.setOnClickListener(listener);
		}
		if (smallImg != null) {	
			OnClickListener listener = new ZoomSmallListener(this);
			smallImg.setOnClickListener(listener);
		}
		if (fitCenterImg != null) {	
			OnClickListener listener = new FitCenterListener(this);
			fitCenterImg.setOnClickListener(listener);
		}
		if (fitScreenImg != null) {		
			OnClickListener listener = new FitScreenListener(this);
			fitScreenImg.setOnClickListener(listener);
		}
	}
	
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public ImagePageAdapter getPageAdapter() {
		return pageAdapter;
	}

	public ImagePageBar getPageBarView() {
		return pageBarView;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.pageAdapter.onConfigurationChanged(newConfig);
		// The screen size is read again after the adapter has handled the change. Zoom and fling
		// state go back to their starting values.
		screenW = AppConfig.screenWidth;
		screenH = AppConfig.screenHeight;
		
		//reset the size
		scale_per = 0f;
		isSleek = true; //点击的时候使用fling手势，而移动缩放时使用ontouch
		matrix.reset();
		// Example: on a 1080x1920 screen a 2000x1000 image gives 0.54 and 1.92. The smaller value,
		// 0.54, is used and the image is shifted down by (1920-540)/2 = 690 to centre it.
		float scaleWidth = (float)screenW/bmpWidth;
		float scaleHeight = (float)screenH/bmpHeight;
		if (scaleWidth >= scaleHeight) {
			matrix.postScale(scaleHeight, scaleHeight);
			matrix.postTranslate((screenW-bmpWidth*scaleHeight)/2, 0) ;
			scale_per = scaleHeight;
			isLarge = true;
		} else {
			matrix.postScale(scaleWidth, scaleWidth);
			matrix.postTranslate(0, (screenH-bmpHeight*scaleWidth)/2) ;
			scale_per = scaleWidth;
			isLarge = true;
		}
		
		view.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageMatrix(matrix);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImagePageAdapter adapter = new ImagePageAdapter(this);
		this.setPageAdapter(adapter);
		adapter.onCreate();
		
		// The activity itself is the gesture listener, so the callbacks below decide what the
		// detector consumes.
		mDetecotor = new GestureDetector(this);
		setUpTopButton();
		
		view = ((ImageView) findViewById(R.id.imageView));
		if (view != null) {
			view.setOnTouchListener(this);
			// With no drawable, both sizes stay 0.
			Drawable drawable = view.getDrawable();
			if (drawable != null) {
				bmpWidth = drawable.getIntrinsicWidth();
				bmpHeight = drawable.getIntrinsicHeight();
			}
			
			float scaleWidth = (float)screenW/bmpWidth;
			float scaleHeight = (float)screenH/bmpHeight;
			if (scaleWidth >= scaleHeight) {
				matrix.postScale(scaleHeight, scaleHeight);
				matrix.postTranslate((screenW-bmpWidth*scaleHeight)/2, 0) ;
				scale_per = scaleHeight;
			} else {
				matrix.postScale(scaleWidth, scaleWidth);
				matrix.postTranslate(0, (screenH-bmpHeight*scaleWidth)/2) ;
				scale_per = scaleWidth;
			}
			
			view.setScaleType(ImageView.ScaleType.MATRIX);
			view.setImageMatrix(matrix);
			isLarge = true;
			isSleek = true; //点击的时候使用fling手势，而移动缩放时使用ontouch
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.pageAdapter.onDestroy();
		release();
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false keeps ACTION_DOWN unconsumed by the detector, so onTouch still records
		// the drag start.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float x1;
		float x2;
		float y1;
		float y2;
		// Both limits come from the screen height. Example: at 1920, vertical drift over 480
		// cancels the swipe and a horizontal move over 640 turns a page, within 1..pageCount.
		// pageBarView must already be set by setPageBarView.
		if (isSleek) {
			x1 = e1.getX();
			x2 = e2.getX();
			y1 = e1.getY();
			y2 = e2.getY();
			if (Math.abs(y2 - y1) > AppConfig.screenHeight/4) {
				return false;
			} else {
				//check direction and page
				if (x2-x1 > AppConfig.screenHeight/3) { //previous page
					if (pageBarView.currentPage > 1) {
						pageBarView.navigate(1);
					}
				} else if (x1-x2 > AppConfig.screenHeight/3){ //next page
					if (pageBarView.currentPage < pageBarView.pageCount) {
						pageBarView.navigate(2);
					}
				}
			}
		}
		// Always false, so the fling's events still reach onTouch.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Menu is swallowed. Back closes through the page's script action. Any other key returns
		// false without calling super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:	//菜单键
				handled = true;
				break;
			case KeyEvent.KEYCODE_BACK: //回退键
				HtmlAction action = new HtmlAction("script:close", (short) 1);
				this.pageAdapter.getPage().openUrl(action, null, false, this);
				handled = true;
				break;
		}
		return handled;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {	
		// The matrix logic runs only for events the detector did not consume.
		if (mDetecotor == null || !mDetecotor.onTouchEvent(event)) {
				
			ImageView view = (ImageView) v;
			view.setScaleType(ScaleType.MATRIX);
			// Masking separates the action type from the pointer index that multi-touch events
			// carry.
			switch(event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// After a finger lifts, moves do nothing until the next ACTION_DOWN, so the
					// finger left on the screen does not drag.
					mode = NONE;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// If the fingers are 10 or less apart, mode stays DRAG from the first finger.
					oldDist = spacing(event);
					//两指距离大于10时才进入缩放模式，避免抖动
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						float translateX = event.getX() - start.x;// 得到x轴的移动距离
						float translateY = event.getY() - start.y;// 得到y轴的移动距离
						// 在没有移动之前的位置上进行移动
						matrix.postTranslate(translateX, translateY);
					}
					else if (mode == ZOOM) {
						float newDist = spacing(event);
					
						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// Example: fingers 200 apart at the start and 300 now give 1.5 around
							// mid. scale_per then holds this ratio, and isSleek stays false until
							// onConfigurationChanged, which turns off fling page turns.
							float scale = newDist/oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
							
							scale_per = scale;
							isLarge = true;
							isSleek = false; //滑动事件交给ontouch，而点击事件交给fling
						}
					}
					break;
			}
			
			view.setImageMatrix(matrix);
		}
		// Always true, so the view keeps getting the rest of the gesture.
		return true;
	}
	public void setPageAdapter(ImagePageAdapter pageAdapter) {
		this.pageAdapter = pageAdapter;
	}
	
	public void setPageBarView(ImagePageBar pageBarView) {
		this.pageBarView = pageBarView;
	}
}
