/*
 * Handles the four options of the action sheet that ApplyStateClickListener opens. Each button
 * starts NewKaoQinBusinesstripMapActy for a result with request code 340, passing an "op_type"
 * from "4" for button one to "7" for button four, the applyId as "id", and a freshly generated
 * random UUID string as "token_post", then plays a slide transition and dismisses the sheet. The
 * owner adapter's context is cast to NewKaoQinApplyFragmentMeActy, so the result comes back to
 * that activity with request code 340.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyFragmentMeActy;
import com.wellavan.lightapp.kaoqin.NewKaoQinBusinesstripMapActy;
import com.wellavan.lightapp.view.FourButtonActionSheet;

import java.util.UUID;

class OptionMenuListener implements FourButtonActionSheet.ActionSheetListener {
    /**
     * Source of applyId and of the owner adapter's context, read at tap time.
     */
    final ApplyStateClickListener clickListener;
    /**
     * Kept so every option handler can dismiss the sheet after starting the activity.
     */
    final FourButtonActionSheet sheet;

    OptionMenuListener(ApplyStateClickListener clickListener, FourButtonActionSheet sheet) {
        this.clickListener = clickListener;
        this.sheet = sheet;
    }

    @Override
    public void onButton1Click() {
        // The transition call follows startActivityForResult because overridePendingTransition
        // applies to the activity start just requested.
        Intent reportIntent = new Intent(
                clickListener.owner.context,
                NewKaoQinBusinesstripMapActy.class);
        // Button one is enabled by ApplyStateClickListener only for tripState "99".
        reportIntent.putExtra("op_type", "4");
        reportIntent.putExtra("id", clickListener.applyId);
        // A new random UUID is made on each tap, so two taps send two different tokens.
        reportIntent.putExtra("token_post", UUID.randomUUID().toString());
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).startActivityForResult(reportIntent, 340);
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).overridePendingTransition(
                R.anim.slide_right_in, R.anim.slide_left_out);
        sheet.dismiss();
    }

    @Override
    public void onButton2Click() {
        Intent reportIntent = new Intent(
                clickListener.owner.context,
                NewKaoQinBusinesstripMapActy.class);
        // Buttons two to four are enabled by ApplyStateClickListener for tripState "0", "2" and
        // "3".
        reportIntent.putExtra("op_type", "5");
        reportIntent.putExtra("id", clickListener.applyId);
        reportIntent.putExtra("token_post", UUID.randomUUID().toString());
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).startActivityForResult(reportIntent, 340);
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).overridePendingTransition(
                R.anim.slide_right_in, R.anim.slide_left_out);
        sheet.dismiss();
    }

    @Override
    public void onButton3Click() {
        Intent reportIntent = new Intent(
                clickListener.owner.context,
                NewKaoQinBusinesstripMapActy.class);
        // Same launch as the other buttons, differing only in op_type "6".
        reportIntent.putExtra("op_type", "6");
        reportIntent.putExtra("id", clickListener.applyId);
        reportIntent.putExtra("token_post", UUID.randomUUID().toString());
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).startActivityForResult(reportIntent, 340);
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).overridePendingTransition(
                R.anim.slide_right_in, R.anim.slide_left_out);
        sheet.dismiss();
    }

    @Override
    public void onButton4Click() {
        Intent reportIntent = new Intent(
                clickListener.owner.context,
                NewKaoQinBusinesstripMapActy.class);
        // Same launch as the other buttons, differing only in op_type "7".
        reportIntent.putExtra("op_type", "7");
        reportIntent.putExtra("id", clickListener.applyId);
        reportIntent.putExtra("token_post", UUID.randomUUID().toString());
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).startActivityForResult(reportIntent, 340);
        ((NewKaoQinApplyFragmentMeActy)clickListener.owner.context).overridePendingTransition(
                R.anim.slide_right_in, R.anim.slide_left_out);
        sheet.dismiss();
    }
}
