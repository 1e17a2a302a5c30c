/*
 * An activity that shows a date picker, prefilled from the launching intent, and returns the
 * chosen date as a result. Tapping outside its window closes it. The year, month and day extras
 * use a 1-based month in both directions: onCreate subtracts one for the picker's 0-based month,
 * and the OK button adds it back.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.DatePicker;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;

/*
 * date picker 类
 */
public class DatePickerDialog extends WqBaseActivity {
	private DatePicker datePicker;

	/**
	 * Compares the touch position, relative to this window, with the decor view size widened by
	 * the window touch slop; with a slop of 8, x = -10 counts as outside while x = -5 does not.
	 */
	private boolean isTouchOutside(Activity context, MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		View decorView = context.getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}

	public void SelectTimeOnClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnOk:
			intent.putExtra("year", datePicker.getYear());
			intent.putExtra("month", datePicker.getMonth()+1 );
			intent.putExtra("day", datePicker.getDayOfMonth());

			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.btnCancel:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepicker_avtivity);

		datePicker = (DatePicker) findViewById(R.id.datePicker1);
		int year = getIntent().getIntExtra("year", -1);
		int month = getIntent().getIntExtra("month", -1);
		int day = getIntent().getIntExtra("day", -1);
		
		// The picker is initialised only when all three extras are present; if any is missing it
		// stays on its default date.
		if(year != -1 && month != -1 && day != -1)
			datePicker.init(year, month-1, day, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a press that starts outside closes the activity, and returning true consumes that
		// press.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (isTouchOutside(this, event)) {
				this.finish();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
