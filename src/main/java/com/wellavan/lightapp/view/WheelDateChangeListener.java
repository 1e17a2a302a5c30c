/*
 * Updates the date-time picker after any wheel change. It rebuilds the selected calendar day from
 * the year, month and day wheel positions, then writes a label to the value text whose layout
 * depends on the picker type. The arguments of onChanged are not read; each call reads all five
 * wheels afresh.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class WheelDateChangeListener implements WqWheelView.WheelChangeListener {
    WheelDateChangeListener(DateTimePickerView picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onChanged(WqWheelView wheel, int oldValue, int newValue) {
        // The month and day wheels are zero-based, so index 0 means month 1 and day 1; the year is
        // the wheel index plus minYear.
        int m = picker.monthWheel.getCurrentItem() + 1;
        int y = picker.yearWheel.getCurrentItem() + picker.minYear;
        int d = picker.dayWheel.getCurrentItem() + 1;
        // Hour and minute use the wheel index as is and are printed without padding, so hour 9 and
        // minute 5 appear as "9" and "5".
        int h = picker.hourWheel.getCurrentItem();
        int min = picker.minuteWheel.getCurrentItem();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Month and day are padded to two digits before parsing; for example, month index 2 gives
        // "03" and day index 9 gives "10". SimpleDateFormat is lenient by default, so a day past
        // the month's length rolls into the next month. The parsed time is midnight, so the
        // calendar's time of day is reset.
        try {
            // rebuild the selected date from the wheel positions
            picker.selectedCalendar.setTime(sdf.parse(new StringBuilder().append("").append(y).append("-").append(m > 9 ? m : "0" + m).append("-").append(d > 9 ? d : "0" + d).toString()));
        } catch (ParseException e) {
            // If parsing fails, the calendar keeps its previous date and the label below is still
            // built from it.
            e.printStackTrace();
        }
        switch (picker.pickerType) {
            // Type 1 shows only the hour and minute.
            case 1: {
                picker.valueTextView.setText(new StringBuilder().append(h).append(ExmobiApp.getInstance().getString(R.string.hour_)).append(min).append(ExmobiApp.getInstance().getString(R.string.min_empty)).toString());

                break;
            }
            // Type 2 shows year, month, day, the weekday name and the time; one is added to
            // Calendar.MONTH because it counts from zero.
            case 2: {
                picker.valueTextView.setText(new StringBuilder().append(picker.selectedCalendar.get(Calendar.YEAR)).append(ExmobiApp.getInstance().getString(R.string.year_)).append(picker.selectedCalendar.get(Calendar.MONTH) + 1).append(ExmobiApp.getInstance().getString(R.string.month_)).append(picker.selectedCalendar.get(Calendar.DAY_OF_MONTH)).append(ExmobiApp.getInstance().getString(R.string.day_empty)).append(" ").append(DateTimePickerView.getWeekName(picker.selectedCalendar.get(Calendar.DAY_OF_WEEK))).append(" ").append(h).append(ExmobiApp.getInstance().getString(R.string.hour_)).append(min).append(ExmobiApp.getInstance().getString(R.string.min_empty)).toString());

                break;
            }
            // Type 3 shows only the year and month.
            case 3: {
                picker.valueTextView.setText(new StringBuilder().append(picker.selectedCalendar.get(Calendar.YEAR)).append(ExmobiApp.getInstance().getString(R.string.year_)).append(picker.selectedCalendar.get(Calendar.MONTH) + 1).append(ExmobiApp.getInstance().getString(R.string.month_empty)).toString());

                break;
            }
            // Type 0 and any unknown type show the date with the weekday but no time.
            case 0:
            default: {
                picker.valueTextView.setText(new StringBuilder().append(picker.selectedCalendar.get(Calendar.YEAR)).append(ExmobiApp.getInstance().getString(R.string.year_)).append(picker.selectedCalendar.get(Calendar.MONTH) + 1).append(ExmobiApp.getInstance().getString(R.string.month_)).append(picker.selectedCalendar.get(Calendar.DAY_OF_MONTH)).append(ExmobiApp.getInstance().getString(R.string.day_empty)).append(" ").append(DateTimePickerView.getWeekName(picker.selectedCalendar.get(Calendar.DAY_OF_WEEK))).toString());

                break;
            }

        }

    }


    final DateTimePickerView picker;

}
