/*
 * Lists Reminder rows with time, repeat days and an on/off switch image. getView decodes each
 * reminder's seven-character repeat string into a boolean array for LoginUtils.formatRepeatDays
 * and binds a SwitchClickListener, which reads the reminder from the switch's tag and saves it
 * through ReminderDao.
 */
package com.wellavan.base.login.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.zydk.Reminder;
import com.wellavan.base.login.util.LoginUtils;

import java.util.List;

public class ReminderAdapter extends BaseAdapter {
    /**
     * Package-private so SwitchClickListener can read it when saving.
     */
    Context context;

    private List<Reminder> reminders;

    public ReminderAdapter(Context context, List<Reminder> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    /**
     * Keeps the given list itself and redraws at once; getCount then follows that list's size.
     */
    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReminderViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.wq_newtgang_tixingitem, null);

            viewHolder = new ReminderViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.txitem_time);
            viewHolder.frequencyView = (TextView) convertView
                    .findViewById(R.id.txitem_frequency);
            viewHolder.switchView = (ImageView) convertView
                    .findViewById(R.id.txitem_notification);
        } else {
            viewHolder = (ReminderViewHolder) convertView.getTag();
        }

        Reminder reminder = reminders.get(position);

        viewHolder.timeView.setText(reminder.getTime());

        String repeatDayStr = reminder.getRepeatDays();
        boolean[] repeatDays = new boolean[7];
        // Only a string of exactly seven characters is decoded, each '1' marking a day: "1000001"
        // sets indexes 0 and 6, and any other length leaves all seven false.
        if (repeatDayStr.length() == 7) {
            for (int i = 0; i < repeatDayStr.length(); i++) {
                repeatDays[i] = repeatDayStr.charAt(i) == '1';
            }
        }

        viewHolder.frequencyView.setText(LoginUtils.formatRepeatDays(context,
                repeatDays));

        if (reminder.isOpen()) {
            viewHolder.switchView.setImageResource(R.drawable.setting_switch_on);
        } else {
            viewHolder.switchView
                    .setImageResource(R.drawable.setting_switch_off);
        }

        // The tag is reset to the current reminder on every bind, so a recycled row toggles the
        // reminder it now shows, not the one it showed before.
        viewHolder.switchView.setTag(reminder );
        viewHolder.switchView.setOnClickListener(new SwitchClickListener(this) );

        return convertView;
    }

    class ReminderViewHolder {
        TextView timeView;
        TextView frequencyView;
        ImageView switchView;
    }


}
