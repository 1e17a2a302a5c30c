/*
 * Opens DMAddEmpActivity in modify mode for the employee stored in the clicked view's tag, passing
 * isModify=true and the employee as the "emp" extra, then sets a slide-in transition. The cast to
 * Activity needs the adapter's context to be an Activity.
 */
package com.wellavan.lightapp.deptmanager.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.deptmanager.DMAddEmpActivity;
import com.wellavan.lightapp.deptmanager.model.DMEmployee;

class EditEmpClickListener implements View.OnClickListener {
    final DeptEmpListAdapter adapter;

    EditEmpClickListener(DeptEmpListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // DeptEmpListAdapter sets this tag just before it attaches the listener.
        DMEmployee emp = (DMEmployee) v.getTag();
        Intent intent = new Intent(this.adapter.getContext(), DMAddEmpActivity.class);
        intent.putExtra("isModify", true);
        intent.putExtra("emp", emp);
        this.adapter.getContext().startActivity(intent);
        ((Activity) this.adapter.getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
