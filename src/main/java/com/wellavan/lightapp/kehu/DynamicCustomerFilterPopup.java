/*
 * Shows a filter panel that slides in from the right, with fields that the server supplies for one
 * trade type, and turns the user's choices into query parameters. Construction inflates the
 * layout, builds the popup and starts a RequestThread. FilterHandler later fills filterContainer
 * with views for the returned fields and calls updateLineStatus to set the separators. onCancel
 * slides the panel in, and OK runs collectQuery and reports to FilterListener. Every animated
 * close ends in HideRunnable calling FilterListener.onCancel. The add button opens
 * CMFilterEditActivity and listens on EventCenter for a ResultEvent tagged with returnToId;
 * applyResult diffs that result against filterItems to add and remove field views.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.QueryFieldRequest;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CMTimeRangePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerApprovalStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerCoopreateStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerMarkStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerRouteSelectView_vertical;
import com.wellavan.lightapp.kehu.view.DistrictSelectView_vertical;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.model.RouteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * Acts as the click listener for its own buttons, and as an EventCenter observer while the field
 * editor is open.
 */
public class DynamicCustomerFilterPopup implements View.OnClickListener, Observer {

	/**
	 * Random for each instance and sent to the editor as returnTo, so update can ignore results
	 * meant for other popups.
	 */
	public final String returnToId = UUID.randomUUID().toString();

	private CustomerRouteSelectView_vertical routeView;
	private FilterPopupWindow popupWindow;
	private View rootView;

	private Handler handler;
	Context context;

	/**
	 * True after collectQuery when at least one field added a query entry; passed to
	 * onQueryChanged as its first argument.
	 */
	private boolean hasQuery = false;
	/**
	 * Stays true with the two-argument constructor; decides whether the route view gets the
	 * "cm_select" source.
	 */
	private boolean selectMode = true;

	/**
	 * Shows the add button and makes the field request ask with "2" instead of "1".
	 */
	private boolean editable = false;

	String tradeType;

	private Animation slideInAnimation, slideOutAnimation;

	LinearLayout rootLayout, filterContainer;

	/**
	 * Fields currently shown. FilterHandler sets it from the server response and applyResult
	 * replaces it; it is also sent to the editor as its starting list.
	 */
	ArrayList<FieldOption> filterItems;

	public SelectCallback callback;

	/**
	 * Rebuilt on each collectQuery and handed to the listener.
	 */
	private HashMap<String, String> queryParams;

	boolean inlineMode = false;
	/**
	 * Cleared by collectQuery; nothing in this class sets it to true.
	 */
	public boolean hasChanged = false;
	/**
	 * Package-visible so HideRunnable can call onCancel after the panel closes.
	 */
	FilterListener filterListener;

	private View bottomBar;

	/**
	 * Leaves selectMode true and editable and inlineMode false. The field request starts at once,
	 * before any listener or callback can be set.
	 */
	public DynamicCustomerFilterPopup(Context ctx, String trade) {

		this.context = ctx;
		this.tradeType = trade;

		initHandler();
		initViews();
	}

	/**
	 * Fields are assigned before initViews, because bindViews and loadFilterData read selectMode
	 * and editable.
	 */
	public DynamicCustomerFilterPopup(Context ctx, String trade,
			boolean enableRouteSelect, boolean editable, boolean inlineMode) {
		this.inlineMode = inlineMode;
		this.context = ctx;
		selectMode = enableRouteSelect;
		this.tradeType = trade;
		this.editable = editable;

		initHandler();
		initViews();
	}

	/**
	 * The handler must exist before loadFilterData, which hands it to the RequestThread.
	 */
	private void initHandler() {
		handler = new FilterHandler(this);
	}

	/**
	 * Order matters here: bindViews needs rootView, and bottomBar must be looked up before the
	 * field request is sent, because the response calls updateLineStatus.
	 */
	private void initViews() {
		slideInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_in);

		slideOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_out);

		rootView = LayoutInflater.from(context).inflate(
				R.layout.customer_screening_dynamic, null);

		bindViews();

		// Full width and content height. Animation style 0 turns off the window's own animation,
		// leaving the slide to rootLayout; the background drawable and outside touch let a tap
		// outside close the window.
		popupWindow = new FilterPopupWindow(rootView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(0);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#4d000000")));
		popupWindow.setOutsideTouchable(true);
		
		bottomBar = rootView.findViewById(R.id.cm_filter_container_bottom);
		loadFilterData();
	}

	/**
	 * Sends the field query from a separate thread; the response comes back to FilterHandler as
	 * what 18.
	 */
	private void loadFilterData() {
		String token = LoginConfig.getInstance().getToken(context);
		String editable = this.editable ? "2" : "1";
		QueryFieldRequest req = new QueryFieldRequest(token, tradeType,
				editable);

		new RequestThread(handler, req).start();
	}

	/**
	 * Sets the separators between field views. Time range pickers next to each other share one
	 * separator, and a picker at the end hides the bottom bar.
	 */
	final void updateLineStatus() {
		bottomBar.setVisibility(View.VISIBLE);
		// Without a route callback, the route view is taken out of the container before the loop,
		// so the indexes below count only field views.
		if (callback == null && routeView.getParent() == filterContainer)
			filterContainer.removeView(routeView);
		// Each time range picker may overwrite the bottom line of the child before it, so children
		// must be walked in order. Example: with [A, T1, T2], where T1 and T2 are pickers, A first
		// gets a bottom line. T1 then turns A's line off and hides its own bottom container and
		// T2's top line. Last, T2 turns T1's bottom line off, keeps its own top line hidden
		// because T1 is a picker, and hides bottomBar.
		for (int i = 0; filterContainer != null
				&& i < filterContainer.getChildCount(); i++) {
			View child = filterContainer.getChildAt(i);
			// A picker in first place gets no top line. If it is also the only child, its bottom
			// container and bottomBar are hidden.
			if (i == 0 && child instanceof CMTimeRangePickerView_vertical) {
				((CMTimeRangePickerView_vertical) child).bottomContainer
						.setVisibility(View.VISIBLE);
				((CMTimeRangePickerView_vertical) child)
						.setTopLineStatus(false);
				View nextChild;
				if (i + 1 < filterContainer.getChildCount()) {
					nextChild = filterContainer.getChildAt(i + 1);
					// Two pickers in a row share one separator: the first drops its bottom
					// container and the second drops its top line.
					if (nextChild instanceof CMTimeRangePickerView_vertical) {
						((CMTimeRangePickerView_vertical) child).bottomContainer
								.setVisibility(View.GONE);
						((CMTimeRangePickerView_vertical) nextChild).topLine
								.setVisibility(View.GONE);
					}
				} else {
					((CMTimeRangePickerView_vertical) child).bottomContainer
							.setVisibility(View.GONE);
					bottomBar.setVisibility(View.GONE);
				}
			} else if (i == filterContainer.getChildCount() - 1
					&& child instanceof CMTimeRangePickerView_vertical) {
				
				((CMTimeRangePickerView_vertical) child).topLine
						.setVisibility(View.VISIBLE);
				((CMTimeRangePickerView_vertical) child)
						.setTopLineStatus(true);
				((CMTimeRangePickerView_vertical) child).bottomContainer
						.setVisibility(View.GONE);
				// Reached only when i is at least 1, since i == 0 took the first branch. Every
				// child other than a picker is cast to CMCustomView.
				CMCustomView last = (CMCustomView) filterContainer
						.getChildAt(i - 1);
				last.setBottomLineStatus(false);
				if (last instanceof CMTimeRangePickerView_vertical) {
					((CMTimeRangePickerView_vertical) child).topLine
							.setVisibility(View.GONE);
				}
				((CMTimeRangePickerView_vertical) child)
						.setBottomLineStatus(false);
				bottomBar.setVisibility(View.GONE);
				
			} else if (child instanceof CMTimeRangePickerView_vertical) {
				((CMTimeRangePickerView_vertical) child).topLine
						.setVisibility(View.VISIBLE);
				((CMTimeRangePickerView_vertical) child)
						.setTopLineStatus(true);
				((CMTimeRangePickerView_vertical) child).bottomContainer
						.setVisibility(View.VISIBLE);
				CMCustomView last = (CMCustomView) filterContainer
						.getChildAt(i - 1);
				last.setBottomLineStatus(false);
				if (last instanceof CMTimeRangePickerView_vertical) {
					((CMTimeRangePickerView_vertical) child).topLine
							.setVisibility(View.GONE);
				}
				View nextChild;
				if (i + 1 < filterContainer.getChildCount()) {
					nextChild = filterContainer.getChildAt(i + 1);
					if (nextChild instanceof CMTimeRangePickerView_vertical) {
						((CMTimeRangePickerView_vertical) child).bottomContainer
								.setVisibility(View.GONE);
						((CMTimeRangePickerView_vertical) nextChild).topLine
								.setVisibility(View.GONE);
					}
				}
			} else if (i == filterContainer.getChildCount() - 1) {
				((CMCustomView) child).setBottomLineStatus(false);
			} else {
				((CMCustomView) child)
						.setBottomLineStatus(true);
			}
		}
	}

	/**
	 * The right top-bar button is wired to OK but hidden. The left back view closes the panel
	 * through LeftClickListener.
	 */
	private void bindViews() {
		rootView.findViewById(R.id.customer_id_main_leftview)
				.setOnClickListener(new LeftClickListener(this));

		rootLayout = (LinearLayout) rootView.findViewById(R.id.root);
		rootLayout.setOnClickListener(this);

		TextView right = (TextView) rootView
				.findViewById(R.id.plt_topbar_tv_right);
		right.setOnClickListener(this);
		right.setVisibility(View.GONE);
		rootView.findViewById(R.id.plt_topbar_tv_left).setOnClickListener(this);

		// The route view may sit inside filterContainer; updateLineStatus takes it out when no
		// callback is set.
		routeView = (CustomerRouteSelectView_vertical) rootView
				.findViewById(R.id.cmroute);
		routeView.setLabel(context.getString(R.string.select_line));
		routeView.setWindowMode(true);
		routeView.setHint(context.getString(R.string.no_limit));
		routeView.setFrom(selectMode ? "cm_select" : "");
		routeView.setOnRouteValueListener(new RouteValueListener(this));

		rootView.findViewById(R.id.cs_btn_reset).setOnClickListener(this);
		rootView.findViewById(R.id.cs_btn_ok).setOnClickListener(this);

		TextView add = (TextView) rootView.findViewById(R.id.cm_filter_add);

		add.setOnClickListener(this);
		if (editable)
			add.setVisibility(View.VISIBLE);
		else
			add.setVisibility(View.GONE);

		// Receives the dynamic field views and stays empty until the field response arrives.
		filterContainer = (LinearLayout) rootView
				.findViewById(R.id.cm_filter_container);

	}

	/**
	 * Opens the panel: it anchors the window to the activity's decor view at the right edge, 20 px
	 * in, and slides the root in. The context must be an Activity.
	 */
	public void onCancel() {
		popupWindow.showAtLocation(((Activity) context).getWindow()
				.getDecorView(), Gravity.RIGHT, 20, 0);
		rootLayout.setVisibility(View.VISIBLE);
		rootLayout.clearAnimation();
		rootLayout.startAnimation(slideInAnimation);
		// Sets the root visible once more after the slide-in has run, plus 100 ms.
		new Handler().postDelayed(new ShowRunnable(this),
				slideInAnimation.getDuration() + 100);
	}

	/**
	 * Walks the field views in order, starting from a tradeType entry, and maps each non-empty
	 * value to a key beginning with "query.". It then reports the map with relation 1. If
	 * filterContainer is null, the previous queryParams, possibly null, is sent.
	 */
	private void collectQuery() {
		hasQuery = false;
		hasChanged = false;
		if (filterContainer != null) {
			queryParams = new HashMap<String, String>();
			queryParams.put("tradeType", tradeType);
			for (int i = 0; i < filterContainer.getChildCount(); i++) {
				View child = filterContainer.getChildAt(i);
				// The route choice reaches the caller through SelectCallback, not as a query.
				if (child instanceof CustomerRouteSelectView_vertical)
					continue;
				if (child instanceof CustomerMarkStatusView_vertical) {
					String value = ((CustomerMarkStatusView_vertical) child).getValue()
							.toString();
					if (value != null && value.trim().length() > 0) {
						// "-1" counts as no selection and adds nothing.
						if (!"-1".equals(value)) {
							queryParams.put("query."
									+ ((CustomerMarkStatusView_vertical) child).getFieldName(),
									value);
							hasQuery = true;
						}
					}
				} else if (child instanceof EmployeeSelectMult_vertical) {
					String value = ((EmployeeSelectMult_vertical) child)
							.getSelectedIds();
					if (value != null && value.trim().length() > 0) {
						queryParams.put("query."
								+ ((EmployeeSelectMult_vertical) child).getFieldName(),
								value);
						hasQuery = true;
					}
				} else if (child instanceof CustomerCoopreateStatusView_vertical) {
					// not used as a query condition
				} else if (child instanceof CustomerApprovalStatusView_vertical) {
					// Unlike the other fields, the key is fixed as query.approval_status and is
					// not built from a field name.
					String checkedId = ((CustomerApprovalStatusView_vertical) child).getValue().toString();
					if (checkedId != null && checkedId.trim().length() > 0 && !"-1".equals(checkedId)) {
						queryParams.put("query.approval_status", checkedId);
						hasQuery = true;
					}
					
				} else if (child instanceof CMTimeRangePickerView_vertical) {
					// Start and end are stored separately. For field visit with only a start
					// picked, the single key added is query._from_visit.
					String like1 = ((CMTimeRangePickerView_vertical) child).getStartDate().toString();
					String like2 = ((CMTimeRangePickerView_vertical) child).getEndDate().toString();
					if (!TextUtils.isEmpty(like1)) {
						queryParams.put("query._from_"
								+ ((CMTimeRangePickerView_vertical) child).getFieldName(),
								like1);
						hasQuery = true;
					}
					if (!TextUtils.isEmpty(like2)) {
						queryParams.put("query._to_"
								+ ((CMTimeRangePickerView_vertical) child).getFieldName(),
								like2);
						hasQuery = true;
					}
				} else if (child instanceof DistrictSelectView_vertical) {

					String value = ((DistrictSelectView_vertical) child).getAddressValue();
					if (!TextUtils.isEmpty(value)) {
						queryParams.put("query."
								+ ((DistrictSelectView_vertical) child).getFieldName(),
								value);
						hasQuery = true;
					}

				} else if (child instanceof CMCustomView) {
					// Checked after the specific view types, so it handles only views that no
					// earlier branch matched.
					String name = ((CMCustomView) child).getFieldName();
					String value = ((CMCustomView) child).getValue().toString();
					// For cooperate_status the text value only decides whether an entry is added;
					// the value stored is the view's selected keys, which requires a
					// BaseSelectViewNew_vertical.
					if ("cooperate_status".equals(name)
								&& !TextUtils.isEmpty(value)) {
							String selection = ((BaseSelectViewNew_vertical) child)
									.getSelectedKeys();
							queryParams.put("query.cooperate_status", selection);
							hasQuery = true;
						} else if (!TextUtils.isEmpty(value)) {
							queryParams.put("query."
									+ ((CMCustomView) child)
											.getFieldName(), value);
							hasQuery = true;
						}
				}
			}
		}

		// Reported even when nothing was selected, with hasQuery false.
		if (this.filterListener != null) {
			filterListener.onQueryChanged(hasQuery, queryParams, 1);
		}
	}

	/**
	 * Clears every field view in place but does not notify the listener; new conditions reach it
	 * only on OK.
	 */
	private void resetFilters() {
		hasQuery = false;
		if (filterContainer != null) {
			for (int i = 0; i < filterContainer.getChildCount(); i++) {
				View child = filterContainer.getChildAt(i);
				if (child instanceof CMCustomView) {
					((CMCustomView) child).reset();
				}
			}
		}
	}

	public void setFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
	}

	/**
	 * Visibility changes at once. Whether the route view is removed from the container is decided
	 * only at the next updateLineStatus, which reads the callback then.
	 */
	public void setSelectCallback(SelectCallback callback) {
		if (callback != null)
			routeView.setVisibility(View.VISIBLE);
		else
			routeView.setVisibility(View.GONE);
		this.callback = callback;
	}

	public interface SelectCallback {
		void onRouteSelected(boolean isConfirm, RouteItem selected);
	}

	/**
	 * onCancel fires after every animated close, including the close after OK, so in that case it
	 * follows onQueryChanged.
	 */
	public interface FilterListener {

		void onCancel();

		void onQueryChanged(boolean ok, HashMap<String, String> queries,
				int relation);
	}

	/**
	 * Clears the current field views and requests fields for the new type. filterItems keeps the
	 * old list until the response replaces it.
	 */
	public void setTradeType(String trade) {
		this.tradeType = trade;
		if (filterContainer != null)
			filterContainer.removeAllViews();
		loadFilterData();
	}

	/**
	 * Goes through FilterPopupWindow.dismiss, so the close is animated and HideRunnable finishes
	 * it later.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Exposes itself and the outer popup so that HideRunnable, a separate class, can finish the
	 * close.
	 */
	class FilterPopupWindow extends PopupWindow {
		FilterPopupWindow popup = this;
		final DynamicCustomerFilterPopup outer = DynamicCustomerFilterPopup.this;

		public FilterPopupWindow(View view, int w, int h) {
			super(view, w, h);
		}
		
		/**
		 * Runs the plain PopupWindow dismiss. HideRunnable needs it because calling dismiss again
		 * would only start another slide-out.
		 */
		final void dismissDirect() {
			super.dismiss();
		}

		// plays the slide-out animation first; the real dismiss happens in HideRunnable
		@Override
		public void dismiss() {
			// If the window is not showing, or the animation or root is missing, nothing happens
			// and the window stays as it is.
			if (popupWindow != null && popupWindow.isShowing()
					&& slideOutAnimation != null && rootLayout != null) {
				rootLayout.clearAnimation();
				rootLayout.startAnimation(slideOutAnimation);
				// The delay equals the slide-out duration, so the window is removed as the
				// animation ends.
				new Handler().postDelayed(new HideRunnable(this),
						slideOutAnimation.getDuration());
			}
		}
	}

	/**
	 * OK and the hidden right button first report a cleared route (false, null), then collect the
	 * query and close. Reset reports the same route signal and clears the fields but keeps the
	 * panel open.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plt_topbar_tv_left:
			dismiss();
			break;
		case R.id.plt_topbar_tv_right:
		case R.id.cs_btn_ok:
			if (callback != null)
				callback.onRouteSelected(false, null);
			collectQuery();
			dismiss();
			break;
		case R.id.cs_btn_reset:
			if (callback != null)
				callback.onRouteSelected(false, null);
			resetFilters();
			break;
		case R.id.cm_filter_add: {
			// Registered before the editor starts so its ResultEvent is not missed; update removes
			// the observer when the matching result arrives.
			EventCenter.getInstance().addObserver(this);

			Intent intent = new Intent(context, CMFilterEditActivity.class);
			intent.putExtra("returnTo", returnToId);
			intent.putExtra("tradeType", tradeType);
			// The current field list is the editor's starting selection.
			intent.putExtra("fields", filterItems);
			context.startActivity(intent);
		}
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data == null) {
			return;
		}
		if (data instanceof ResultEvent) {
			// Events for other popups, and results that are not an Intent, leave this one
			// registered; an event with no result ends the edit.
			if (!returnToId.equals(((ResultEvent) data).returnTo)) {
				return;
			}
			if (((ResultEvent) data).result == null) {
				EventCenter.getInstance().deleteObserver(this);
				return;
			}
			if (!(((ResultEvent) data).result instanceof Intent)) {
				return;
			}
			Intent intent = (Intent) ((ResultEvent) data).result;
			// Removing the observer before applyResult keeps any later event from applying a
			// second result.
			EventCenter.getInstance().deleteObserver(this);
			applyResult(intent);
		}
	}

	/**
	 * Diffs the editor's selectedItems against filterItems by fieldKey. Views for dropped keys are
	 * removed, views for new keys are appended, and existing views keep their values. Example: old
	 * [a, approval_status] and new [b] remove a, turn the new list into [b, approval_status] and
	 * add a view only for b.
	 */
	private void applyResult(Intent intent) {
		@SuppressWarnings("unchecked")
		ArrayList<FieldOption> newSelectedItems = (ArrayList<FieldOption>) intent
				.getSerializableExtra("selectedItems");
		ArrayList<FieldOption> itemsOld2Remove = new ArrayList<FieldOption>();
		ArrayList<FieldOption> itemsNew2Add = new ArrayList<FieldOption>();

		for (int i = 0; filterItems != null && i < filterItems.size(); i++) {
			FieldOption itemSrc = filterItems.get(i);
			boolean bFound = false;
			for (int j = 0; newSelectedItems != null
					&& j < newSelectedItems.size(); j++) {
				FieldOption itemDest = newSelectedItems.get(j);
				// The approval_status test sits inside the inner loop, so it marks the item as
				// found only when the new list has at least one item.
				if (itemSrc.fieldKey.equals(itemDest.fieldKey) || "approval_status".equals(itemSrc.fieldKey)) {
					bFound = true;
					break;
				}
			}
			// approval_status is kept and appended to the new list when the editor left it out.
			if (bFound && "approval_status".equals(itemSrc.fieldKey)
					&& !containsKey(newSelectedItems, itemSrc.fieldKey))
				newSelectedItems.add(itemSrc);
			if (!bFound)
				itemsOld2Remove.add(itemSrc);
		}

		for (int j = 0; newSelectedItems != null && j < newSelectedItems.size(); j++) {
			FieldOption itemDest = newSelectedItems.get(j);
			boolean bFound = false;
			for (int i = 0; filterItems != null && i < filterItems.size(); i++) {
				FieldOption itemSrc = filterItems.get(i);
				if (itemSrc.fieldKey.equals(itemDest.fieldKey)) {
					bFound = true;
					break;
				}
			}
			if (!bFound)
				itemsNew2Add.add(itemDest);
		}
		for (int j = 0; itemsOld2Remove != null && j < itemsOld2Remove.size(); j++) {
			// remove the view of a field that is no longer selected
			FieldOption itemDest = itemsOld2Remove.get(j);
			// Searches from the end and removes only the first view whose field name matches.
			for (int idx = filterContainer.getChildCount() - 1; idx >= 0; idx--) {
				View v = filterContainer.getChildAt(idx);
				if (v instanceof CMCustomView) {
					String fieldName = ((CMCustomView) v).
							getFieldName();
					if (fieldName != null && fieldName.equals(itemDest.fieldKey)) {
						filterContainer.removeViewAt(idx);
						break;
					}
				}
			}
		}
		// New views go after the existing ones, then the separators are recomputed for the new
		// order.
		CustomerForms.addFilterViews(context, filterContainer,
				itemsNew2Add, tradeType, inlineMode);
		filterItems = newSelectedItems;
		updateLineStatus();
	}

	/**
	 * Matches by fieldKey. It is called only after a match was found, so items is not null there.
	 */
	private static boolean containsKey(ArrayList<FieldOption> items, String key) {
		for (FieldOption item : items) {
			if (key.equals(item.fieldKey))
				return true;
		}
		return false;
	}
}
