/*
 * Renders a route form field that shows the chosen route's name and keeps its id as the value,
 * with "-1" and the text "不限" meaning no route. startSelect disables the field, registers the view
 * with EventCenter and opens SeniorVisitSelectCMFromRouteActy, passing the current user's id, the
 * selected route id and the customerList key as returnTo. The chosen route comes back later
 * through update, not as an activity result. update re-enables the field, unregisters and applies
 * the Intent's "route" extra. Each value change is reported to an optional RouteValueListener with
 * the selected route's parentId.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;
import com.wellavan.lightapp.visit.SeniorVisitSelectCMFromRouteActy;
import com.wellavan.lightapp.visit.senior.RouteItem;

import java.util.Observable;
import java.util.Observer;

/**
 * 
 * <p><b>Summary:</b><br/></p>
 * 路线表单组件<br/>
 *
 */
public class CustomerRouteSelectView extends CMCustomView implements Observer{
	
	/**
	 * True only while the shown text is non-empty and not "不限"; the arrow icon then shows the
	 * delete drawable instead of the right arrow.
	 */
	boolean hasValue = false;

	private Context context;
	private Activity activity;
	private RouteValueListener routeValueListener;
	private LinearLayout fieldLayout;
	private View mustIcon;
	private TextView labelText;
	private TextView inputText;
	private View bottomLine;
	private ImageView arrowImage;
	private boolean editable = true;
	private String value = "";
	private String from = "";
	private boolean windowMode;
	/**
	 * Last picked route. Its id is sent to the picker as selectedId, and its parentId is passed to
	 * the listener in setValue.
	 */
	RouteItem selectedRoute;

	public CustomerRouteSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The context must be an Activity; any other Context throws ClassCastException here.
		this.activity = (Activity) this.context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview, this);
		fieldLayout = (LinearLayout) findViewById(R.id.custview_id_supercmpicker_filed);
			mustIcon = findViewById(R.id.ivMust);
			bottomLine = findViewById(R.id.bottomLine);
			inputText = (TextView) findViewById(R.id.custview_id_supercmpicker_inputtext);
			fieldLayout.setOnClickListener(new RouteClickListener(this));
		arrowImage = (ImageView) findViewById(R.id.custview_id_supercmpicker_img);
		arrowImage.setOnClickListener(new RouteImageClickListener(this));
		labelText = (TextView) findViewById(R.id.custview_id_supercmpicker_label);
		// No listener can be registered yet, so this initial "-1" triggers no callback.
		setValue("-1");
		setDisplayValue("不限");
	}

	/**
	 * A null Intent resets to "-1"/"不限"; otherwise the "route" extra is applied, and
	 * setSelectedItem also resets when that extra is null.
	 */
	private void handleSelectResult(Context context, Intent data) {
		if(data != null) {
			this.setSelectedItem((RouteItem) data.getSerializableExtra("route"));
		}else {
			setValue("-1");
			setDisplayValue("不限");
		}
	}
	
	/**
	 * The field and arrow stay disabled until update runs, so repeated taps cannot open a second
	 * picker. The observer is registered before launch so the reply cannot be missed.
	 */
	final void startSelect() {
		MobclickAgent.onEvent(context, "route_select");
			// 设置编辑框不可编辑
			inputText.setEnabled(false);
		arrowImage.setEnabled(false);
			fieldLayout.setEnabled(false);

			EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(activity, SeniorVisitSelectCMFromRouteActy.class);

			String userId = LoginDataManager.getInstance().getUserId(context);
			intent.putExtra("visitorId", OfflineDataManager2.getInstance(context).getUserInfo(userId).id);
			// An empty string tells the picker that nothing is selected yet.
			intent.putExtra("selectedId", selectedRoute == null ? "" : selectedRoute.id);
			intent.putExtra("windowMode", windowMode);
			intent.putExtra("returnTo", customerList);
		intent.putExtra("from", from);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public String getDisplayText() {
		return inputText.getText().toString();
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}

	// 清空
	@Override
	public void clear() {
		// selectedRoute is cleared first, so the following setValue("-1") returns early and the
		// listener gets no callback.
		selectedRoute = null;
		setDisplayValue("不限");
		setValue("-1");
	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean state) {
		int stateInt;
		if (state)
			stateInt = View.VISIBLE;
		else
			stateInt = View.GONE;
		bottomLine.setVisibility(stateInt);
	}

	@Override
	public void setDisplayValue(String value) {
		if (value != null && value.length() > 0) {
			if (!"不限".equals(value)) {
				hasValue = true;
				arrowImage.setImageResource(R.drawable.edittext_delete);
			} else {
				hasValue = false;
				arrowImage.setImageResource(R.drawable.arrow_right);
			}
			inputText.setText(value);
			inputText.setTextColor(Color.parseColor("#1a1a1a"));
		} else {
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
			inputText.setTextColor(Color.parseColor("#cccccc"));
			this.setValue("-1");
			value = "不限";
			setDisplayValue(value);
		}
	}

	/**
	 * Turning editing off blanks the text when it equals the hint string, and hides the arrow and
	 * the must-input icon. Turning it back on does not restore either icon.
	 */
	@Override
	public void setEdit(boolean isEdit) {
		this.editable = isEdit;
		inputText.setEnabled(isEdit);
		inputText.setFocusable(isEdit);
		if (!isEdit) {
			String display = inputText.getText().toString();
			if (context.getString(R.string.cm_str_hint_customselectvalue)
					.equals(display) || display == null) {
				inputText.setText(null);
			}

			arrowImage.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setFrom(String str) {
		// Null and empty strings both store "", and that value is sent as the "from" extra.
		if(!TextUtils.isEmpty(str)) {
			this.from = str;
		}else {
			this.from = "";
		}
	}
	
	public void setHint(String value) {
		inputText.setHint(value);
	}

	@Override
	public void setLabel(CharSequence content) {
		labelText.setText(content);
	}

	@Override
	public void setMustinput(String must) {
		super.setMustinput(must);

		// The icon is shown only while editable. This method never hides it again.
		if ("1".equals(must) && editable)
			mustIcon.setVisibility(View.VISIBLE);
	}

	public void setOnRouteValueListener(RouteValueListener l) {
		this.routeValueListener = l;
	}
	
	/**
	 * The route is stored before setValue runs, so the listener receives the new route's parentId.
	 * For example, a route with parentId "p" ends in onRouteValueChanged(true, "p").
	 */
	public void setSelectedItem(RouteItem route) {
		this.selectedRoute = route;
		if(route != null) {
			setDisplayValue(route.name);
			setValue(route.id);
		}else {
			setValue("-1");
			setDisplayValue("不限");
		}
	}

	/**
	 * With a listener set, "-1" reports false with the current route's parentId, or does nothing
	 * when no route is stored. Any other value reports true, but only when both the listener and a
	 * route are present.
	 */
	@Override
	public void setValue(String value) {
		this.value = value;
		if ("-1".equals(this.value)) {
			if (routeValueListener != null) {
				if(selectedRoute == null) {
					return;
				}
				routeValueListener.onRouteValueChanged(false, selectedRoute.parentId);
			}
		} else {
			if (routeValueListener != null && selectedRoute != null) {
				routeValueListener.onRouteValueChanged(true, selectedRoute.parentId);
			}
		}
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore)
			setVisibility(View.GONE);
		else
			setVisibility(View.VISIBLE);
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	@Override
	public void update(Observable observable, Object data) {
		inputText.setEnabled(true);
		arrowImage.setEnabled(true); // 图片无论如何，可以点击
		fieldLayout.setEnabled(true);

		if (data != null && data instanceof EventMessage
				&& customerList.equals(((EventMessage) data).key)
				&& ((EventMessage) data).data instanceof Intent) {
			Intent intent = (Intent) ((EventMessage) data).data;
			EventCenter.getInstance().deleteObserver(this);
			handleSelectResult(context, intent);
		}
	}
}
