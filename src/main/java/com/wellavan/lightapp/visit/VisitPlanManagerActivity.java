/*
 * Shows one day's visit plans, either for the signed-in user (today's date, with a calendar) or,
 * when started with the isSub extra, for the userId, date and title passed in the intent. onResume
 * calls loadPlans, which starts a VisitRequestThread that replies through ActivityHandler. The
 * handler refills the shared plans or subPlans list, picks the list adapter, and shows either the
 * data container or a message, plus the add button. dispatchTouchEvent splits vertical drags
 * between the calendar and the list so a drag in the list can collapse or expand the calendar.
 * deletePlan uses the same thread and handler.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.CalendarView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.api.EditVisitPlanRequest;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansRequest;
import com.wellavan.lightapp.visit.api.ManagePlanRequest;
import com.wellavan.lightapp.visit.api.GetUserVisitPlansResponse;
import com.wellavan.lightapp.visit.api.ManagePlanResponse;
import com.wellavan.lightapp.visit.api.VisitUpdateResponse;
import com.wellavan.lightapp.visit.model.PlanInfo;
import com.wellavan.lightapp.visit.model.PlanManagerAdapter;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;
import com.wellavan.lightapp.visit.net.VisitRequestThread;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**************************************************
 * 说明:
 * 拜访计划管理
 *************************************************/
public class VisitPlanManagerActivity extends WqBaseActivity implements
        View.OnClickListener {

	private View calendarContainer;
	private View dataContainer;
	private NoNetView noNetView;
	CalendarView calendarView;
	ListView listView;
	private TextView titleView;
	private TextView addButton;
	private ImageView backButton;
	Context context;
	/**
	 * Backs subPlanAdapter and is filled only when a manage reply has status "1"; plans backs
	 * planAdapter and holds visit entries.
	 */
	private List<PlanInfo> subPlans;
	private ArrayList<VisitInfo> plans;
	private PlanManagerAdapter subPlanAdapter;
	private VisitPlanAdapter planAdapter;
	/**
	 * Every request thread started here posts its reply to this handler, so it must exist before
	 * loadPlans or deletePlan runs.
	 */
	private ActivityHandler handler;
	private String userId;
	/**
	 * A yyyy-MM-dd string. The handler compares it with today to decide whether the add button
	 * shows.
	 */
	String date;
	/**
	 * Set from the intent in onCreate before initViews. In sub mode the touch splitting is skipped
	 * and no custom divider is set.
	 */
	private boolean isSub = false;

	/**
	 * Needs setContentView, context and isSub to be set first, since the divider size and the
	 * isSub check use them.
	 */
	private void initViews() {

		calendarContainer = findViewById(R.id.llCv);
		dataContainer = findViewById(R.id.llHasData);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		calendarView = (CalendarView) findViewById(R.id.calenderView);
		listView = (ListView) findViewById(R.id.listView1);

		backButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		// A non-empty "title" extra replaces the default title and hides the calendar container.
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleView.setText(getString(R.string.label_visit_31));
		} else {
			titleView.setText(getIntent().getStringExtra("title"));
			calendarContainer.setVisibility(View.GONE);
		}

		addButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
		addButton.setText(getString(R.string.add_plan_2));
		// The add button stays hidden until the handler has a reply and has compared date with
		// today.
		addButton.setVisibility(View.GONE);// 创建计划按钮默认隐藏
		addButton.setOnClickListener(this);

		if (!isSub) {
			// A 0.5dp divider is converted to pixels, so it rounds to whatever dp2px returns for
			// the screen density.
			listView.setDivider(new ColorDrawable(Color.parseColor("#e0e0e0")));
			listView.setDividerHeight(StringUtils.dp2px(context, 0.5f));
		}
	}

	/**
	 * Sends the plan, the given status and an empty last argument as an EditVisitPlanRequest. Case
	 * 6 of the handler then removes the returned visitPlan from plans, matching by
	 * VisitInfo.equals as List.remove does.
	 */
	final void deletePlan(String status, VisitInfo plan) {
		showProgressDialog(getString(R.string.net_connectting));
		EditVisitPlanRequest request = new EditVisitPlanRequest(LoginConfig
				.getInstance().getToken(context), plan, status, "");
		VisitRequestThread thread = new VisitRequestThread(handler, request);
		thread.start();

	}

	/**
	 * Must run after planAdapter is built in onCreate. Each listener is handed this activity.
	 */
	private void bindListeners() {

		calendarView.setOnDateSelectedListener(new CalendarDateListener(this));
		listView.setOnItemClickListener(new VisitPlanManagerItemClickListener(this));
		planAdapter.setDeleteListener(new PlanStatusClickListener(this));
		planAdapter.setModifyListener(new PlanModifyClickListener(this));
		planAdapter.setDetailListener(new CrcDetailClickListener(this));
		planAdapter.setItemClickListener(new ScrollToItemListener(this));
	}

	/**
	 * Both branches send date and userId. Only the non-sub branch adds paging, asking for page 1
	 * with up to 10000 records.
	 */
	final void loadPlans() {
		showProgressDialog(getString(R.string.net_connectting));
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("conditions.date", date);
		paramMap.put("conditions.userId", userId);

		if (isSub) {
			GetUserVisitPlansRequest request = new GetUserVisitPlansRequest(token,
					paramMap);
			VisitRequestThread thread = new VisitRequestThread(handler, request);
			thread.start();
		} else {
			paramMap.put("page.currentPage", "1");
			paramMap.put("page.recPerPage", "10000");
			ManagePlanRequest request = new ManagePlanRequest(token, paramMap);
			VisitRequestThread thread = new VisitRequestThread(handler, request);
			thread.start();
		}

	}

	/**
	 * Passes the current userId and date to VisitNewPlanActivity. onResume reloads the list when
	 * this activity returns.
	 */
	private void openNewPlan() {
		Intent intent = new Intent(context, VisitNewPlanActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("date", date);// 带上日期
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	/**
	 * Per-gesture drag state, reset on ACTION_DOWN and read by the MOVE and UP events of the same
	 * gesture. The two dispatched flags record whether a synthetic ACTION_DOWN has already gone to
	 * that view, so it gets one down before any moves.
	 */
	float calendarOffset = 0;
	float downY = 0;
	float downX = 0;
	boolean listTouched = false;
	boolean calendarDispatched = false;
	boolean listDispatched = false;
	boolean calendarExpanded = false;

	/**
	 * Falls back to normal dispatch in sub mode, when the list is not visible, or when the message
	 * view is shown. Events sent to a child are shifted by that child's window y so they arrive in
	 * its own coordinates.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isSub || listView.getVisibility() != View.VISIBLE
				|| noNetView.getVisibility() == View.VISIBLE) {
			return super.dispatchTouchEvent(ev);
		}

		int[] listScreenPoint = new int[2];
		listView.getLocationInWindow(listScreenPoint);
		int[] calendarScreenPoint = new int[2];
		calendarView.getLocationInWindow(calendarScreenPoint);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 下滑隐藏日历滚动偏移
			calendarOffset = calendarView.getMeasuredHeight() - ev.getY()
					- StringUtils.dp2px(context, 25);
			downY = ev.getY();
			downX = ev.getX();
			listTouched = true;
			calendarDispatched = false;
			listDispatched = false;
			// Taken once at the down, so the branch chosen below cannot flip while the calendar
			// animates mid-gesture.
			calendarExpanded = calendarView.isScrollExpanded();
		}
		boolean listInside = StringUtils.isInsideView(listView, ev.getX(),
				ev.getY() - listScreenPoint[1]);
		boolean calendarInside = StringUtils.isInsideView(calendarView,
				ev.getX(), ev.getY() - calendarScreenPoint[1]);
		if (listInside && ev.getAction() == MotionEvent.ACTION_MOVE) {
			// With the calendar expanded, an upward drag is replayed on the calendar with x pinned
			// to downX, so only vertical motion reaches it. A downward drag is consumed and goes
			// nowhere.
			if (calendarExpanded) {
				if (ev.getY() - downY < 0) {
					if (!calendarDispatched) {
						MotionEvent newEv = MotionEvent.obtain(ev);
						newEv.offsetLocation(downX - ev.getX(), calendarOffset);
						newEv.setAction(MotionEvent.ACTION_DOWN);
						calendarView.dispatchTouchEvent(newEv);
						calendarDispatched = true;
					}
					MotionEvent newEv = MotionEvent.obtain(ev);
					newEv.offsetLocation(downX - ev.getX(), calendarOffset);
					return calendarView.dispatchTouchEvent(newEv);
				} else {
					return true;
				}
			} else if (!calendarExpanded) {
				// With the calendar collapsed and a downward drag at the top of the list, a first
				// row that is only partly visible (measured height above its visible rect height)
				// lets the list scroll back first. Otherwise the drag moves to the calendar and
				// listTouched is cleared.
				if (ev.getY() - downY > 0) {
					if (listView.getFirstVisiblePosition() == 0) {
						View c = listView.getChildAt(0);
						if (c != null) {
							Rect rect = new Rect();
							c.getLocalVisibleRect(rect);
							if (c.getMeasuredHeight() > rect.height()) {
								if (!listDispatched) {
									MotionEvent newEv = MotionEvent
											.obtain(ev);
									newEv.offsetLocation(0, -listScreenPoint[1]);
									newEv.setAction(MotionEvent.ACTION_DOWN);
									listView.dispatchTouchEvent(newEv);
									listDispatched = true;
								}
								ev.offsetLocation(0, -listScreenPoint[1]);
								return listView.dispatchTouchEvent(ev);
							}
						}
						listTouched = false;
						if (!calendarDispatched) {
							MotionEvent newEv = MotionEvent.obtain(ev);
							newEv.offsetLocation(downX - ev.getX(),
									calendarOffset);
							newEv.setAction(MotionEvent.ACTION_DOWN);
							calendarView.dispatchTouchEvent(newEv);
							calendarDispatched = true;
						}
						MotionEvent newEv = MotionEvent.obtain(ev);
						newEv.offsetLocation(downX - ev.getX(), calendarOffset);
						return calendarView.dispatchTouchEvent(newEv);
					} else {
						if (!listDispatched) {
							MotionEvent newEv = MotionEvent.obtain(ev);
							newEv.offsetLocation(0, -listScreenPoint[1]);
							newEv.setAction(MotionEvent.ACTION_DOWN);
							listView.dispatchTouchEvent(newEv);
							listDispatched = true;
						}
						ev.offsetLocation(0, -listScreenPoint[1]);
						return listView.dispatchTouchEvent(ev);
					}
				} else {
					// An upward drag with a collapsed calendar goes to the list. A cleared
					// listTouched means part of this gesture went to the calendar, so the list
					// first gets a fresh ACTION_DOWN.
					if (!listTouched) {
						MotionEvent newEv = MotionEvent.obtain(ev);
						newEv.setAction(MotionEvent.ACTION_DOWN);
						newEv.offsetLocation(0, -listScreenPoint[1]);
						listView.dispatchTouchEvent(newEv);
						listTouched = true;
					}
					if (!listDispatched) {
						MotionEvent newEv = MotionEvent.obtain(ev);
						newEv.offsetLocation(0, -listScreenPoint[1]);
						newEv.setAction(MotionEvent.ACTION_DOWN);
						listView.dispatchTouchEvent(newEv);
						listDispatched = true;
					}
					ev.offsetLocation(0, -listScreenPoint[1]);
					return listView.dispatchTouchEvent(ev);
				}
			}
		} else if (calendarInside) {
			// Touches over the calendar go straight to it in calendar-local coordinates.
			ev.offsetLocation(0, -calendarScreenPoint[1]);
			return calendarView.dispatchTouchEvent(ev);
		} else if (listInside) {
			// For a release or cancel after the calendar took a drag of more than 20dp, the event
			// goes to the calendar with the same offset so it sees the gesture end. Any other
			// non-down event goes to the list. An ACTION_DOWN inside the list is consumed here,
			// and the list gets its down synthetically on the first move.
			if (ev.getAction() != MotionEvent.ACTION_DOWN
					&& ev.getAction() != MotionEvent.ACTION_MOVE
					&& calendarDispatched
					&& Math.abs(ev.getY() - downY) > StringUtils.dp2px(context,
							20)) {
				MotionEvent newEv = MotionEvent.obtain(ev);
				newEv.offsetLocation(0, calendarOffset);
				newEv.setAction(ev.getAction());
				return calendarView.dispatchTouchEvent(newEv);
			} else if (ev.getAction() != MotionEvent.ACTION_DOWN) {
				if (!listDispatched) {
					MotionEvent newEv = MotionEvent.obtain(ev);
					newEv.offsetLocation(0, -listScreenPoint[1]);
					newEv.setAction(MotionEvent.ACTION_DOWN);
					listView.dispatchTouchEvent(newEv);
					listDispatched = true;
				}
				ev.offsetLocation(0, -listScreenPoint[1]);
				return listView.dispatchTouchEvent(ev);
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// The message view's reload button shares a case with the add button, so both open the
		// new-plan screen.
		switch (v.getId()) {
			case R.id.visit_topbar_tv_right:
			case R.id.id_newkaoqin_tv_reloaddata:// noNetView 的按钮也用于创建计划
				openNewPlan();
				break;
			case R.id.visit_topbar_img_left:
				back();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.plan_manager_layout);
		// Outside sub mode, userId comes from the login config and date is today formatted as
		// yyyy-MM-dd.
		isSub = getIntent().getBooleanExtra("isSub", false);
		if (isSub) {
			userId = getIntent().getStringExtra("userId");
			date = getIntent().getStringExtra("date");
		} else {
			userId = LoginConfig.getInstance().getPersonUserId(this);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
					Locale.CHINA);
			date = sdf.format(new Date(System.currentTimeMillis()));
		}
		subPlans = new ArrayList<PlanInfo>();
		plans = new ArrayList<VisitInfo>();
		// The adapters wrap the same list objects that the handler clears and refills, so
		// notifyDataSetChanged is enough once an adapter is attached.
		planAdapter = new VisitPlanAdapter(context, plans);
		planAdapter.setShowTag(true);
		subPlanAdapter = new PlanManagerAdapter(context, subPlans);
		handler = new ActivityHandler(this);
		initViews();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes back, including after the new-plan screen closes.
		loadPlans();
	}

	/**
	 * Static with a WeakReference so queued replies do not keep a finished activity alive. A reply
	 * that arrives after the activity is collected is dropped.
	 */
	static class ActivityHandler extends Handler {
		WeakReference<VisitPlanManagerActivity> activityRef;

		public ActivityHandler(VisitPlanManagerActivity activity) {
			activityRef = new WeakReference<VisitPlanManagerActivity>(activity);
		}

		/**
		 * Looks only at plans, not subPlans. A non-empty list shows the data container. An empty
		 * one shows label_visit_22 in the message view. In both cases the add button shows only
		 * when date is today or later.
		 */
		private void refreshViews(VisitPlanManagerActivity activity) {

			if (activity.plans.size() > 0) {
				activity.dataContainer.setVisibility(View.VISIBLE);
				activity.noNetView.setVisibility(View.GONE);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);

				try {
					// Both sides go through the same formatter, so the time of day is dropped. If
					// date equals today's string, before() is false and the button shows. A date
					// that fails to parse hides it.
					if (sdf.parse(activity.date).before(
							sdf.parse(sdf.format(Calendar.getInstance()
									.getTime())))) {
						activity.addButton.setVisibility(View.GONE);// 以前的日期隐藏创建计划按钮
					} else {
						activity.addButton.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					activity.addButton.setVisibility(View.GONE);
					e.printStackTrace();
				}
			} else {
				activity.dataContainer.setVisibility(View.GONE);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
						Locale.CHINA);
				try {
					if (sdf.parse(activity.date).before(
							sdf.parse(sdf.format(Calendar.getInstance()
									.getTime())))) {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showMessageOnly(activity
								.getString(R.string.label_visit_22));
						activity.addButton.setVisibility(View.GONE);
					} else {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showMessageOnly(activity
								.getString(R.string.label_visit_22));
						activity.addButton.setVisibility(View.VISIBLE);
					}
				} catch (ParseException e) {
					activity.noNetView.setVisibility(View.VISIBLE);
					activity.noNetView.showMessageOnly(activity
							.getString(R.string.label_visit_22));
					activity.addButton.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		}

		@Override
		public void handleMessage(Message msg) {
			VisitPlanManagerActivity activity = activityRef.get();
			if (null == activity) {
				return;
			}
			activity.dismissProgressDialog();
			// msg.what selects the reply type: case 1 casts to GetUserVisitPlansResponse, 5 to
			// ManagePlanResponse, 6 to VisitUpdateResponse. Any other value only dismisses the
			// dialog.
			switch (msg.what) {
				case 1: {
					GetUserVisitPlansResponse response = (GetUserVisitPlansResponse) msg.obj;
					activity.dismissProgressDialog();
					if (response.isSuccess()) {
						// On success plans is replaced. Each visit gets the first customer that
						// OfflineDataManager returns for its status value, if any.
						activity.plans.clear();
						if (response.visitPlanDay != null && response.visitPlanDay.plans != null) {
							String title = response.visitPlanDay.name;
							activity.plans.addAll(response.visitPlanDay.plans);
							for (VisitInfo tmp : response.visitPlanDay.plans) {
								ArrayList<CustomerInfo> list = OfflineDataManager
										.getInstance(activity).getCustomersByIds(
												tmp.status);
								if (null != list && list.size() > 0) {
									tmp.setCustomer(list.get(0));
								}
							}
						}
						// The visit adapter is attached on every success, even if the reply had no
						// plans, and refreshViews then shows the empty message.
						activity.listView.setAdapter(activity.planAdapter);
						refreshViews(activity);
					} else {
						String errorMessage = null;

						if (response.visitPlanDay != null) {
							errorMessage = response.visitPlanDay.name;
						}
						if (errorMessage == null || errorMessage.length() == 0) {
							errorMessage = activity
									.getString(R.string.connect_timeout);
						}
						// On failure the toast is chosen from errorCode alone.
						CustomToast.showNetErrorToast(activity, response.errorCode);
					}
					break;
				}
				case 5: {
					ManagePlanResponse response = (ManagePlanResponse) msg.obj;
					// Both lists are cleared first. Status "1" fills subPlans, "0" fills plans,
					// and any other status leaves both empty without refreshing views.
					if (response.isSuccess()) {
						if (response.data != null) {
							activity.subPlans.clear();
							activity.plans.clear();
							if ("1".equals(response.data.status)) {
								activity.subPlans.addAll(response.data.plans);
								// The adapter is swapped only when a different type is attached;
								// otherwise the current one is just notified.
								if (activity.listView.getAdapter() instanceof PlanManagerAdapter) {
									activity.subPlanAdapter.notifyDataSetChanged();
								} else {
									activity.titleView.setText(activity
											.getString(R.string.label_visit_31));
									activity.listView.setAdapter(activity.subPlanAdapter);
								}
								// The "1" path skips refreshViews, so it applies the same date
								// test to the add button directly.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.CHINA);

								try {
									if (sdf.parse(activity.date).before(
											sdf.parse(sdf.format(Calendar
													.getInstance().getTime())))) {
										activity.addButton
												.setVisibility(View.GONE);// 以前的日期隐藏创建计划按钮
									} else {
										activity.addButton
												.setVisibility(View.VISIBLE);
									}
								} catch (ParseException e) {
									activity.addButton.setVisibility(View.GONE);
									e.printStackTrace();
								}
							} else if ("0".equals(response.data.status)) {
								activity.plans.addAll(response.data.visits);
								for (VisitInfo tmp : response.data.visits) {
									ArrayList<CustomerInfo> list = OfflineDataManager
											.getInstance(activity).getCustomersByIds(
													tmp.status);
									if (null != list && list.size() > 0) {
										tmp.setCustomer(list.get(0));
									}
								}
								if (activity.listView.getAdapter() instanceof VisitPlanAdapter) {
									activity.planAdapter.notifyDataSetChanged();
								} else {
									// When switching to the visit adapter, sub mode takes the
									// title from the intent, while the user's own view shows the
									// calendar again.
									if (activity.isSub) {
										activity.titleView.setText(activity
												.getIntent().getStringExtra(
														"title"));
									} else {
										activity.calendarContainer
												.setVisibility(View.VISIBLE);
										activity.titleView.setText(activity
												.getString(R.string.label_visit_31));
									}
									activity.listView.setAdapter(activity.planAdapter);
								}
								refreshViews(activity);
							}
						} else {
							// Reached when data is null, so the message always falls back to
							// connect_timeout.
							String message = null;

							if (response.data != null) {
								message = response.data.message;
							}
							if (message == null || message.length() == 0) {
								message = activity
										.getString(R.string.connect_timeout);
							}
							CustomToast.showToast(activity, message, Toast.LENGTH_SHORT);
						}

					} else {
						String errorMessage = null;
						if (response.data != null) {
							errorMessage = response.data.message;
						}
						if (errorMessage == null || errorMessage.length() == 0) {
							errorMessage = activity
									.getString(R.string.connect_timeout);
						}
						CustomToast.showNetErrorToast(activity, response.errorCode);
					}
					break;
				}

				case 6: {

					activity.dismissProgressDialog();
					VisitUpdateResponse response = (VisitUpdateResponse) msg.obj;

					// A non-empty resultMessage is shown as a toast whether or not the update
					// succeeded. An empty one falls back to the network error toast for errorCode.
					String resultMessage = response.resultMessage;
					if (response.isSuccess()) {
						if (response.visitPlan != null) {
							// Only a returned visitPlan is removed. The empty-list message then
							// appears if it was the last one.
							activity.plans.remove(response.visitPlan);
							activity.planAdapter.notifyDataSetChanged();
							refreshViews(activity);
						}
					}
					if (resultMessage == null || resultMessage.length() == 0) {
						resultMessage = activity
								.getString(R.string.connect_timeout);
						CustomToast.showNetErrorToast(activity, response.errorCode);
						break;
					}
					CustomToast.showToast(activity, resultMessage, Toast.LENGTH_SHORT);
				}
			}
		}
	}

}
