/*
 * A labelled picker field for a position, keeping the shown name and the chosen id apart.
 * openSelector ignores taps that come within 2000 ms of the last one, then registers on
 * EventCenter and starts PositionListActivity with the current id, title, flags and returnTag.
 * update takes the ResultEvent whose tag matches and unregisters; onSelectResult then sets the
 * name and id. setDisplayValue also switches the right icon between an arrow and a clear icon and
 * sets hasValue. onDetachedFromWindow unregisters in case no result arrived.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.lightapp.deptmanager.PositionListActivity;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class PositionSelectView_vertical extends CMCustomView implements Observer {
	private Context context;

	private LinearLayout fieldLayout;
	private TextView labelView, inputView;
	private View mustIcon;
	private ImageView clearIcon;
	
	/**
	 * The chosen id, separate from the shown name; it starts empty, and clearValue sets it back to
	 * "".
	 */
	private String value = "";
	
	/**
	 * True exactly when the shown text is non-empty, as setDisplayValue sets it.
	 */
	boolean hasValue = false;
	private View bottomLine;
	
	private boolean editable = true;
	private boolean postSelect = false;
	private boolean windowMode;

	public PositionSelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the parent attaches the layout directly, so findViewById on this
		// finds its children.
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical, this);

		fieldLayout = (LinearLayout) findViewById(R.id.custview_id_supercmpicker_filed);
		mustIcon = (View) findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		labelView = (TextView) findViewById(R.id.custview_id_supercmpicker_label);
		inputView = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputView.setHint(getContext().getString(R.string.pleaseSelect)); 
		fieldLayout.setOnClickListener(new PositionSelectClickListener(this));
		clearIcon = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
		clearIcon.setOnClickListener(new PositionToggleClickListener(this));

	}

	@Override
	public String getDisplayValue() {
		return inputView.getText().toString();
	}

	@Override
	public CharSequence getLabel() {
		return this.labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;	
	}

	@Override
	public void clearValue() {
		// Clears both the text and the id; the icon goes back to the arrow.
		setDisplayValue("");
		setValue("");
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean visiable) {
		bottomLine.setVisibility(visiable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String str) {
		// isEmpty treats null and "" alike: the arrow icon, with hasValue false.
		if (!TextUtils.isEmpty(str)) {
			hasValue = true;
			clearIcon.setImageResource(R.drawable.edittext_delete);
		} else {
			hasValue = false;
			clearIcon.setImageResource(R.drawable.arrow_right);
		}

		inputView.setText(str);
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		
		fieldLayout.setEnabled(editable);

		inputView.setFocusable(editable);
		// Going read-only clears text equal to the "please select" string and hides both icons;
		// making the field editable again does not bring them back.
		if (!editable) {
			String text = inputView.getText().toString();
			if (context.getString(R.string.pleaseSelect).equals(text) || text == null) {
				inputView.setText(null);
			}
			this.clearIcon.setVisibility(View.GONE);
			this.mustIcon.setVisibility(View.INVISIBLE);
		}

	}

	public void setHint(String hint) {
		inputView.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		this.labelView.setText(label);
	}

	@Override
	public void setMustinput(String must_input) {
		super.setMustinput(must_input);

		// The marker is shown only for "1" while editable; other values do not hide a marker
		// already shown.
		if ("1".equals(must_input) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}
	
	public void setPostSelect(boolean postSelect) {
		this.postSelect = postSelect;
	}
	
	@Override
	public void setValue(String value) {
		this.value = value;
		
	}

	@Override
	public void setViewIgnore(boolean ignore) {
		if (ignore) {
			this.setVisibility(View.GONE);
		} else{
			this.setVisibility(View.VISIBLE);
		}
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}
	
	/**
	 * Every tap resets lastClickTime, even an ignored one: a tap at T opens the screen, T+1500 and
	 * T+3000 are ignored, and T+5100 opens it again.
	 */
	final void openSelector() {
		//2000ms内重复点击部分 
		if(System.currentTimeMillis()-lastClickTime<2000){
			lastClickTime = System.currentTimeMillis();  
		} else {
			lastClickTime = System.currentTimeMillis(); 
			
			EventCenter.getInstance().addObserver(this);

			Intent intent = new Intent(context, PositionListActivity.class);
			intent.putExtra("selectedId", this.value);
			CharSequence tmp = getLabel();
			// The title is the label followed by the "select" string.
			intent.putExtra("title", tmp+getResources().getString(R.string.select)); 
			intent.putExtra("isPostSelect", postSelect);
			intent.putExtra("windowMode", windowMode);
			intent.putExtra("returnTo", returnTag);
			
			((Context) context).startActivity(intent);
			// The slide animation is applied only when the context is an Activity.
			if (context instanceof Activity) {
				((Activity)context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}

	}

	private void onSelectResult(Context context, Intent data) {
		if (data == null) {
			return;
		}

		KeyValueItem item = (KeyValueItem) data.getSerializableExtra("selectitem");
		// A result without an item leaves the field unchanged, and the observer has already been
		// removed.
		if (item == null) {
			return;
		}

		// The name is set before the id; the icon and hasValue follow the name.
		setDisplayValue(item.getName());
		setValue(item.getId()); 
	}

	protected long lastClickTime;

	@Override
	public void update(Observable observable, Object data) {
		if (data!=null && data instanceof ResultEvent && returnTag.equals(((ResultEvent) data).tag)) {
			if (((ResultEvent) data).data instanceof Intent) {
				Intent intent = (Intent) ((ResultEvent) data).data;
				EventCenter.getInstance().deleteObserver(this);
				onSelectResult(context, intent);
			}
		}
		
	}

}
