/*
 * Checks, once a start date is picked on the CheckActy screen, that it is not after the end date;
 * if it is, a toast says the start time cannot be later than the end time and only the start date
 * is cleared.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.wellavan.lightapp.view.DateClickListener;
import com.wellavan.lightapp.view.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class CheckActyStartDateListener implements DateClickListener {
    final NewKaoQinApplyFragmentCheckActy acty;

    CheckActyStartDateListener(final NewKaoQinApplyFragmentCheckActy acty) {
        this.acty = acty;
    }

    @Override
    public void onClick(final View view) {
        try {
            // The dates are compared by day only, after a yyyy-MM-dd round trip. Equal days pass,
            // and a ParseException is printed with both dates left unchanged.
            if (this.acty.startDateView.getDate() != null && this.acty.endDateView.getDate() != null && new SimpleDateFormat("yyyy-MM-dd").parse(this.acty.startDateView.formatDate("yyyy-MM-dd")).after(new SimpleDateFormat("yyyy-MM-dd").parse(this.acty.endDateView.formatDate("yyyy-MM-dd")))) {
                ToastUtil.showToast(this.acty, "开始时间不能大于结束时间!", 1);
                this.acty.startDateView.setDate(null);
            }
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
    }
}
