/*
 * Shows a chosen photo category and lets the user pick another in PhotoTypeSelectActivity.
 * openSelector registers this view on EventCenter and starts that screen with the current category
 * and returnTag. update waits for a ResultEvent whose tag matches and whose data is an Intent,
 * then unregisters and reads the returned category. After that it shows the name and tells the
 * DataChangeListener. Registration has to happen before the result is posted, or the result is
 * missed.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.photo.PhotoTypeSelectActivity;
import com.wellavan.lightapp.photo2.SelectItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 照片分类
 */
public class PhotoTypeSelectSingleView extends CMCustomView implements Observer {

	private Context context;
	private Activity activity;
	private TextView nameText;
	private LinearLayout container;

	private SelectItem picType;

	private View mustIcon;

	private DataChangeListener dataListener;

	
	public PhotoTypeSelectSingleView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// The cast needs an Activity context; any other context throws a ClassCastException here.
		this.activity = (Activity)context;
		// Starts as an empty item, so getPicType is not null before any selection.
		picType = new SelectItem();
		
		View view = View.inflate(this.context, R.layout.phototype_select_singleview_layout, null);
		addView(view);
		
		container = (LinearLayout) view.findViewById(R.id.phototypeRl);
		nameText = (TextView) view.findViewById(R.id.phototypenameTv);
		mustIcon = (View) view.findViewById(R.id.ivMust);
		
		container.setOnClickListener(new PhotoTypeClickListener(this));
	}

	final void openSelector() {
		// Registration lasts for one round trip; update removes it when the matching result
		// arrives.
		EventCenter.getInstance().addObserver(this);
		
		Intent i = new Intent(activity, PhotoTypeSelectActivity.class);
		i.putExtra("picType", picType);
		// The screen hands returnTag back in its ResultEvent, which is how update tells this
		// view's result from other views' results.
		i.putExtra("returnTo", returnTag);
		
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	private void onPicTypeReturned(Context context, Intent intent) {
		if (nameText == null) {
			return;
		}
		if (intent == null) {
			return;
		}
		// picType becomes null if the extra is missing, so getPicType can return null after a
		// result.
		picType = (SelectItem)intent.getSerializableExtra("picType");
		// A null code or the code "0" shows empty text.
		if (picType==null || picType.code==null || "0".equals(picType.code)) {
			nameText.setText("");
		}else {
			nameText.setText(picType.name);
		}
	}

	public void setMustVisible(boolean mustVisible) {
		mustIcon.setVisibility(mustVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 获得照片分类对象
	 */
	public SelectItem getPicType() {
		return picType;
	}

	/**
	 * 设置显示的照片分类名称
	 */
	public void setContent(CharSequence picType) {
		// Changes only the shown text, not picType.
		nameText.setText(picType);
	}

	public void setDataChangeListener(DataChangeListener dataListener) {
		this.dataListener = dataListener;
	}

	public interface DataChangeListener {
		public void onDataChanged();
	}

	public void setPicType(SelectItem item) {
		// Does not refresh the shown name; call setContent for that.
		picType = item;
	}

	@Override
	public void update(Observable observable, Object data) {
		// Events with another tag are ignored and leave this view registered.
		if (data!=null && data instanceof ResultEvent && returnTag.equals(((ResultEvent) data).tag)) {
			if (((ResultEvent) data).data instanceof Intent) {
				Intent intent = (Intent) ((ResultEvent) data).data;
				EventCenter.getInstance().deleteObserver(this);
				onPicTypeReturned(context, intent);
				
				if (dataListener != null) {
					dataListener.onDataChanged();
				}
			}
		}
		
	}

}
