/*
 * Splits a leave period into per-day durations and shows them as a first-day row, a row of whole
 * middle days, a last-day row and a total. updateDisplay rates each partial day with
 * calcDayFraction, which compares the interval with the midpoint of the working hours given to
 * setCountDate, so setCountDate must come first. setPageInit instead fills the same rows from
 * StringQuad records. Both paths rebuild resultBuffer as comma-separated "yyyy-MM-dd#days" pairs,
 * read back through getResultBuffer, while totalTimeCount holds the total shown in the counts row.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.model.StringQuad;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomQingjiaDateSpiltView extends LinearLayout {
	public RelativeLayout startDayLayout;
	public RelativeLayout midDayLayout;
	public RelativeLayout endDayLayout;
	public RelativeLayout countsDayLayout;

	public TextView startDaysExplain;
	public TextView midDaysExplain;
	public TextView endDaysExplain;
	public EditText startDaysContent;
	public EditText endDaysContent;
	public TextView countsDaysContent;
	public TextView midDaysContent;

	Date startDate;
	Date endDate;
	// 计算所得的结果集，以字符串形式返回给界面
	StringBuffer resultBuffer = new StringBuffer();
	// 记录上下班时间
	private String startTime;
	/**
	 * Working start and end times of day are appended to a "yyyy-MM-dd " prefix and parsed as
	 * "yyyy-MM-dd HH:mm:ss", so they must be in HH:mm:ss form. Both stay null until setCountDate
	 * is called.
	 */
	private String endTime;
	// 总时长
	private String totalTimeCount = "";
	boolean startDaysArmed = false;
	boolean endDaysArmed = false;
	private Context context;
	private Activity activity;

	public CustomQingjiaDateSpiltView(Context context) {
		super(context);
		this.context = context;
		// The cast requires an Activity context; any other Context throws ClassCastException here.
		activity = (Activity) context;
		initViews();
	}

	public CustomQingjiaDateSpiltView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		activity = (Activity) context;
		initViews();
	}

	/**
	 * 计算两个日期之间包含的天数（含首尾两天）
	 */
	public static int calcDayCount(Date startDate, Date endDate) {
		// Truncates both dates to midnight by formatting and reparsing them as yyyy-MM-dd. It then
		// rounds the millisecond gap to whole days, so a 23- or 25-hour day across a clock change
		// still counts as one. Adding 1 makes the count inclusive: day 1 17:00 to day 3 09:00
		// gives 2 + 1 = 3. Any failure is printed and 0 is returned.
		int days = 0;

		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			startDate = format.parse(format.format(startDate));
			endDate = format.parse(format.format(endDate));

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDate);
			long timeStart = calendar.getTimeInMillis();

			calendar.setTime(endDate);
			long timeEnd = calendar.getTimeInMillis();

			days = Integer.parseInt(String
					.valueOf(Math.round((timeEnd - timeStart) / (1000.0 * 3600 * 24))));
			days++;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return days;
	}

	public String formatFloatValue(float oldValue) {
		// US symbols keep the decimal separator as '.', and the pattern always prints two
		// decimals, so 0.5 becomes "0.50" and 1 becomes "1.00".
		DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(oldValue);
	}

	public String formatDoubleValue(Double oldValue) {
		DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
		return df.format(oldValue);
	}

	public void initViews() {
		// The layout is inflated without a parent and then added as this view's child, so every
		// lookup below searches that inflated tree.
		View v = View.inflate(context, R.layout.custom_qingjia_date_spilt_view,
				null);
		this.addView(v);
		startDayLayout = (RelativeLayout) v
				.findViewById(R.id.cqdsv_rl_startday);
		midDayLayout = (RelativeLayout) v.findViewById(R.id.cqdsv_rl_midday);
		endDayLayout = (RelativeLayout) v.findViewById(R.id.cqdsv_rl_endday);
		countsDayLayout = (RelativeLayout) v
				.findViewById(R.id.cqdsv_rl_countsday);

		startDaysExplain = (TextView) v
				.findViewById(R.id.cqdsv_tv_startdays_expain);
		midDaysExplain = (TextView) v.findViewById(R.id.cqdsv_tv_middays_expain);
		endDaysExplain = (TextView) v.findViewById(R.id.cqdsv_tv_enddays_expain);
		startDaysContent = (EditText) v.findViewById(R.id.cqdsv_et_startdays_content);
		midDaysContent = (TextView) v.findViewById(R.id.cqdsv_et_middays_content);
		endDaysContent = (EditText) v.findViewById(R.id.cqdsv_et_enddays_content);
		countsDaysContent = (TextView) v
				.findViewById(R.id.cqdsv_tv_countsdays_content);

		// Both edit fields get watchers with a limit of 1.00 and an over-limit message. Because
		// the watchers are attached here, every later setText on these fields, including those in
		// updateDisplay and setPageInit, also fires them.
		startDaysContent.addTextChangedListener(new QingjiaSplitStartDaysWatcher(this,
				1.00, startDaysContent, context
						.getString(R.string.kaoqin_cannot_morethan_oneday)));
		endDaysContent.addTextChangedListener(new QingjiaSplitEndDaysWatcher(this,
				1.00, endDaysContent, context
						.getString(R.string.kaoqin_cannot_morethan_oneday)));
	}

	/**
	 * 返回逗号分隔的各天时长列表
	 */
	public StringBuffer getResultBuffer() {
		return resultBuffer;
	}

	/**
	 * 更新界面数据
	 */
	public  void updateDisplay(Date startDate, Date endDate) {
		// Each call makes a fresh buffer, so a StringBuffer taken earlier from getResultBuffer no
		// longer matches the display.
		resultBuffer = new StringBuffer();
		this.startDate = startDate;
		this.endDate = endDate;

		// An empty or reversed period hides all four rows and leaves resultBuffer empty;
		// totalTimeCount keeps its previous value.
		if ((startDate.after(endDate) || startDate.equals(endDate))) {
			startDayLayout.setVisibility(View.GONE);
			countsDayLayout.setVisibility(View.GONE);
			midDayLayout.setVisibility(View.GONE);
			endDayLayout.setVisibility(View.GONE);
		} else {

			// The branch depends on how many calendar days the period touches, not on its length
			// in hours.
			int dayCount = calcDayCount(startDate, endDate);
			if (dayCount == 1) {

				// A single day gets one fraction for the whole interval. With working hours
				// 09:00:00 to 18:00:00, a period from 14:00 to 18:00 lies after the 13:30 midpoint
				// and gives 0.5, shown as "0.50" and stored as "#0.5".
				float dayCountSingle = calcDayFraction(startDate, endDate);

				String startStr = KaoqinUtils
						.formatDate(startDate, "MM-dd");

				startDaysContent.setText(""
						+ formatFloatValue(dayCountSingle));
				startDaysExplain.setText(startStr);

				countsDaysContent.setText(""
						+ String.format(
								context.getString(R.string.kaoqin_total_days),
								"" + dayCountSingle));

				totalTimeCount = "" + dayCountSingle;

				startDayLayout.setVisibility(View.VISIBLE);
				midDayLayout.setVisibility(View.GONE);
				endDayLayout.setVisibility(View.GONE);
				countsDayLayout.setVisibility(View.VISIBLE);

				resultBuffer = new StringBuffer();
				resultBuffer.append(KaoqinUtils.formatDate(startDate,
						"yyyy-MM-dd")
						+ "#" + dayCountSingle);

			} else if (dayCount == 2) {

				// For two days, the first day runs from startDate to that day's end of work and
				// the second from the last day's start of work to endDate. Each part is rated by
				// calcDayFraction.
				Date startFromTime = KaoqinUtils.parseDate(
						KaoqinUtils.formatDate(startDate, "yyyy-MM-dd")
								+ " " + endTime, "yyyy-MM-dd HH:mm:ss");

				float dayCountFirst = calcDayFraction(startDate,
						startFromTime);
				String startStr = KaoqinUtils
						.formatDate(startDate, "MM-dd");

				Date endToTime = KaoqinUtils.parseDate(
						KaoqinUtils.formatDate(endDate, "yyyy-MM-dd")
								+ " " + startTime, "yyyy-MM-dd HH:mm:ss");

				float dayCountSecond = calcDayFraction(
						endToTime, endDate);
				String endStr = KaoqinUtils.formatDate(endDate,
						"MM-dd");
				startDaysContent.setText(""
						+ formatFloatValue(dayCountFirst));
				startDaysExplain.setText(startStr);
				endDaysContent.setText(""
						+ formatFloatValue(dayCountSecond));
				endDaysExplain.setText(endStr);

				float dayCountTotal = dayCountFirst + dayCountSecond;
				countsDaysContent.setText(""
						+ String.format(
								context.getString(R.string.kaoqin_total_days),
								"" + dayCountTotal));

				totalTimeCount = "" + dayCountTotal;

				startDayLayout.setVisibility(View.VISIBLE);
				midDayLayout.setVisibility(View.GONE);
				endDayLayout.setVisibility(View.VISIBLE);
				countsDayLayout.setVisibility(View.VISIBLE);

				resultBuffer = new StringBuffer();
				resultBuffer.append(KaoqinUtils.formatDate(startDate,
						"yyyy-MM-dd")
						+ "#" + dayCountFirst);

				resultBuffer.append(","
						+ KaoqinUtils.formatDate(endDate, "yyyy-MM-dd") + "#"
						+ dayCountSecond);
			} else if (dayCount >= 3) {
				// For three or more days, the first and last days are rated as in the two-day
				// case, and every day between counts as 1.
				Date startToTime = KaoqinUtils.parseDate(
						KaoqinUtils.formatDate(startDate, "yyyy-MM-dd")
								+ " " + endTime, "yyyy-MM-dd HH:mm:ss");

				float dayCountFirst = calcDayFraction(startDate,
						startToTime);

				String startStr = KaoqinUtils
						.formatDate(startDate, "MM-dd");

				Date endFromTime = KaoqinUtils.parseDate(
						KaoqinUtils.formatDate(endDate, "yyyy-MM-dd")
								+ " " + startTime, "yyyy-MM-dd HH:mm:ss");

				float dayCountSecond = calcDayFraction(
						endFromTime, endDate);
				String endStr = KaoqinUtils.formatDate(endDate,
						"MM-dd");

				startDaysContent.setText(""
						+ formatFloatValue(dayCountFirst));
				startDaysExplain.setText(startStr);
				endDaysContent.setText(""
						+ formatFloatValue(dayCountSecond));
				endDaysExplain.setText(endStr);

				Date startMidTime = new Date(startDate.getTime() + 24 * 3600
						* 1000);
				Date endMidTime = new Date(endDate.getTime() - 24 * 3600 * 1000);
				String startMidStr = KaoqinUtils.formatDate(startMidTime,
						"MM-dd");
				String endMidStr = KaoqinUtils
						.formatDate(endMidTime, "MM-dd");

				String startMidTimesStr = KaoqinUtils.formatDate(
						startMidTime, "yyyy-MM-dd");
				String endMidTimesStr = KaoqinUtils.formatDate(
						endMidTime, "yyyy-MM-dd");

				// Example: day 1 09:00 to day 4 18:00 with working hours 09:00:00 to 18:00:00
				// gives dayCount 4, two middle days, 1.0 for each end day and a total of 4.0.
				int midDays = dayCount - 2;
				midDaysContent.setText("" + midDays);
				midDaysExplain.setText(startMidStr + " - " + endMidStr);

				float dayCountTotal = (float) (midDays + (dayCountFirst + dayCountSecond));
				countsDaysContent
						.setText(""
								+ String.format(context
										.getString(R.string.kaoqin_total_days), ""
										+ dayCountTotal));

				totalTimeCount = "" + dayCountTotal;

				startDayLayout.setVisibility(View.VISIBLE);
				midDayLayout.setVisibility(View.VISIBLE);
				endDayLayout.setVisibility(View.VISIBLE);
				countsDayLayout.setVisibility(View.VISIBLE);

				// Reparsing the middle bounds drops their time of day, so the loop below steps
				// from midnight to midnight and writes one "#1" entry per middle day between the
				// first and last entries.
				Date startMD = KaoqinUtils.parseDate(startMidTimesStr,
						"yyyy-MM-dd");
				Date endMD = KaoqinUtils.parseDate(endMidTimesStr,
						"yyyy-MM-dd");

				resultBuffer = new StringBuffer();
				resultBuffer.append(KaoqinUtils.formatDate(startDate,
						"yyyy-MM-dd")
						+ "#" + dayCountFirst);

				while (startMD != null && endMD != null
						&& startMD.getTime() <= endMD.getTime()) {
					String s = KaoqinUtils.formatDate(startMD, "yyyy-MM-dd");
					resultBuffer.append("," + s + "#1");

					startMD = new Date(startMD.getTime() + 24 * 3600 * 1000);
				}

				resultBuffer.append(","
						+ KaoqinUtils.formatDate(endDate, "yyyy-MM-dd") + "#"
						+ dayCountSecond);
			}
		}
	}

	/**
	 * 按上下班时间的中点计算时段折合的天数（0、0.5或1）
	 */
	public float calcDayFraction(Date startDate, Date endDate) {
		// Only startDate's date is used to place the working hours. The result depends on which
		// side of their midpoint each end falls: straddling gives 1, both ends on one side or
		// either end exactly on it gives 0.5, and identical start and end give 0. With 09:00:00 to
		// 18:00:00 the midpoint is 13:30, so 09:00 to 18:00 gives 1 and 09:00 to 12:00 gives 0.5.
		float fraction = 0.0f;
		if (startDate.getTime() == endDate.getTime()) {

		} else {
			String date = KaoqinUtils.formatDate(startDate, "yyyy-MM-dd");

			String startWorkTimeStr = date + " " + startTime;
			String endWorkTimeStr = date + " " + endTime;

			Date startWorkTime = KaoqinUtils.parseDate(startWorkTimeStr,
					"yyyy-MM-dd HH:mm:ss");
			Date endWorkTime = KaoqinUtils.parseDate(endWorkTimeStr,
					"yyyy-MM-dd HH:mm:ss");

			Date halfTime = new Date(
					(startWorkTime.getTime() + endWorkTime.getTime()) / 2);

			if (startDate.before(halfTime) && endDate.after(halfTime)) {
				fraction = 1.0f;
			}

			else if ((startDate.before(halfTime) && endDate.before(halfTime))
					|| (startDate.after(halfTime) && endDate.after(halfTime))) {
				fraction = 0.5f;
			}

			else if (startDate.equals(halfTime) || endDate.equals(halfTime)) {
				fraction = 0.5f;
			}
		}

		return fraction;
	}

	public String getTotalTimeCount() {
		return totalTimeCount;
	}

	public void setCountDate(String startTime, String endTime,
			Date startDate2, Date endDate2) {
		// Stores the working hours that calcDayFraction and updateDisplay depend on. It does not
		// refresh the display; that waits for the next updateDisplay call.
		this.startTime = startTime;
		this.endTime = endTime;
		this.startDate = startDate2;
		this.endDate = endDate2;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * 设置界面提示
	 */
	public void setLabel(String tip) {
		TextView countDaysExplain = (TextView) findViewById(R.id.cqdsv_tv_countdays_expain);
		countDaysExplain.setText(tip);
	}

	public void setPageInit(List<StringQuad> timeCounts) {
		// Records are read by position. Index 0 is the first day (date in first, duration in
		// second), and the last element is the last day (date in third). With three or more
		// records, index 1 is the middle block from its first to its third date, and records
		// between index 1 and the last are not read. In each record, a fourth value of "0" makes
		// the row editable and anything else locks it.
		if (timeCounts != null && timeCounts.size() > 0) {//如果是有查到时长
			resultBuffer = new StringBuffer();
			StringQuad startQuad = timeCounts.get(0);
			if (startQuad != null && !TextUtils.isEmpty(startQuad.first)
					&& !TextUtils.isEmpty(startQuad.second)) {
				// 第一条数据是第一天的时长

				startDayLayout.setVisibility(View.VISIBLE);
				Date startDate = KaoqinUtils.parseDate(startQuad.first,
						"yyyy-MM-dd");
				startDaysExplain.setText(KaoqinUtils.formatDate(startDate,
						"MM-dd"));
				startDaysContent.setText(startQuad.second);
				if("0".equals(startQuad.fourth)){
					startDaysContent.setEnabled(true);
				}else{
					startDaysContent.setEnabled(false);
				}

				// The buffer is rebuilt from the records in the same "date#days" form
				// updateDisplay writes, with middle days expanded to one "#1" entry each. Example:
				// records A#0.5, B..C, D#1 give "A#0.5,B#1,C#1,D#1".
				resultBuffer.append(startQuad.first + "#" + startQuad.second);// 初始化结果集

				if (timeCounts.size() > 1) {
					StringQuad endQuad = timeCounts.get(timeCounts.size() - 1);
					// 最后一条数据是最后一天的时长

					endDayLayout.setVisibility(View.VISIBLE);

					Date endDate = KaoqinUtils.parseDate(endQuad.third,
							"yyyy-MM-dd");
					endDaysExplain.setText(KaoqinUtils.formatDate(endDate,
							"MM-dd"));
					endDaysContent.setText(endQuad.second);
					if("0".equals(endQuad.fourth)){
						endDaysContent.setEnabled(true);
					}else{
						endDaysContent.setEnabled(false);
					}

					if (timeCounts.size() >= 3) {

						StringQuad middleQuad = timeCounts.get(1);
						// 中间时长
						midDayLayout.setVisibility(View.VISIBLE);

						Date startMD = KaoqinUtils.parseDate(
								middleQuad.first, "yyyy-MM-dd");
						Date endMD = KaoqinUtils.parseDate(middleQuad.third,
								"yyyy-MM-dd");
						midDaysExplain
								.setText(KaoqinUtils.formatDate(startMD,
										"MM-dd")
										+ "-"
										+ KaoqinUtils.formatDate(endMD,
												"MM-dd"));
						midDaysContent.setText(middleQuad.second);
						if("0".equals(middleQuad.fourth)){
							midDaysContent.setEnabled(true);
						}else{
							midDaysContent.setEnabled(false);
						}
						while (startMD != null && endMD != null
								&& startMD.getTime() <= endMD.getTime()) {
							String s = KaoqinUtils.formatDate(startMD,
									"yyyy-MM-dd");
							resultBuffer.append("," + s + "#" + "1");// 中间每天都是1

							startMD = new Date(startMD.getTime() + 24 * 3600
									* 1000);
						}
					} else {
						midDayLayout.setVisibility(View.GONE);
					}

					resultBuffer.append("," + endQuad.third + "#"
							+ endQuad.second);

				} else {// 只有一条数据
					endDayLayout.setVisibility(View.GONE);
					midDayLayout.setVisibility(View.GONE);
				}

			} else {// 数据无效
				// An invalid first record hides only the first-day row; the other rows keep their
				// visibility and the buffer stays empty.
				startDayLayout.setVisibility(View.GONE);
			}

		} else {//没有查到时长的情况
			startDayLayout.setVisibility(View.GONE);
			endDayLayout.setVisibility(View.GONE);
			midDayLayout.setVisibility(View.GONE);
			// Without records, the counts row still shows totalTimeCount if updateDisplay or
			// setTotleTimeCount set one earlier.
			if (!TextUtils.isEmpty(totalTimeCount)) {
				countsDaysContent.setText(""
						+ String.format(context
								.getString(R.string.kaoqin_total_days),
								totalTimeCount));
				countsDayLayout.setVisibility(View.VISIBLE);
			} else {
				countsDayLayout.setVisibility(View.GONE);
			}
		}
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * 隐藏传入的布局
	 */
	public void setStartRlVisibility(RelativeLayout startDaylayout) {
		startDaylayout.setVisibility(View.GONE);
	}

	public void setTotleTimeCount(String totleTimeCount) {
		// Also refreshes the counts row; an empty or null value hides it, as in setPageInit's
		// no-records case.
		this.totalTimeCount = totleTimeCount;
		if (!TextUtils.isEmpty(totleTimeCount)) {
			countsDaysContent.setText(""
					+ String.format(
							context.getString(R.string.kaoqin_total_days),
							totleTimeCount));

			countsDayLayout.setVisibility(View.VISIBLE);
		} else {
			countsDayLayout.setVisibility(View.GONE);
		}
	}
}
