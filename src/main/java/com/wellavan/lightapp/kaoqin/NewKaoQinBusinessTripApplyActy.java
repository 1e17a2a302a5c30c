/*
 * Builds and submits a business trip application screen. onCreate reads an optional existing
 * AttendanceApplyInfo, sets up the title bar and calls loadDetail, which starts a form request on
 * a RequestThread that is given the shared handler. buildForm turns formItems into views inside
 * bodyLayout. It tags each view with its index in formItems and then adds one of three next-step
 * layouts chosen from flowInfo. submit, fired from the title bar's right side, reads those views
 * back through their tags, checks required fields and the date span, and sends the collected map
 * as a save request on another RequestThread.
 */
package com.wellavan.lightapp.kaoqin;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.net.model.AttendanceApplyInfo;
import com.wellavan.lightapp.kaoqin.net.model.ApprovalItem;
import com.wellavan.lightapp.kaoqin.net.model.FormItem;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.kaoqin.net.ExecuteInfoResponse;
import com.wellavan.lightapp.kaoqin.net.GetApplyFormDataRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveApplyDataRequest;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.kehu.view.MultilineTextViewH;
import com.wellavan.lightapp.kehu.view.RadioTextView;
import com.wellavan.lightapp.kehu.view.SelectView;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.view.CustomHalfOfOneLineView;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectView;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.WeekUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * @描述：出差申请
 *
 */
public class NewKaoQinBusinessTripApplyActy extends WqBaseActivity implements
		View.OnClickListener {
	TitleBar titleBar;// 标题栏
	DateViewNoClear startDateView;//开始时间
	DateViewNoClear endDateView;//结束时间
	private SingleTextView singleTextFirst;// 第一个单行文本项
	private SingleTextView singleTextSecond;// 第二个单行文本项
	private LabelViewH nextStepLabel;// 下一步
	private MultilineTextViewH multilineView;// 多行文本项
	EmployeeSelectView nextApproverView;// 下一步审批人员
	/**
	 * Read through flowInfo.info by both buildForm and submit without a null check, so it must be
	 * assigned before either of them runs.
	 */
	ExecuteInfoResponse flowInfo;// 流程信息
	/**
	 * Holds every form view; it is assigned in initTitleBar, so that method must run before
	 * buildForm adds anything.
	 */
	private LinearLayout bodyLayout;// 主体布局

	/**
	 * Taken from the intent extra in onCreate; null means no existing application, otherwise its
	 * id is sent as data.id by both loadDetail and submit.
	 */
	private AttendanceApplyInfo applyInfo;
	RadioTextView continueChoiceView;// 结束审批或继续
	private SelectView transportView;// 交通工具
	NoNetView noNetView;// 无网络提示
	/**
	 * Created once per activity instance and sent as data.token on every submit, so repeated
	 * submits from the same screen carry the same value.
	 */
	private String token = UUID.randomUUID()
			.toString();


	/**
	 * Both hold the current time until buildForm parses the date items' values into them; submit
	 * compares these fields, not the views.
	 */
	Date startDate = new Date();
	Date endDate = new Date();

	/**
	 * Raw list of FormItem; each form view's tag is an Integer index into this list, which submit
	 * uses to fetch the item's key, label and required flag.
	 */
	List formItems = new ArrayList();// 表单数据项
	/**
	 * Makes the first visible type "6" item the start date and sends every later visible one to
	 * the end date view.
	 */
	private boolean isFirstDate = true;
	// 出差交通工具选项索引
	private int selectedIndex = -1;

	/**
	 * Shared by the load and save requests; each RequestThread is given this handler together with
	 * its request.
	 */
	public Handler handler = new BusinessTripApplyHandler(
			this);

	
	// 提交请求
	public void submit() {
		// The login token goes into the request object itself, separate from the form map.
		String loginToken = LoginDataManager.getInstance().getToken(this);

		// Maps form keys to string values; any block below may return early after a toast, in
		// which case nothing is sent and no loading indicator is shown.
		Map map = new HashMap();
		// 第一个单行文本数据项
		if (this.singleTextFirst != null) {
			// The tag set in buildForm is the item's position in formItems, which gives the server
			// key, label and required flag for this view.
			int index = ((Integer) this.singleTextFirst.getTag()).intValue();
			FormItem item = (FormItem) formItems.get(index);
			if (!TextUtils.isEmpty(singleTextFirst.getValue())) {
				map.put(item.key, this.singleTextFirst.getValue().toString());
			} else {
				// Empty fields that are not required are simply left out of the map.
				if ("1".equals(item.required)) {
					ToastUtil.show(this, "请填写" + item.label + "!", 1000);
					return;
				}
			}

		}

		// 第二个单行文本数据项
		if (this.singleTextSecond != null) {
			int index = ((Integer) this.singleTextSecond.getTag()).intValue();
			FormItem item = (FormItem) formItems.get(index);
			if (!TextUtils.isEmpty(singleTextSecond.getValue())) {
				map.put(item.key, this.singleTextSecond.getValue().toString());
			} else {
				if ("1".equals(item.required)) {
					ToastUtil.show(this, "请填写" + item.label + "!", 1000);
					return;
				}
			}
		}

		// 多行文本数据项
		if (this.multilineView != null) {
			int index = ((Integer) this.multilineView.getTag()).intValue();
			FormItem item = (FormItem) formItems.get(index);
			if (!TextUtils.isEmpty(multilineView.getValue())) {
				map.put(item.key, this.multilineView.getValue().toString());
			} else {
				if ("1".equals(item.required)) {
					ToastUtil.show(this, "请填写" + item.label + "!", 1000);
					return;
				}
			}
		}

		// 开始时间和结束时间
		if (this.startDateView != null) {
			try {
				int index = ((Integer) this.startDateView.getTag()).intValue();
				FormItem item = (FormItem) formItems.get(index);
				// Needs both dates and a start not after the end; equal start and end give a
				// difference of 0 and pass.
				if (startDate != null && endDate != null
						&& startDate.getTime() <= endDate.getTime()) {
					// 364 天的毫秒数
					if (endDate.getTime() - startDate.getTime() <= 31449600000L) {

						// Within range the start goes under its own key and, if an end view
						// exists, the end goes under the end item's key, both formatted
						// yyyy-MM-dd. 364 days is 31,449,600,000 ms, so a span of exactly 364 days
						// passes and 365 days fails.
						map.put(item.key,
								DateUtil.format(startDate, "yyyy-MM-dd"));
						if (this.endDateView != null) {
							index = ((Integer) this.endDateView.getTag())
									.intValue();
							item = (FormItem) formItems.get(index);
							map.put(item.key,
									DateUtil.format(endDate, "yyyy-MM-dd"));
						}
					} else {
						// The required check uses the start item; if the start item is optional, a
						// bad span sends no dates and submission goes on.
						if ("1".equals(item.required)) {
							ToastUtil.show(
									getApplicationContext(),
									"出差时间不得超过365天!",1000);
							return;
						}
					}
				} else {
					if ("1".equals(item.required)) {
						ToastUtil.show(
								getApplicationContext(),
								"时间选择有误，请修改!",1000);
						return;
					}
				}

			} catch (Exception e) {
				// Exceptions here, such as a null tag, are only printed, so submit carries on
				// without the date keys.
				e.printStackTrace();
			}

		}

		// 出差交通工具数据项
		if (transportView != null) {
			try {
				int index = ((Integer) this.transportView.getTag()).intValue();
				FormItem item = (FormItem) formItems.get(index);
				// Matches the view's shown text against option names, and the last match wins if
				// names repeat; with no match selectedIndex keeps its earlier value, including the
				// one preset by buildForm.
				for (int i = 0; i < item.options.size(); i++) {
					if (!TextUtils.isEmpty(transportView.getValue())
							&& transportView.getValue().equals(
									((ApprovalItem) item.options.get(i)).name)) {
						selectedIndex = i;
					}
				}
				if (selectedIndex != -1) {
					// The chosen option's code is sent, not its display name.
					map.put(item.key,
							((ApprovalItem) item.options.get(selectedIndex)).code);
				} else {
					if ("1".equals(item.required)) {
						ToastUtil.show(
								getApplicationContext(),
								"请选择出行交通工具!",1000);
						return;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 已有申请时 opType 为 2，否则为 1
		if (this.applyInfo != null) {
			map.put("data.opType", "2");
			map.put("data.id", applyInfo.id);
		} else {
			map.put("data.opType", "1");
			map.put("data.id", "");
		}

		map.put("data.type", "3");

		map.put("data.exe_type", "1");

		// 下一步处理人员
		String nextUserId = "";
		// These three cases mirror the next-step layouts built at the end of buildForm: a next
		// user id other than "101"; "101" with isFreeFlow empty or "0", where a person must be
		// picked; and "101" with isFreeFlow "1", where the radio decides. If none matches,
		// nextUserId stays empty.
		if (!TextUtils.isEmpty(flowInfo.info.nextUserId)
				&& !"101".equals(flowInfo.info.nextUserId)) {
			nextUserId = flowInfo.info.nextUserId;
		} else if (!TextUtils.isEmpty(flowInfo.info.nextUserId)
				&& "101".equals(flowInfo.info.nextUserId)
				&& (TextUtils.isEmpty(flowInfo.info.isFreeFlow) || "0"
						.equals(flowInfo.info.isFreeFlow))) {
			// nextApproverView is created only in the second and third layouts, which are the only
			// branches that read it.
			Employee repairUser = nextApproverView.getSelectedEmployee();
			if (null == repairUser) {
				ToastUtil.show(getApplicationContext(),
						"请选择下一步审批人员!",1000);
				return;
			}
			nextUserId = repairUser.id;
		} else if (!TextUtils.isEmpty(flowInfo.info.nextUserId)
				&& "101".equals(flowInfo.info.nextUserId)
				&& !TextUtils.isEmpty(flowInfo.info.isFreeFlow)
				&& "1".equals(flowInfo.info.isFreeFlow)) {

			// Choosing 继续 sends is_free_flow_end "2" and still requires an approver; any other
			// value, including 结束, sends "1" with an empty next user id.
			if (continueChoiceView != null
					&& !TextUtils.isEmpty(continueChoiceView.getValue())
					&& "继续".equals(continueChoiceView.getValue())) {
				map.put("data.is_free_flow_end", "2");
				Employee repairUser = nextApproverView.getSelectedEmployee();
				if (null == repairUser) {
					ToastUtil.show(getApplicationContext(),
							"请选择下一步审批人员!",1000);
					return;
				}
				nextUserId = repairUser.id;
			} else {
				map.put("data.is_free_flow_end", "1");
			}

		}

		// Sent exactly as received in flowInfo, even when empty.
		map.put("data.is_free_flow", flowInfo.info.isFreeFlow);// 是否FreeFlow
		map.put("data.nextUserId", nextUserId);// 下一步骤处理人员id
		map.put("data.exe_comment", "");// 审批意见
		map.put("data.token", token);// 流程随机串

		// The loading indicator appears only after every check has passed, so an early return
		// never leaves it on screen.
		showLoading("");

		SaveApplyDataRequest request = new SaveApplyDataRequest(
				loginToken, map);
		// The save runs off the main thread, and its RequestThread holds the same handler as the
		// load request.
		RequestThread requestThread = new RequestThread(handler, request);
		requestThread.start();
	}

	// 获取申请表单信息
	public void loadDetail() {
		String loginToken = LoginDataManager.getInstance().getToken(this);

		Map map = new HashMap();
		// Uses the same type and opType/id rules as submit, so an existing application is loaded
		// by its id and a new one is requested with an empty id.
		map.put("data.type", "3");

		if (this.applyInfo != null) {
			map.put("data.opType", "2");
			map.put("data.id", applyInfo.id);
		} else {
			map.put("data.opType", "1");
			map.put("data.id", "");
		}
		showLoading("");

		GetApplyFormDataRequest request = new GetApplyFormDataRequest(
				loginToken, map);
		RequestThread requestThread = new RequestThread(handler, request);
		requestThread.start();
	}

	// 初始化控件
	public void initTitleBar() {
		// findViewById depends on setContentView having already run, which onCreate does first.
		titleBar = (TitleBar) findViewById(R.id.wnba_tb);
		titleBar.titleText.setText("出差申请");
		titleBar.rightButton.setText("提交");
		titleBar.rightButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
		titleBar.rightButton.setBackgroundDrawable(null);
		titleBar.rightButton.setVisibility(View.VISIBLE);

		titleBar.rightLayout.setVisibility(View.VISIBLE);
		// The right button and its enclosing layout both route to submit, and the left layout
		// routes to back, all through onClick.
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightLayout.setOnClickListener(this);
		titleBar.rightImage.setVisibility(View.GONE);
		titleBar.leftLayout.setOnClickListener(this);

		bodyLayout = (LinearLayout) findViewById(R.id.wnba_ll_body);

	}

	/**
	 * 构造表单
	 * 
	 */
	public void buildForm() {
		Calendar calendar = Calendar.getInstance();

		if (null != formItems && formItems.size() >= 0) {
			int displayFlag = 1;// 1-显示第一个单行文本项，0-显示第二个单行文本项
			for (int i = 0; i < formItems.size(); i++) {
				FormItem item = (FormItem) formItems.get(i);
				// A null entry is replaced by a fresh FormItem so that the type checks below run
				// on an object rather than on null.
				if (item == null) {
					item = new FormItem();
				}

				// The type code picks the widget: "2" multiline, "1" single line, "5" drop-down
				// select, "6" date; other types and invisible items get no view.
				if ("2".equals(item.type)) {
					if ("1".equals(item.visible)) {
						this.multilineView = new MultilineTextViewH(this,
								null);
						if (!TextUtils.isEmpty(item.label)) {
							multilineView.setLabel(item.label);
							multilineView.setHint("请填写" + item.label);
						}
						if (!TextUtils.isEmpty(item.value)) {
							multilineView.setValue(item.value);
						}
						if ("1".equals(item.required)) {
							multilineView.setMustinput("1");
						} else {
							multilineView.setMustinput("0");
						}

						// Each visible field is framed by half-line dividers, and the upper one is
						// offset 26 from the content above.
						CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 26, 0, 0);
						bodyLayout.addView(halfLine, lp);

						multilineView.setBottomLineStatus(false);

						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						multilineView.setBackgroundColor(Color
								.parseColor("#ffffff"));
						bodyLayout.addView(multilineView, lp2);
						// Only readOnly "0" makes the field editable; any other value, including
						// null, locks it.
						if ("0".equals(item.readOnly)) {
							multilineView.setEdit(true);
						} else {
							multilineView.setEdit(false);
						}
						// The tag lets submit find this item again; if several type "2" items are
						// visible, only the last one stays in multilineView.
						multilineView.setTag(Integer.valueOf(i));

						CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(halfLine2, lp3);

					}

				} else if ("1".equals(item.type)) {
					// displayFlag is cleared after the first type "1" item whether or not it is
					// visible, so only that item can fill singleTextFirst; each later visible one
					// replaces singleTextSecond.
					if ("1".equals(item.visible) && displayFlag == 1) {
						singleTextFirst = new SingleTextView(this, null);
						if ("1".equals(item.required)) {
							singleTextFirst.setMustinput("1");
						} else {
							singleTextFirst.setMustinput("0");
						}
						if (!TextUtils.isEmpty(item.label)) {
							singleTextFirst.setLabel(item.label);
							// A preset value is shown only when the item also has a label.
							if (!TextUtils.isEmpty(item.value)) {
								singleTextFirst.setValue(item.value);
							}
						}

						CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 26, 0, 0);
						bodyLayout.addView(halfLine, lp);

						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						singleTextFirst.setBackgroundColor(Color
								.parseColor("#ffffff"));
						bodyLayout.addView(singleTextFirst, lp2);
						if ("0".equals(item.readOnly)) {
							singleTextFirst.setEdit(true);
						} else {
							singleTextFirst.setEdit(false);
						}
						singleTextFirst.setTag(Integer.valueOf(i));
					}

					if ("1".equals(item.visible) && displayFlag == 0) {
						singleTextSecond = new SingleTextView(this, null);
						if ("1".equals(item.required)) {
							singleTextSecond.setMustinput("1");
						} else {
							singleTextSecond.setMustinput("0");
						}
						if (!TextUtils.isEmpty(item.label)) {
							singleTextSecond.setLabel(item.label);
							if (!TextUtils.isEmpty(item.value)) {
								singleTextSecond.setValue(item.value);
							}
						}

						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						singleTextSecond.setBackgroundColor(Color
								.parseColor("#ffffff"));
						bodyLayout.addView(singleTextSecond, lp2);
						if ("0".equals(item.readOnly)) {
							singleTextSecond.setEdit(true);
						} else {
							singleTextSecond.setEdit(false);
						}
						singleTextSecond.setTag(Integer.valueOf(i));
						singleTextSecond.setBottomLineStatus(false);

						CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(halfLine2, lp3);
					}
					displayFlag = 0;
				} else if ("5".equals(item.type)) {
					// A select item is shown only when it has a label as well as being visible.
					if ("1".equals(item.visible) && !TextUtils.isEmpty(item.label)) {
						this.transportView = new SelectView(this, null);
						if ("1".equals(item.required)) {
							transportView.setMustinput("1");
						}

						transportView.setBottomLineStatus(false);
						transportView.setDropDownHidden(false);

						transportView.setLabel(item.label);
						if (!TextUtils.isEmpty(item.displayValue)) {
							transportView.setValue(item.displayValue);
						}
						// Option names are joined with "#" between them, so names A, B and C give
						// "A#B#C", the same form used for the continue radio; the same loop
						// presets selectedIndex by matching item.value against option codes.
						StringBuffer sb = new StringBuffer();
						for (int j = 0; j < item.options.size(); j++) {
							if (!TextUtils.isEmpty(item.value)
									&& item.value
											.equals(((ApprovalItem) item.options
													.get(j)).code)) {
								selectedIndex = j;
							}

							if (j < item.options.size() - 1) {
								sb.append(((ApprovalItem) item.options.get(j)).name
										+ "#");
							} else if (j == item.options.size() - 1) {
								sb.append(((ApprovalItem) item.options.get(j)).name);
							}

						}
						transportView.setSelectItem(sb.toString());
						transportView.setTag(Integer.valueOf(i));

						CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(0, 26, 0, 0);
						bodyLayout.addView(halfLine, lp);

						LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(transportView, lp2);

						CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
								this);
						LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						bodyLayout.addView(halfLine2, lp3);
					}

				} else if ("6".equals(item.type)) {
					if ("1".equals(item.visible)) {
						// The flag flips on the first visible date item, so the order of formItems
						// decides which item becomes the start and which the end.
						if (isFirstDate) {
							isFirstDate = false;
							this.startDateView = new DateViewNoClear(this);
							startDateView.setBottomLineStatus(true);
							startDateView.setMustinput("1");

							startDateView.setLabel(item.label);

							startDateView.setType(0);

							// The item value is parsed as yyyy-MM-dd, and the view receives its
							// year, month, day and week name as separate strings.
							startDate = DateUtil.parse(item.value,
									"yyyy-MM-dd");
							calendar.setTime(startDate);
							Map map = new HashMap();
							map.put("year", "" + calendar.get(Calendar.YEAR));
							// Calendar.MONTH counts from 0, so January's 0 is shown as "1".
							map.put("month",
									"" + (calendar.get(Calendar.MONTH) + 1));
							map.put("day", "" + calendar.get(Calendar.DATE));
							map.put(
									"week",
									WeekUtil.getWeekName(calendar
											.get(Calendar.DAY_OF_WEEK)));
							startDateView.setDate(map);

							bindStartDatePicker();

							CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
									this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							lp.setMargins(0, 26, 0, 0);
							bodyLayout.addView(halfLine, lp);

							LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							startDateView.setBackgroundColor(Color
									.parseColor("#ffffff"));
							bodyLayout.addView(startDateView, lp2);
							if ("0".equals(item.readOnly)) {
								startDateView.setEdit(true);
							} else {
								startDateView.setEdit(false);
							}
							startDateView.setTag(Integer.valueOf(i));

						} else {
							// Every later visible date item builds a new end view and overwrites
							// endDate, so the last such item wins.
							this.endDateView = new DateViewNoClear(this);
							endDateView.setMustinput("1");

							endDateView.setBottomLineStatus(false);

							endDateView.setLabel(item.label);

							endDateView.setType(0);

							endDate = DateUtil.parse(item.value,
									"yyyy-MM-dd");
							calendar.setTime(endDate);
							Map map = new HashMap();
							map.put("year", "" + calendar.get(Calendar.YEAR));
							map.put("month",
									"" + (calendar.get(Calendar.MONTH) + 1));
							map.put("day", "" + calendar.get(Calendar.DATE));
							map.put(
									"week",
									WeekUtil.getWeekName(calendar
											.get(Calendar.DAY_OF_WEEK)));
							endDateView.setDate(map);

							bindEndDatePicker();

							LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							endDateView
									.setBackgroundColor(Color.parseColor("#ffffff"));
							bodyLayout.addView(endDateView, lp2);

							if ("0".equals(item.readOnly)) {
								endDateView.setEdit(true);
							} else {
								endDateView.setEdit(false);
							}
							endDateView.setTag(Integer.valueOf(i));

							CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
									this);
							LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							bodyLayout.addView(halfLine2, lp3);

						}

					}

				}
			}
		}

		// 显示下一步
		if (!TextUtils.isEmpty(flowInfo.info.nextUserId)
				&& !"101".equals(flowInfo.info.nextUserId)) {
			// With a fixed next user the name is shown read-only with nothing to pick, and submit
			// sends that id directly.
			CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfLine2, lp2);

			this.nextStepLabel = new LabelViewH(this);
			nextStepLabel.setBottomLineStatus(false);
			nextStepLabel.setLabel("下一步");
			nextStepLabel.setContent(flowInfo.info.nextUserName);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(nextStepLabel, lp);

			CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(halfLine, lp3);
		} else if (!TextUtils.isEmpty(flowInfo.info.nextUserId)
				&& "101".equals(flowInfo.info.nextUserId)
				&& (TextUtils.isEmpty(flowInfo.info.isFreeFlow) || "0"
						.equals(flowInfo.info.isFreeFlow))) {
			// With "101" and no FreeFlow the user must pick the next approver, and submit refuses
			// to send without one.
			CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp3.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfLine, lp3);

			this.nextApproverView = new EmployeeSelectView(this, null);
			nextApproverView.setLabel("下一步");
			nextApproverView.setHint("选择下一步审批人员");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(nextApproverView, lp);
			nextApproverView.setBottomLineStatus(false);

			CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(halfLine2, lp2);

		} else if (!TextUtils.isEmpty(flowInfo.info.nextUserId)
				&& "101".equals(flowInfo.info.nextUserId)
				&& !TextUtils.isEmpty(flowInfo.info.isFreeFlow)
				&& "1".equals(flowInfo.info.isFreeFlow)) {
			CustomHalfOfOneLineView halfLine = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp3.setMargins(0, 26, 0, 0);
			bodyLayout.addView(halfLine, lp3);

			// With "101" and isFreeFlow "1", a continue/end radio that defaults to 继续 is placed
			// above the approver picker.
			this.nextApproverView = new EmployeeSelectView(this, null);
			this.nextApproverView.setLabel("下一步");
			this.nextApproverView.setHint("选择下一步审批人员");

			// 是否结束审批
			this.continueChoiceView = new BusinessTripContinueRadioTextView(this,
					this, null);
			continueChoiceView.setBottomLineStatus(true);
			continueChoiceView.setLabel("是否结束审批");
			continueChoiceView.setValue("继续");
			continueChoiceView.setSelectItem("继续" + "#" + "结束");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(continueChoiceView, lp);

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp2.setMargins(0, 0, 0, 0);
			bodyLayout.addView(nextApproverView, lp2);
			this.nextApproverView.setVisibility(View.VISIBLE);

			CustomHalfOfOneLineView halfLine2 = new CustomHalfOfOneLineView(
					this);
			LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			bodyLayout.addView(halfLine2, lp4);

		}

	}
	
	/**
	 * The start and end pickers get different listener classes, each built with this activity.
	 */
	public void bindStartDatePicker() {
		this.startDateView.setOnDateTimePickerBtnOnClickListener(new BusinessTripDateListener(this));
	}
	
	public void bindEndDatePicker() {
		this.endDateView.setOnDateTimePickerBtnOnClickListener(new BusinessTripApplyDateListener(this));
	}


	@Override
	public void onClick(View v) {
		// Both left title-bar ids go back, and both right ids submit.
		switch (v.getId()) {
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			back();
			break;
		case R.id.btb_rl_btn:
		case R.id.btb_btn_right:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		setContentView(R.layout.wq_newkaoqin_businesstrip_apply);

		// A missing extra leaves applyInfo null, so loadDetail and submit treat this as a new
		// application.
		applyInfo = (AttendanceApplyInfo) getIntent().getSerializableExtra("attendanceApplyInfo");
		// Must come before any form building, because it assigns bodyLayout.
		initTitleBar();
		this.noNetView = (NoNetView) findViewById(R.id.nnv_view);
		this.noNetView.reloadButton.setOnClickListener(new BusinessTripApplyClickListener(this));
		
		// This is the only data fetch in onCreate; the form views are not built here.
		loadDetail();
	}

	
}
