/*
 * Reacts to a change in the selection view by writing a required delivery date into the activity's
 * date view. When the first selected item's name is "true", the date is one day from now. Any
 * other name gives two days from now. The date is formatted as yyyyMMddHHmmss.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.syorder.view.SyBaseSelectViewNew;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 要求交货日期回调
 *
 */
class DeliveryDateCallback implements SyBaseSelectViewNew.OnChangeListener {
	final SyOrderInfoActivity activity;
	DeliveryDateCallback(SyOrderInfoActivity activity){
		this.activity = activity;
	}
    @Override
    public void onChanged(List<SelectableOption> selects) {//逻辑：选择"是"显示明天，选择"否"显示后天
        // An empty selection leaves the date view unchanged.
        if (selects.size() > 0) {
            SelectableItem v = (SelectableItem) selects.get(0);
            if ("true".equals(v.name)) {//明天
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                // Adding to DAY_OF_YEAR rolls over month and year ends, so Dec 31 plus 1 gives Jan
                // 1 of the next year; the current time of day is kept.
                cal.add(Calendar.DAY_OF_YEAR, 1);
                activity.requireDateView.setValue(new SimpleDateFormat("yyyyMMddHHmmss").format(cal.getTime()), "yyyyMMddHHmmss");
            } else {                            //后天
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                cal.add(Calendar.DAY_OF_YEAR, 2);
                activity.requireDateView.setValue(new SimpleDateFormat("yyyyMMddHHmmss").format(cal.getTime()), "yyyyMMddHHmmss");
            }
        }
    }
}
