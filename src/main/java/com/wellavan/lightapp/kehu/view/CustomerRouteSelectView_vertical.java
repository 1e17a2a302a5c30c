/*
 * A form field for picking one visiting route. Tapping the row opens
 * SeniorVisitSelectCMFromRouteActy, and the chosen RouteItem comes back later as a ResultEvent on
 * the EventCenter observable. openRouteSelector registers this view as an observer just before
 * launching. update unregisters it once an event arrives whose key equals returnToId, and
 * onRouteResult then stores the route, shows its name, keeps its id as the value and notifies the
 * RouteSelectCallback. Detaching from the window also unregisters, so a view that leaves the
 * screen before a result arrives stops listening.
 */
package com.wellavan.lightapp.kehu.view;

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
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.SeniorVisitSelectCMFromRouteActy;
import com.wellavan.lightapp.visit.model.RouteItem;

import java.util.Observable;
import java.util.Observer;

/**
 * 线路选取控件(外部接口)
 */
public class CustomerRouteSelectView_vertical extends CMCustomView implements
		Observer {
	private Context context;
	private ImageView arrowImage;
	private TextView labelView;
	private TextView inputView;
	private View mustMark;
	private View bottomLine;
	private String value = "";
	/**
	 * Time in milliseconds of the latest tap on the row, whether or not that tap opened anything;
	 * openRouteSelector uses it to drop taps that come less than 2000 ms after the previous one.
	 */
	protected long lastClickTime;
	private LinearLayout container;

	private boolean windowMode;
	boolean hasValue = false;
	private boolean editable = true;
	private String from = "";// 线路界面中增加该字段，标识：由哪个界面跳入；
								// 非空标识从本页面跳入；

	/**
	 * 线路选择回调接口
	 */
	public interface RouteSelectCallback {
		/**
		 * Called only with added set to true, and only after a returned route has been stored;
		 * clear does not call it.
		 */
		public void onRouteSelected(boolean added, RouteItem route);
	}

	RouteSelectCallback routeCallback;
	private RouteItem selectedRoute;
	private String visitorId;

	/**
	 * 选择器选择调用选择界面触发方法
	 */
	final void openRouteSelector() {
		// Each tap, even an ignored one, moves lastClickTime forward, so the window restarts. With
		// taps at 0, 1500 and 3000 ms the screen opens only once, because 3000 - 1500 is still
		// under 2000.
		if (System.currentTimeMillis() - lastClickTime < 2000) {// 双击
			lastClickTime = System.currentTimeMillis();
			return;
		} else {
			lastClickTime = System.currentTimeMillis();
		}

		// Counted in Umeng analytics under route_select before the screen opens.
		MobclickAgent.onEvent(context, "route_select");

		// CMCustomView 监听路线返回事件
		EventCenter.getInstance().addObserver(this);
		Intent intent = new Intent(context,
				SeniorVisitSelectCMFromRouteActy.class);
		// Routes are listed for visitorId when setVisitor supplied a non-empty one; otherwise the
		// logged-in person's id is looked up as an employee in the offline store and that record's
		// id is sent.
		if (!TextUtils.isEmpty(visitorId)) {
			intent.putExtra("visitorId", visitorId);
		} else {
			String personId = LoginConfig.getInstance().getPersonUserId(
					context);
			intent.putExtra("visitorId", OfflineDataStore.getInstance(context)
					.getEmployeeItem(personId).id);
		}
		// An empty string rather than null means nothing is preselected, which is the state after
		// clear.
		intent.putExtra("selectedId", selectedRoute == null ? "" : selectedRoute.id);
		intent.putExtra("windowMode", windowMode);
		intent.putExtra("canAddRoute", false);
		// update accepts only events whose key equals this returnToId, so results meant for other
		// fields on the same screen are ignored.
		intent.putExtra("returnTo", returnToId);

		intent.putExtra("from", from);
		context.startActivity(intent);
		// The slide animation can only be overridden on an Activity, so with any other context the
		// override is skipped.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	public CustomerRouteSelectView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cm_layout_custview_supercmpickerview_vertical,
				this);

		container = (LinearLayout) this
				.findViewById(R.id.custview_id_supercmpicker_filed);

		mustMark = this.findViewById(R.id.ivMust);
		bottomLine = this.findViewById(R.id.bottomLine);
		labelView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_label);

		inputView = (TextView) this
				.findViewById(R.id.custview_id_supercmpicker_inputtext);
		inputView
				.setHint(getContext().getString(R.string.pleaseSelect));
		// Taps anywhere on the row container go through RouteSelectClickListener; the arrow image
		// gets a separate listener below.
		container.setOnClickListener(new RouteSelectClickListener(this));

		// reset
		arrowImage = (ImageView) this
				.findViewById(R.id.custview_id_supercmpicker_img);
		arrowImage.setOnClickListener(new RouteSelectResetListener(this));
	}

	@Override
	public String getDisplayText() {
		return inputView.getText().toString();
	}

	@Override
	public CharSequence getLabel() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}

	@Override
	public void clear() {
		// Forgetting selectedRoute as well means the next openRouteSelector sends an empty
		// selectedId.
		this.setDisplayValue("");
		this.setValue("");
		selectedRoute = null;

	}

	/**
	 * Reads the RouteItem from the route extra. A null intent or a missing route leaves the
	 * current selection untouched; otherwise name, value and selectedRoute all change together
	 * before the callback runs.
	 */
	private void onRouteResult(Context context, Intent intent) {
		if (intent != null) {
			RouteItem selectedDept = (RouteItem) intent
					.getSerializableExtra("route");

			if (selectedDept != null) {
				selectedRoute = selectedDept;
				setDisplayValue(selectedDept.name);
				setValue(selectedDept.id);
				if (routeCallback != null)
					routeCallback.onRouteSelected(true, selectedDept);
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the observer so the view no longer receives results after it leaves the window.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean status) {
		bottomLine.setVisibility(status ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String displayValue) {
		// hasValue and the icon follow the text: any non-empty name shows the delete icon, while
		// null or empty shows the right arrow.
		if (!TextUtils.isEmpty(displayValue)) {
			hasValue = true;
			arrowImage.setImageResource(R.drawable.edittext_delete);
		} else {
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
		}
		inputView.setText(displayValue);
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		container.setEnabled(editable);
		inputView.setFocusable(editable);
		if (!editable) {
			// When locked, placeholder text equal to the pleaseSelect string is cleared and the
			// arrow and required mark are hidden; unlocking shows the arrow again but the mark
			// only when isMustInput is true.
			String currentValue = inputView.getText().toString();
			if (context.getString(R.string.pleaseSelect)
					.equals(currentValue)
					|| currentValue == null) {
				inputView.setText(null);
			}
			arrowImage.setVisibility(View.GONE);
			mustMark.setVisibility(View.INVISIBLE);
		} else {
			arrowImage.setVisibility(View.VISIBLE);
			if (isMustInput()) {
				mustMark.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 线路入口方式，供判断与字段控制；
	 * 
	 * @param from
	 */
	public void setFrom(String from) {
		// Null is stored as an empty string, so the from extra is always a non-null string.
		if (!TextUtils.isEmpty(from)) {
			this.from = from;
		} else {
			this.from = "";
		}
	}

	public void setHint(String hint) {
		inputView.setHint(hint);
	}

	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// The mark is shown only for "1" on an editable field; other values never hide a mark that
		// is already showing.
		if ("1".equals(mustinput) && editable) {
			mustMark.setVisibility(View.VISIBLE);
		}
	}

	public void setOnRouteValueListener(RouteSelectCallback listener) {
		routeCallback = listener;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public void setViewIgnore(boolean isIgnore) {
		if (isIgnore)
			this.setVisibility(View.GONE);
		else
			this.setVisibility(View.VISIBLE);
	}

	public void setVisitor(String visitor) {
		visitorId = visitor;
	}

	public void setWindowMode(boolean windowMode) {
		this.windowMode = windowMode;
	}

	@Override
	public void update(Observable observable, Object data) {
		if ((data != null)) {
			if ((data instanceof ResultEvent)
					&& returnToId
							.equals(((ResultEvent) data).key)
					&& (((ResultEvent) data).data instanceof Intent)) {
				Intent intent = (Intent) ((ResultEvent) data).data;
				// The observer is removed before the result is handled, so one opening delivers at
				// most one result and the next tap registers it again.
				EventCenter.getInstance().deleteObserver(this);
				onRouteResult(context, intent);
			}
		}
	}
}
