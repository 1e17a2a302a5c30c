/*
 * Shows one user's tracked steps for one day as a list. The activity reads the user name, id,
 * date, heading text and a serialized TrackerRoute from its launching Intent, and it closes with a
 * toast if the route is missing. SummaryAdapter draws each TrackerRoute.Step as a row. The row's
 * indicators depend on the step's status code, on whether its hold time is over one hour, and on
 * the statuses of the neighbouring steps. The title bar's action button opens TrackerAllActivity
 * for the same user and date.
 */
package com.wellavan.lightwork.tracker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.tracker.model.TrackerRoute;
import com.wellavan.lightwork.tracker.model.TrackerRoute.Step;

import java.text.SimpleDateFormat;

/**
 * 单天统计详情页面
 *
 */
public class TrackerSummaryDayActy extends WqBaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;

	private CustomListview listView;

	private TextView titleView;

	/**
	 * Read from the Intent extra "locDayDetail". onCreate finishes the activity when this is null,
	 * so the adapter reads dayDetail.steps without checking dayDetail itself.
	 */
	private TrackerRoute dayDetail = null;

	private NoNetView noNetView = null;

	// 用户工号
	private String userId = "";
	// 用户姓名
	private String userName = "";
	// 查看的日期
	private String userDate = "";
	// 查看的日期，格式是MM-dd EEEE
	private String summaryDate = "";

	// 日期格式化对象
	private SimpleDateFormat dateFormat;

	/**
	 * Created only when dayDetail has at least one step, and stays null otherwise.
	 */
	private SummaryAdapter adapter;
	
	/**
	 * Heading passed in as "titletv". It is shown in titleView and sent on to TrackerAllActivity
	 * from onClick.
	 */
	private String titleText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tracker_summary_day_list_acty);

		// Any extra that is absent makes getStringExtra return null, which replaces the
		// empty-string defaults above.
		userName = getIntent().getStringExtra("username");
		userDate = getIntent().getStringExtra("userdate");
		userId = getIntent().getStringExtra("userid");
		titleText = getIntent().getStringExtra("titletv");
		

		// Weekday names use the app-wide locale when one is set, and the device's default locale
		// otherwise.
		if (GlobalSettings.locale != null) {
			dateFormat = new SimpleDateFormat("MM-dd EEEE",
					GlobalSettings.locale);
		} else {
			dateFormat = new SimpleDateFormat("MM-dd EEEE");
		}
		// For example, a date in March that falls on a Friday is formatted as "03-07 Friday" in an
		// English locale.
		summaryDate = dateFormat.format(StringUtils.parseDate(userDate));

		// A failed read or cast of the extra is only logged. This leaves dayDetail null, so the
		// check below ends the activity.
		try {
			dayDetail = (TrackerRoute) getIntent().getSerializableExtra(
					"locDayDetail");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The early return stops the view setup below from running on an activity that is already
		// finishing.
		if (dayDetail == null) {
			CustomToast.showToast(this, getString(R.string.param_error),
					Toast.LENGTH_LONG);
			this.finish();
			return;
		}

		// 顶部
		titleBar = (TitleBar) findViewById(R.id.tsdla_tb);
		// A missing or empty name uses the no-name title; otherwise the name is inserted into the
		// tracker_sum_of format string.
		String title = TextUtils.isEmpty(userName) ? getString(R.string.tracker_sum_for_noname)
				: String.format(getString(R.string.tracker_sum_of), userName);
		titleBar.titleText.setText(title);
		// The left button and its container both lead to onClick, which handles either id in the
		// same way; the action button and its container are paired in the same way.
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.rightButton.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.tracker_sum_detail));
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.buttonContainer.setOnClickListener(this);
		titleBar.actionButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tsdla_tv_title);
		titleView.setText(titleText);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		listView = (CustomListview) findViewById(R.id.tsdla_list_lv);
		listView.initList();
		// A null or empty step list hides the list and shows the no-data message in noNetView
		// instead, and no adapter is created.
		if (dayDetail.steps == null || dayDetail.steps.size() <= 0) {
			listView.setVisibility(View.GONE);
			noNetView.setMsg(getString(R.string.no_data), false);
			noNetView.setVisibility(View.VISIBLE);
		} else {
			adapter = new SummaryAdapter();
			listView.setAdapter(adapter);
			noNetView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The two left ids close this screen, and the two right ids open TrackerAllActivity.
		switch (v.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			this.finish();
			break;
		case R.id.btb_btn_right:
		case R.id.btb_rl_btn:
			// Forwards the displayed heading, the raw date string, the user id and the user name;
			// the route object itself is not forwarded.
			Intent intent = new Intent(TrackerSummaryDayActy.this,
					TrackerAllActivity.class);
			intent.putExtra("titletv", titleView.getText()
					.toString());
			intent.putExtra("userdate",
					userDate);
			intent.putExtra("userid", userId);
			intent.putExtra("username", userName);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
	}

	public class SummaryAdapter extends BaseAdapter {
		// 停留时间阈值：一小时
		private long thresholdMillis = 3600000;
		
		/**
		 * Turns the step's hold string into milliseconds. Null, empty or non-numeric text gives 0,
		 * which is always under the threshold. For example, "5400000" gives 5,400,000, while "abc"
		 * is logged and gives 0.
		 */
		private long parseMillis(String hold) {
			long result = 0L;
			
			if (!TextUtils.isEmpty(hold)) {
				try {
					result = Long.parseLong(hold);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
		
		/**
		 * A previous step with status 5 or 6 shows the top run or top error icon, and a next step
		 * with either status shows the matching bottom icon. This must run after resetRunViews,
		 * which hides all four icons first.
		 */
		private void updateNeighborIcons(int position, ItemViewHolder holder) {
			if (position - 1 >= 0) {
				// 前一个节点
				Step stepBefore = dayDetail.steps.get(position - 1);
				if ("5".equals(stepBefore.status)) {
					holder.backRunTop.setVisibility(View.VISIBLE);
				} else if ("6".equals(stepBefore.status)) {
					holder.backErrorTop.setVisibility(View.VISIBLE);
				}
			}
			
			// The bounds checks skip the first row's top icon and the last row's bottom icon. For
			// example, with 3 steps, position 2 has no next step because 3 > 2.
			if (position + 1 <= getCount() - 1) {
				// 后一个节点
				Step stepAfter = dayDetail.steps.get(position + 1);
				if ("5".equals(stepAfter.status)) {
					holder.backRunBottom.setVisibility(View.VISIBLE);
				} else if ("6".equals(stepAfter.status)) {
					holder.backErrorBottom.setVisibility(View.VISIBLE);
				}
			}
		}
		
		/**
		 * Hides every status indicator in the row, then shows only targetShow; a null target
		 * leaves them all hidden. This is needed because a recycled row may still show a previous
		 * step's indicators.
		 */
		private void resetRunViews(ItemViewHolder holder, View targetShow) {
			holder.backRunTop.setVisibility(View.GONE);
			holder.backRunBottom.setVisibility(View.GONE);
			holder.backErrorTop.setVisibility(View.GONE);
			holder.backErrorBottom.setVisibility(View.GONE);
			holder.runLess.setVisibility(View.GONE);
			holder.runMore.setVisibility(View.GONE);
			holder.stopLessLayout.setVisibility(View.GONE);
			holder.stopMoreLayout.setVisibility(View.GONE);
			holder.errorLess.setVisibility(View.GONE);
			holder.errorMore.setVisibility(View.GONE);
			
			if (targetShow != null) {
				targetShow.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Uses the same hide-then-show pattern for the two time layouts, so only the chosen layout
		 * stays visible.
		 */
		private void resetTimeViews(ItemViewHolder holder, View targetShow) {
			holder.timeLessLayout.setVisibility(View.GONE);
			holder.timeMoreLayout.setVisibility(View.GONE);
			if (targetShow != null) {
				targetShow.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Hides the six start, stop and end labels of both stop layouts, then shows only the
		 * chosen label.
		 */
		private void resetStopViews(ItemViewHolder holder, View targetShow) {
			holder.stopLessStart.setVisibility(View.GONE);
			holder.stopLessStop.setVisibility(View.GONE);
			holder.stopLessEnd.setVisibility(View.GONE);
			holder.stopMoreStart.setVisibility(View.GONE);
			holder.stopMoreStop.setVisibility(View.GONE);
			holder.stopMoreEnd.setVisibility(View.GONE);
			
			if (targetShow != null) {
				targetShow.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public int getCount() {
			// Depends on onCreate having finished the activity when dayDetail is null. The adapter
			// exists only when steps is non-empty.
			return dayDetail.steps.size();
		}

		@Override
		public Object getItem(int position) {
			return dayDetail.steps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewHolder holder = null;
			// Inflates the item layout once for each new row and caches its child views in an
			// ItemViewHolder stored as the tag. Recycled rows reuse that holder, which is why
			// every visibility below is set explicitly.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(TrackerSummaryDayActy.this).inflate(
								R.layout.tracker_summary_day_list_item, parent,
								false);
				holder = new ItemViewHolder();
				
				holder.topLine = convertView.findViewById(R.id.tsdli_view_top);
				holder.bottomLine = convertView.findViewById(R.id.tsdli_view_bottom);
				holder.timeLessLayout = (RelativeLayout) convertView.findViewById(R.id.tracker_summary_time_less);
				holder.timeLessTop = (TextView) convertView.findViewById(R.id.tracker_summary_time_less_top);
				holder.timeLessBottom = (TextView) convertView.findViewById(R.id.tracker_summary_time_less_bottom);
				holder.timeMoreLayout = (RelativeLayout) convertView.findViewById(R.id.tracker_summary_time_more);
				holder.timeMoreTop = (TextView) convertView.findViewById(R.id.tracker_summary_time_more_top);
				holder.timeMoreBottom = (TextView) convertView.findViewById(R.id.tracker_summary_time_more_bottom);
				holder.backRunTop = (ImageView) convertView.findViewById(R.id.tracker_summary_back_run_top);
				holder.backRunBottom = (ImageView) convertView.findViewById(R.id.tracker_summary_back_run_bottom);
				holder.backErrorTop = (ImageView) convertView.findViewById(R.id.tracker_summary_back_error_top);
				holder.backErrorBottom = (ImageView) convertView.findViewById(R.id.tracker_summary_back_error_bottom);
				holder.runLess = (ImageView) convertView.findViewById(R.id.tracker_summary_run_less);
				holder.runMore = (ImageView) convertView.findViewById(R.id.tracker_summary_run_more);
				
				holder.stopLessLayout = (RelativeLayout) convertView.findViewById(R.id.tracker_summary_stop_less);
				holder.stopLessStart = (TextView) convertView.findViewById(R.id.tracker_summary_stop_less_start);
				holder.stopLessStop = (TextView) convertView.findViewById(R.id.tracker_summary_stop_less_stop);
				holder.stopLessEnd = (TextView) convertView.findViewById(R.id.tracker_summary_stop_less_end);
				
				holder.stopMoreLayout = (RelativeLayout) convertView.findViewById(R.id.tracker_summary_stop_more);
				holder.stopMoreStart = (TextView) convertView.findViewById(R.id.tracker_summary_stop_more_start);
				holder.stopMoreStop = (TextView) convertView.findViewById(R.id.tracker_summary_stop_more_stop);
				holder.stopMoreEnd = (TextView) convertView.findViewById(R.id.tracker_summary_stop_more_end);
				
				holder.errorLess = (LinearLayout) convertView.findViewById(R.id.tracker_summary_error_less);
				holder.errorMore = (LinearLayout) convertView.findViewById(R.id.tracker_summary_error_more);
				
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tsdli_tv_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tsdli_tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			Step step = dayDetail.steps.get(position);
			// A null entry skips all binding and returns the row unchanged.
			if (step != null) {
				// Only the first row shows the top line, and only the last row shows the bottom
				// line. A single-step list matches position == 0 first, so its only row shows the
				// top line but not the bottom one.
				if (position == 0) {
					holder.topLine.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.GONE);
				} else if (position == this.getCount() - 1) {
					holder.topLine.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.VISIBLE);
				} else {
					holder.topLine.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.GONE);
				}

				String func = step.func;
				String location = "";

				// Colours and visibilities are reset to their defaults every time, because status
				// 6 changes them and the row may be reused.
				holder.titleView
						.setTextColor(getResources()
								.getColor(R.color.index_more_title));

				holder.contentView.setTextColor(getResources().getColor(
						R.color.index_bottom_textcolor));

				holder.titleView.setVisibility(View.VISIBLE);
				holder.contentView.setVisibility(View.VISIBLE);
				
				// Parsed once here and compared with thresholdMillis to choose both the time
				// layout and the status indicators.
				long holdTime = parseMillis(step.hold);
				
				// Both leave labels start hidden, and only status 2 turns one back on, so the
				// other statuses show only the arrive time.
				holder.timeMoreBottom.setVisibility(View.GONE);
				holder.timeLessBottom.setVisibility(View.GONE);
				// For example, a hold of "7200000" is greater than 3,600,000, so the More time
				// layout is used. An empty hold parses to 0, so the Less time layout is used.
				if (holdTime > thresholdMillis) {
					this.resetTimeViews(holder, holder.timeMoreLayout);
					holder.timeMoreTop.setText(step.arrive);
					holder.timeMoreBottom.setText(step.leave);
				} else {
					this.resetTimeViews(holder, holder.timeLessLayout);
					holder.timeLessTop.setText(step.arrive);
					holder.timeLessBottom.setText(step.leave);
				}
				
				// Statuses 1 to 4 show a stop layout sized by hold time. Status 1 shows the start
				// label, status 2 the end label, and statuses 3 and 4 the stop label. These
				// statuses then set the neighbour icons and build the location text from
				// step.mark.
				if ("1".equals(step.status)) {
					if (holdTime > thresholdMillis) {
						this.resetRunViews(holder, holder.stopMoreLayout);
						this.resetStopViews(holder, holder.stopMoreStart);
					} else {
						this.resetRunViews(holder, holder.stopLessLayout);
						this.resetStopViews(holder, holder.stopLessStart);
					}
					
					// Called after resetRunViews so that the neighbour icons are not hidden again.
					this.updateNeighborIcons(position, holder);

					// When a distance is given, the place (or an empty string) and the distance
					// are formatted through tracker_range_meter; otherwise the place alone is
					// used. A non-empty percent is then appended as "(n%)". For example, no place,
					// no distance and percent "80" give "(80%)".
					if (step.mark != null) {
						if (!TextUtils.isEmpty(step.mark.distance)) {
							location = String.format(
									getString(R.string.tracker_range_meter),

									(TextUtils.isEmpty(step.mark.place) ? ""
											: step.mark.place), step.mark.distance);
						} else {
							location = (TextUtils.isEmpty(step.mark.place) ? ""
									: step.mark.place);
						}

						location += (TextUtils.isEmpty(step.mark.percent) ? ""
								: "(" + step.mark.percent + "%)");
					}
				} else if ("2".equals(step.status)) {
					// Status 2 also shows the leave time again, below the arrive time.
					if (holdTime > thresholdMillis) {
						this.resetRunViews(holder, holder.stopMoreLayout);
						this.resetStopViews(holder, holder.stopMoreEnd);
						holder.timeMoreBottom.setVisibility(View.VISIBLE);
					} else {
						this.resetRunViews(holder, holder.stopLessLayout);
						this.resetStopViews(holder, holder.stopLessEnd);
						holder.timeLessBottom.setVisibility(View.VISIBLE);
					}
					
					this.updateNeighborIcons(position, holder);
					
					if (step.mark != null) {
						if (!TextUtils.isEmpty(step.mark.distance)) {
							location = String.format(
									getString(R.string.tracker_range_meter),

									(TextUtils.isEmpty(step.mark.place) ? ""
											: step.mark.place), step.mark.distance);
						} else {
							location = (TextUtils.isEmpty(step.mark.place) ? ""
									: step.mark.place);
						}

						location += (TextUtils.isEmpty(step.mark.percent) ? ""
								: "(" + step.mark.percent + "%)");

					}
				} else if ("3".equals(step.status)) {
					// Statuses 3 and 4 are rendered the same way.
					if (holdTime > thresholdMillis) {
						this.resetRunViews(holder, holder.stopMoreLayout);
						this.resetStopViews(holder, holder.stopMoreStop);
					} else {
						this.resetRunViews(holder, holder.stopLessLayout);
						this.resetStopViews(holder, holder.stopLessStop);
					}
					
					this.updateNeighborIcons(position, holder);
					
					if (step.mark != null) {
						if (!TextUtils.isEmpty(step.mark.distance)) {
							location = String.format(
									getString(R.string.tracker_range_meter),

									(TextUtils.isEmpty(step.mark.place) ? ""
											: step.mark.place), step.mark.distance);
						} else {
							location = (TextUtils.isEmpty(step.mark.place) ? ""
									: step.mark.place);
						}

						location += (TextUtils.isEmpty(step.mark.percent) ? ""
								: "(" + step.mark.percent + "%)");
					}
				} else if ("4".equals(step.status)) {
					if (holdTime > thresholdMillis) {
						this.resetRunViews(holder, holder.stopMoreLayout);
						this.resetStopViews(holder, holder.stopMoreStop);
					} else {
						this.resetRunViews(holder, holder.stopLessLayout);
						this.resetStopViews(holder, holder.stopLessStop);
					}
					
					this.updateNeighborIcons(position, holder);

					if (step.mark != null) {
						if (!TextUtils.isEmpty(step.mark.distance)) {
							location = String.format(
									getString(R.string.tracker_range_meter),

									(TextUtils.isEmpty(step.mark.place) ? ""
											: step.mark.place), step.mark.distance);
						} else {
							location = (TextUtils.isEmpty(step.mark.place) ? ""
									: step.mark.place);
						}

						location += (TextUtils.isEmpty(step.mark.percent) ? ""
								: "(" + step.mark.percent + "%)");
					}
				} else if ("5".equals(step.status)) {
					// Status 5 shows only the run icon sized by hold time; the neighbour icons
					// stay hidden and no location text is set.
					if (holdTime > thresholdMillis) {
						this.resetRunViews(holder, holder.runMore);
					} else {
						this.resetRunViews(holder, holder.runLess);
					}
				} else if ("6".equals(step.status)) {
					// Status 6 shows the error layout sized by hold time. The content is
					// step.desc, or the unable_get_location string when desc is empty, and both
					// texts use the fixed colour #ffaa41.
					if (holdTime > thresholdMillis) {
						this.resetRunViews(holder, holder.errorMore);
					} else {
						this.resetRunViews(holder, holder.errorLess);
					}

					if (!TextUtils.isEmpty(step.desc)) {
						location = step.desc;
					} else {
						location = getString(R.string.unable_get_location);
					}

					holder.titleView.setTextColor(Color.parseColor("#ffaa41"));

					holder.contentView.setTextColor(Color.parseColor("#ffaa41"));
				} else if ("9".equals(step.status)) {
					this.resetRunViews(holder, null);
					holder.titleView.setVisibility(View.GONE);
				}

				// The title always gets step.func, even when status 9 has hidden it.
				holder.titleView.setText(func);

				// An empty location hides the content line, so rows with status 5 or 9 show no
				// content text.
				if (TextUtils.isEmpty(location)) {
					holder.contentView.setVisibility(View.GONE);
				} else {
					holder.contentView.setText(location);
				}
			}
			return convertView;
		}

		/**
		 * Caches a row's child views so that getView looks each one up only when the row is first
		 * inflated. Each Less/More pair holds the two variants chosen by hold time.
		 */
		public class ItemViewHolder {
			View topLine, bottomLine;
			RelativeLayout timeLessLayout;
			TextView timeLessTop, timeLessBottom;
			
			RelativeLayout timeMoreLayout;
			TextView timeMoreTop, timeMoreBottom;
			
			ImageView backRunTop, backRunBottom;
			ImageView backErrorTop, backErrorBottom;
			
			ImageView runLess, runMore;
			RelativeLayout stopLessLayout;
			TextView stopLessStart, stopLessStop, stopLessEnd;
			
			RelativeLayout stopMoreLayout;
			TextView stopMoreStart, stopMoreStop, stopMoreEnd;
			
			LinearLayout errorLess, errorMore;

			TextView titleView;
			TextView contentView;
		}
	}

}
