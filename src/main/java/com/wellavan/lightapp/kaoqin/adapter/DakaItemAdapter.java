/*
 * Inner list adapter that shows each schedule of one AttendanceRecord as a row with a sign-in half
 * and a sign-out half. For each half, getView first calls bindTimeText to show the clock time or a
 * not-clocked placeholder. Only when that returns true does it call bindStatusRow, which builds a
 * status label from the type and offsite codes and then lets updateActionVisibility choose between
 * the photo icon and the explain text. ChildClickListener reads the package-visible date,
 * listener, record and position fields to report taps. The value of today is fixed at
 * construction, so an adapter kept past midnight still compares against the day it was built.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.entity.AttendanceRecord.AttendanceSchedule;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DakaItemAdapter extends BaseAdapter{
	private List<AttendanceSchedule> dakaItems;
	private Context context;
	/**
	 * The current day as "yyyy-MM-dd", compared with the record date to decide whether a missing
	 * clock time may still be pending.
	 */
	private String today;
	private boolean showPhoto;
	/**
	 * The four package-visible fields are read by ChildClickListener when a row icon is tapped.
	 */
	String date;
	OnDakaItemClickListener listener;
	AttendanceRecord record;
	/**
	 * Index of this record in the outer list, passed back to the listener as dateIndex.
	 */
	int position = -1;

	public DakaItemAdapter(Context context, boolean showPhoto, OnDakaItemClickListener listener, AttendanceRecord record, int position) {
		this.context = context;
		// The adapter holds the record's own schedules list, and getCount needs it to be non-null;
		// DakaListAdapter only builds this adapter when that list is non-null and non-empty.
		this.dakaItems = record.schedules;

		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		today = format.format(calendar.getTime());
		
		this.showPhoto = showPhoto;
		this.date = record.date;
		this.listener = listener;
		this.record = record;
		this.position = position;
	}

	@Override
	public int getCount() {
		return dakaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return dakaItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A non-empty explanation always wins: the explain text shows and the icon hides. With no
	 * explanation, the icon shows only when showPhoto is true and hasClockIn is false; otherwise
	 * both are hidden.
	 */
	private void updateActionVisibility(ImageView imgView, TextView expView, String explain, boolean hasClockIn) {
        if (!TextUtils.isEmpty(explain)) {
            imgView.setVisibility(View.GONE);
            expView.setVisibility(View.VISIBLE);
        } else {
            if (showPhoto && !hasClockIn) {
                imgView.setVisibility(View.VISIBLE);
                expView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.GONE);
                expView.setVisibility(View.GONE);
            }
        }
    }

    private void bindStatusRow(TextView tvStatus, ImageView ivExp, TextView tvExp,
                               AttendanceSchedule item, boolean isClockIn, int position) {
        // Each of the four values comes from the sign-in or the sign-out fields, so one method can
        // serve both halves of a row.
        String type = isClockIn ? item.signInType : item.signOutType;
        String offsite = isClockIn ? item.signInOffsite : item.signOutOffsite;
        String explain = isClockIn ? item.signInExplain : item.signOutExplain;
        String clockTime = isClockIn ? item.signInTime : item.signOutTime;

        // Any offsiteFlag other than "0", null included, enables the late, early-leave and
        // absenteeism labels. For example, a sign-in with type "1" and offsite "1" shows the late
        // and offsite texts joined by "|".
        if (!"0".equals(record.offsiteFlag)) {
            if (("1".equals(type) || "2".equals(type)) && "1".equals(offsite)) {
                if (isClockIn) {
                    if ("1".equals(type)) {
                        tvStatus.setText(context.getString(R.string.kaoqin_late) + "|" + context.getString(R.string.kaoqin_offsite));
                    } else {
                        tvStatus.setText(context.getString(R.string.kaoqin_absenteeism) + "|" + context.getString(R.string.kaoqin_offsite));
                    }
                } else {
                    if ("1".equals(type)) {
                        tvStatus.setText(context.getString(R.string.kaoqin_leave_early) + "|" + context.getString(R.string.kaoqin_offsite));
                    } else {
                        tvStatus.setText(context.getString(R.string.kaoqin_absenteeism) + "|" + context.getString(R.string.kaoqin_offsite));
                    }
                }
                // Every labelled case passes false, so the icon stays on offer whenever showPhoto
                // is set and no explanation exists.
                tvStatus.setVisibility(View.VISIBLE);
                updateActionVisibility(ivExp, tvExp, explain, false);
            } else if ("1".equals(type) || "2".equals(type)) {
                if (isClockIn) {
                    if ("1".equals(type)) {
                        tvStatus.setText(context.getString(R.string.kaoqin_late));
                    } else {
                        tvStatus.setText(context.getString(R.string.kaoqin_absenteeism));
                    }
                } else {
                    if ("1".equals(type)) {
                        tvStatus.setText(context.getString(R.string.kaoqin_leave_early));
                    } else {
                        tvStatus.setText(context.getString(R.string.kaoqin_absenteeism));
                    }
                }
                tvStatus.setVisibility(View.VISIBLE);
                updateActionVisibility(ivExp, tvExp, explain, false);
            } else if ("1".equals(offsite)) {
                tvStatus.setText(context.getString(R.string.kaoqin_offsite));
                tvStatus.setVisibility(View.VISIBLE);
                updateActionVisibility(ivExp, tvExp, explain, false);
            } else {
                tvStatus.setVisibility(View.GONE);
                // Only an unlabelled row lets a recorded clock time suppress the icon.
                updateActionVisibility(ivExp, tvExp, explain, !TextUtils.isEmpty(clockTime));
            }
        } else {
            // With offsiteFlag "0", only the offsite label can appear and the type code is not
            // shown.
            if ("1".equals(offsite)) {
                tvStatus.setText(context.getString(R.string.kaoqin_offsite));
                tvStatus.setVisibility(View.VISIBLE);
                updateActionVisibility(ivExp, tvExp, explain, false);
            } else {
                tvStatus.setVisibility(View.GONE);
                // This is false only when a clock time exists and the type is "1" or "2", so in
                // this branch only such rows offer the icon.
                boolean hasDaka = TextUtils.isEmpty(clockTime) || (!TextUtils.isEmpty(clockTime) && !"1".equals(type) && !"2".equals(type));
                updateActionVisibility(ivExp, tvExp, explain, hasDaka);
            }
        }

        // A new listener is attached on each bind so that a recycled view reports the item and
        // position it now shows.
        ivExp.setOnClickListener(new ChildClickListener(this, isClockIn, item, position));
    }

    // 返回false表示需要隐藏打卡状态
    private boolean bindTimeText(TextView tvContent, String clockTime, String endTime, String date, boolean isClockIn) {
        // A recorded time is shown in dark text and the status row stays enabled.
        if (clockTime != null && clockTime.length() > 0) {
            tvContent.setText(clockTime);
            tvContent.setTextColor(Color.rgb(26, 26, 26));
            return true;
        } else {
            tvContent.setText(context.getString(R.string.kaoqin_not_daka));
            // On the record's own day, with an 8-character end time that KaoqinUtils.isNotPastEnd
            // accepts, the placeholder turns grey and false is returned so the caller hides the
            // status row. Other days, other end-time lengths and a rejected end time fall through
            // to the orange-red placeholder.
            if (today.equals(date) && endTime != null && endTime.length() == 8) {
                boolean allowHide = false;
                if (isClockIn) {
                    allowHide = KaoqinUtils.isNotPastEnd(endTime);
                } else {
                    allowHide = KaoqinUtils.isNotPastEnd(endTime);
                }
                if (allowHide) {
                    tvContent.setTextColor(Color.rgb(153, 153, 153));
                    return false;
                }
            }
            tvContent.setTextColor(Color.rgb(240, 71, 2));
            return true;
        }
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
        // Views are inflated once per recycled row, and their lookups are cached in a
        // ChildViewHolder stored as the view's tag.
        if (null == convertView) {
        	holder = new ChildViewHolder();
        	convertView=LayoutInflater.from(context).inflate(R.layout.wq_newkaoqin_dakalist_item_child, null);
			holder.signInTitle = (TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiandaotitle);
			holder.signInContent = (TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiandaocontent);
			holder.signInStatus =(TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiandaostatus);
			holder.signInExplain=(TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiandaohasexplain);
			holder.signInExplainIcon=(ImageView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_img_qiandaoexplain);

			holder.signOutTitle = (TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiantuititle);
			holder.signOutContent =(TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiantuicontent);
			holder.signOutStatus =(TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiantuistatus);
			holder.signOutExplain =(TextView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_tv_qiantuihasexplain);
			holder.signOutExplainIcon = (ImageView) convertView.findViewById(R.id.newkaoqin_id_dakalistitem_img_qiantuiexplain);

			convertView.setTag(holder);
        } else {
        	holder=(ChildViewHolder)convertView.getTag();
        }
		
		// The schedule for this row; the sign-in half is bound from its sign-in fields.
		AttendanceSchedule age=dakaItems.get(position);
		String time = age.signInTime;
		String signInDate = age.signInEndTime;
		boolean hasTime = bindTimeText(holder.signInContent, time, signInDate, date, true);
		if (hasTime) {
			bindStatusRow(holder.signInStatus, holder.signInExplainIcon, holder.signInExplain, age, true, position);
		} else {
			// All three views are hidden explicitly because a recycled view may still show status
			// from an earlier bind.
			holder.signInStatus.setVisibility(View.GONE);
			holder.signInExplainIcon.setVisibility(View.GONE);
			holder.signInExplain.setVisibility(View.GONE);
		}

		// Titles carry the shift name when one exists; otherwise the plain titles are set.
		String signIn = context.getResources().getString(R.string.wq_newkaoqin_opt_qiandao2);
		String signOut = context.getResources().getString(R.string.wq_newkaoqin_opt_qiantui2);
		if (!TextUtils.isEmpty(age.shiftName)) {
			// With a shift name "A", for example, the title becomes "(A)" followed by the sign-in
			// text.
			holder.signInTitle.setText("("+age.shiftName+")" + signIn);
			holder.signOutTitle.setText("("+age.shiftName+")" + signOut);
		} else {
			holder.signInTitle.setText(signIn);
			holder.signOutTitle.setText(signOut);
		}
		time = age.signOutTime;
		String signOutDate = age.signOutEndTime;
		// The sign-out half goes through the same two steps, using the sign-out fields.
		hasTime  = bindTimeText(holder.signOutContent, time, signOutDate, date, false);
		if (hasTime) {
			bindStatusRow(holder.signOutStatus, holder.signOutExplainIcon, holder.signOutExplain, age, false, position);
		} else {
			holder.signOutStatus.setVisibility(View.GONE);
			holder.signOutExplainIcon.setVisibility(View.GONE);
			holder.signOutExplain.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached child views for one row, reused through the view tag.
	 */
	public class ChildViewHolder{
		private TextView signInTitle;
		private TextView signInContent;
		private TextView signInStatus;
		private TextView signInExplain;
		private ImageView signInExplainIcon;
		private TextView signOutTitle;
		private TextView signOutContent;
		private TextView signOutStatus;
		private TextView signOutExplain;
		private ImageView signOutExplainIcon;
	}
	
	/**
	 * dateIndex is the outer record index and childIndex is the schedule index. ChildClickListener
	 * passes the schedule id in the position named explainType.
	 */
	public interface OnDakaItemClickListener {
	        //点击处理
        void onStatusClicked(int dateIndex, boolean isDakaIn, String explainType, String date, int childIndex);
        
	        //记录标记为"1"时的点击处理
	        void onStatusWithExplainClicked(int dateIndex, boolean isDakaIn, String locationexception, String explainType, String date, int childIndex);
    }
}
