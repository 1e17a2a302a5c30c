package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceConfig;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceOption;

import java.util.ArrayList;
import java.util.List;

/**
 * 多时段打卡列表：每个时段一行，显示签到、签退的状态，点按钮打卡，点外勤看位置，点说明填补充说明。
 * The rows are the config's time items; the record of a row is the option whose scheduleId is the
 * item's id.
 */
public class AttendanceView extends BaseAdapter {
	public Context context;
	public AdapterCallback callback;
	private AttendanceConfig config;
	private List<AttendanceOption> records;

	public AttendanceView(Context context, AttendanceConfig config, List<AttendanceOption> records) {
		this.context = context;
		this.config = config;
		this.records = records != null ? records : new ArrayList<AttendanceOption>();
	}

	public void setAdapterCallback(AdapterCallback callback) {
		this.callback = callback;
	}

	private List<AttendanceItem> items() {
		return config != null && config.timeItems != null ? config.timeItems : new ArrayList<AttendanceItem>();
	}

	/** The record of the time item, or null before the first clock-in of that slot. */
	AttendanceOption recordOf(AttendanceItem item) {
		for (AttendanceOption record : records) {
			if (record != null && item.mId.equals(record.scheduleId)) {
				return record;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceItem item = items().get(position);
		AttendanceOption record = recordOf(item);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(24, 16, 24, 16);
		TextView title = new TextView(context);
		title.setText(item.name + "  " + shortTime(item.onTime) + "-" + shortTime(item.offTime));
		title.setTextColor(Color.rgb(97, 97, 97));
		row.addView(title);
		row.addView(signLine(position, true, record == null ? "" : record.fOnRg,
				record == null ? "" : record.fOnStatus, record == null ? "" : record.fOnLcStatus,
				record == null ? "" : record.fOnIsFill));
		row.addView(signLine(position, false, record == null ? "" : record.fOffRg,
				record == null ? "" : record.fOffStatus, record == null ? "" : record.fOffLcStatus,
				record == null ? "" : record.fOffIsFill));
		return row;
	}

	/** One sign-in or sign-out line: a button before the clock-in, its time and state after. */
	private View signLine(int position, boolean signIn, String time, String status, String lcStatus, String isFill) {
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(context);
		text.setPadding(0, 8, 16, 8);
		line.addView(text);
		if (TextUtils.isEmpty(time)) {
			text.setText(context.getString(signIn ? R.string.wq_newkaoqin_opt_qiandao : R.string.wq_newkaoqin_opt_qiantui));
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(Color.rgb(30, 136, 229));
			text.setPadding(24, 8, 24, 8);
			text.setOnClickListener(signIn ? new SelectTrueListener(this, position) : new SelectFalseListener(this, position));
			return line;
		}
		text.setText(shortTime(time) + context.getString(signIn ? R.string.kaoqin_has_sign : R.string.kaoqin_has_signout));
		text.setTextColor(Color.rgb(97, 97, 97));
		TextView state = new TextView(context);
		state.setPadding(0, 8, 16, 8);
		StringBuilder label = new StringBuilder();
		if ("1".equals(lcStatus)) {
			label.append(context.getString(R.string.kaoqin_offsite));
		}
		if ("1".equals(status)) {
			label.append(label.length() > 0 ? "|" : "").append(context.getString(R.string.kaoqin_late));
		} else if ("2".equals(status)) {
			label.append(label.length() > 0 ? "|" : "").append(context.getString(R.string.kaoqin_absenteeism));
		}
		state.setText(label);
		state.setTextColor(Color.rgb(240, 71, 2));
		state.setOnClickListener(signIn ? new OffsiteTextTrueListener(this, position) : new OffsiteTextFalseListener(this, position));
		line.addView(state);
		if (label.length() > 0) {
			TextView explain = new TextView(context);
			explain.setPadding(0, 8, 0, 8);
			if ("1".equals(isFill)) {
				explain.setText(context.getString(R.string.kaoqin_has_sign_supplydata_expain));
				explain.setTextColor(Color.rgb(189, 189, 189));
			} else {
				explain.setText(context.getString(R.string.kaoqin_supplydata_expain));
				explain.setTextColor(Color.rgb(30, 136, 229));
				explain.setOnClickListener(signIn ? new CallbackTrueListener(this, position) : new CallbackFalseListener(this, position));
			}
			line.addView(explain);
		}
		return line;
	}

	/** "08:30:00" or "2016-01-01 08:30:00" gives "08:30"; other text is shown as it is. */
	static String shortTime(String time) {
		if (time != null && time.length() >= 8 && time.charAt(time.length() - 3) == ':') {
			return time.substring(time.length() - 8, time.length() - 3);
		}
		return time == null ? "" : time;
	}

	/**
	 * What the host of the list does with a row: clock in or out (onStatusChanged), open the place
	 * of a clock-in (onToggled), write the explanation of a late or offsite one (onEnabledChanged).
	 * The row listeners call them under their own names.
	 */
	public interface AdapterCallback {
		void onStatusChanged(int position, boolean signIn);

		void onToggled(int position, boolean signIn);

		void onEnabledChanged(int position, boolean signIn);

		default void onSelectChanged(int position, boolean signIn) {
			onStatusChanged(position, signIn);
		}

		default void onOffsiteSelected(int position, boolean signIn) {
			onToggled(position, signIn);
		}

		default void onCallbackSelected(int position, boolean signIn) {
			onEnabledChanged(position, signIn);
		}
	}
}
