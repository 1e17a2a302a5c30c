/*
 * Deletes a reminder when the first swipe-menu item is pressed: the row is removed from the
 * in-memory list and from the database by id, then the list is reloaded and handed to the adapter.
 */
package com.wellavan.base.login.fragment.activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.wellavan.base.db.zydk.Reminder;
import com.wellavan.base.db.zydk.ReminderDao;

class ZYDKTixingSwipeDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
    final ZYDKTixingSettingActivity activity;

    ZYDKTixingSwipeDeleteListener(ZYDKTixingSettingActivity zydkTixingSettingActivity) {
        this.activity = zydkTixingSettingActivity;
    }

    @Override
    public boolean onMenuItemClick(final int position,
                                  com.baoyz.swipemenulistview.SwipeMenu menu,
                                  int index) {
        switch (index) {
            case 0:
                try {
                    // The item is read before remove(position) so that its id is still available
                    // for the database delete.
                    Reminder reminder = (Reminder) activity.tixingItems.get(position);
                    activity.tixingItems.remove(position);
                    ReminderDao dao = ReminderDao.getInstance(activity);
                    dao.deleteById(reminder.getId().longValue());
                    // loadData runs before setItems, so the adapter receives tixingItems after the
                    // reload.
                    activity.loadData();
                    activity.adapter.setItems(activity.tixingItems);
                } catch (Exception e) {
                }
                break;
        }
        return false;
    }
}
