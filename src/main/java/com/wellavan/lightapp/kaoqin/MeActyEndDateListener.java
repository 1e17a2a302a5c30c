/*
 * Checks, once an end date is picked on the MeActy screen, that the start date is not after it; if
 * it is, a toast says the end time cannot be earlier than the start time and only the end date is
 * cleared.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.wellavan.lightapp.view.DateClickListener;
import com.wellavan.lightapp.view.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

class MeActyEndDateListener implements DateClickListener {
    final NewKaoQinApplyFragmentMeActy acty;

    MeActyEndDateListener(final NewKaoQinApplyFragmentMeActy acty) {
        this.acty = acty;
    }

    @Override
    public void onClick(final View view) {
        try {
            // The null checks stop formatDate running on an empty field. Formatting and reparsing
            // as yyyy-MM-dd keeps only the day, and after() is strict, so the same day passes.
            if (this.acty.startDateView.getDate() != null && this.acty.endDateView.getDate() != null && new SimpleDateFormat("yyyy-MM-dd").parse(this.acty.startDateView.formatDate("yyyy-MM-dd")).after(new SimpleDateFormat("yyyy-MM-dd").parse(this.acty.endDateView.formatDate("yyyy-MM-dd")))) {
                ToastUtil.showToast(this.acty, "结束时间不能小于开始时间!", 1);
                this.acty.endDateView.setDate(null);
            }
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
    }
}
