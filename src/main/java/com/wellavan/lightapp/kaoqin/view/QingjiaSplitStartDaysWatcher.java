/*
 * Rebuilds the split view's total and its date#days result string whenever the start-row day count
 * changes. It sums the three day fields, counting a GONE row as zero, and appends one entry per
 * visible row, expanding the middle row into one "#1" entry per date. The startDaysArmed flag on
 * the split view controls whether a change triggers this work or only re-arms the flag.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wellavan.lightapp.kaoqin.input.DecimalInputWatcher;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;

import java.util.Date;

/**
 * Watcher bound to the start-days field and sharing its computation with the end-days watcher.
 */
class QingjiaSplitStartDaysWatcher extends DecimalInputWatcher {

	/**
	 * Split view whose visibility, field text and dates feed the computation and whose total and
	 * resultBuffer receive its output.
	 */
	final CustomQingjiaDateSpiltView splitView;

	QingjiaSplitStartDaysWatcher(CustomQingjiaDateSpiltView view, double d, EditText edittext, String s) {
		super(d, edittext, s);
		splitView = view;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The base watcher processes the text first; the values summed below are read after that.
		super.afterTextChanged(editable);
		// The first callback after startDaysArmed is cleared only re-arms the flag, so a
		// programmatic setText with the flag off does not rebuild the total or the buffer.
		if (splitView.startDaysArmed) {
			try {
				double d = 0.0D;
				String s = "0";
				String s1;
				String s2;
				// A row hidden with GONE counts as "0"; a visible but empty field also counts
				// as 0 below.
				if (splitView.startDayLayout.getVisibility() == View.GONE)
					s1 = s;
				else
					s1 = splitView.startDaysContent.getText().toString();

				if (splitView.midDayLayout.getVisibility() == View.GONE)
					s2 = s;
				else
					s2 = splitView.midDaysContent.getText().toString();

				if (splitView.endDayLayout.getVisibility() == View.GONE)
					s = s;
				else
					s = splitView.endDaysContent.getText().toString();

				Double double1;
				Double double2;
				Double double3;
				// A NumberFormatException from any of the three parses skips the rest of the
				// block, so the total is not updated and resultBuffer is not reset.
				if (TextUtils.isEmpty(s1))
					double1 = Double.valueOf(0.0D);
				else
					double1 = Double.valueOf(Double.parseDouble(s1));

				if (!TextUtils.isEmpty(s2))
					d = Double.parseDouble(s2);
				double2 = Double.valueOf(d);
				if (TextUtils.isEmpty(s))
					double3 = Double.valueOf(0.0D);
				else
					double3 = Double.valueOf(Double.parseDouble(s));

				// Traced example: fields 1, 2 and 0.5 give 3.5, which is formatted through
				// formatDoubleValue and stored as the total.
				splitView.setTotleTimeCount(splitView.formatDoubleValue(Double.valueOf((double1
						.doubleValue() + double2.doubleValue())
						+ double3.doubleValue())));
				// A new buffer is created on each successful pass, so entries never accumulate
				// across edits.
				splitView.resultBuffer = new StringBuffer();
				if (splitView.startDayLayout.getVisibility() == View.VISIBLE) {
					StringBuffer stringbuffer = splitView.resultBuffer;
					StringBuilder stringbuilder = new StringBuilder();
					stringbuilder.append(KaoqinUtils.formatDate(splitView.startDate,
							"yyyy-MM-dd"));
					stringbuilder.append("#");
					stringbuilder.append(splitView.formatDoubleValue(double1));
					stringbuffer.append(stringbuilder.toString());
				}
				if (splitView.midDayLayout.getVisibility() == View.VISIBLE) {
					// Bounds of the middle span: startDate stepped forward by 0x5265c00L and
					// endDate stepped back by it. Each bound is round-tripped through the
					// yyyy-MM-dd pattern before the loop.
					long l = splitView.startDate.getTime() + 0x5265c00L;
					long l1 = splitView.endDate.getTime() - 0x5265c00L;
					Date date = new Date(l);
					Date date1 = new Date(l1);
					String s3 = KaoqinUtils.formatDate(date, "yyyy-MM-dd");
					String s4 = KaoqinUtils.formatDate(date1, "yyyy-MM-dd");
					Date date2 = KaoqinUtils.parseDate(s3, "yyyy-MM-dd");
					Date date3 = KaoqinUtils.parseDate(s4, "yyyy-MM-dd");
					if (date2 != null && date3 != null) {
						// Appends ",date#1" and steps by 0x5265c00L until the end bound is passed.
						// When the start bound is already past the end bound, nothing is appended.
						while (date2.getTime() <= date3.getTime()) {
							StringBuffer stringbuffer1 = splitView.resultBuffer;
							StringBuilder stringbuilder1 = new StringBuilder();
							stringbuilder1.append(",");
							stringbuilder1.append(KaoqinUtils.formatDate(date2,
									"yyyy-MM-dd"));
							stringbuilder1.append("#1");
							stringbuffer1.append(stringbuilder1.toString());
							long l2 = date2.getTime();
							long l3 = 0x5265c00L + l2;
							date2 = new Date(l3);
						}
					}
				}
				// The end entry is prefixed with a comma and uses the end field's parsed value,
				// not a fixed 1.
				if (splitView.endDayLayout.getVisibility() == View.VISIBLE) {
					StringBuffer stringbuffer2 = splitView.resultBuffer;
					StringBuilder stringbuilder2 = new StringBuilder();
					stringbuilder2.append(",");
					stringbuilder2.append(KaoqinUtils.formatDate(splitView.endDate,
							"yyyy-MM-dd"));
					stringbuilder2.append("#");
					stringbuilder2.append(splitView.formatDoubleValue(double3));
					stringbuffer2.append(stringbuilder2.toString());
				}
			} catch (NumberFormatException numberformatexception) {
				numberformatexception.printStackTrace();
			}
		} else {
			splitView.startDaysArmed = true;
		}
	}
}
