/*
 * Flips a reminder's open flag when its switch image is tapped, updates that image directly and
 * saves the reminder through ReminderDao with the adapter's context.
 */
package com.wellavan.base.login.ui;

import android.view.View;
import android.widget.ImageView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.zydk.Reminder;
import com.wellavan.base.db.zydk.ReminderDao;

class SwitchClickListener implements View.OnClickListener {

    final ReminderAdapter adapter;

    SwitchClickListener(ReminderAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tapped view has to carry its Reminder as the tag, which ReminderAdapter.getView sets
        // on every bind.
        Reminder reminder = (Reminder) v.getTag();
        if (reminder.isOpen()) {
            reminder.setOpen(Boolean.valueOf(false) );
            ((ImageView) v).setImageResource(R.drawable.setting_switch_off);
        } else {
            reminder.setOpen(Boolean.valueOf(true) );
            ((ImageView) v).setImageResource(R.drawable.setting_switch_on);
        }

        ReminderDao.getInstance(adapter.context).save(reminder);
    }

}
