/*
 * Handles the two confirm buttons of the summary screen's error dialog. Each one closes the
 * dialog, saves the submission locally, tells the process-select screen about the summary and
 * leaves the screen. The second button also sets a result that asks the caller to jump to the send
 * queue.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认框的监听
 *
 */
class SeniorVisitSummaryConfirmListener implements ConfirmDialog.ConfirmDialogListener{
    
    final SeniorVisitSummaryActivity activity;
    
    SeniorVisitSummaryConfirmListener(SeniorVisitSummaryActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            // button1 and button2 share this path and differ only in the jump_sendqueue result set
            // below.
            case R.id.button2:
            case R.id.button1:
                activity.errorDialog.dismiss();
                activity.saveLocalSubmit(); 
                
                // 发出通知给流程选择页面
                HashMap<String,Object> notifyObSend = new HashMap<String, Object>();
                // These are the same four keys the submit handler posts after a server save, so
                // SeniorVisitProcessSelectActivity gets one payload shape from both the online
                // path and the local-save path.
                notifyObSend.put("type", ModuleType.Module.SUMMARY);
                notifyObSend.put("summary",activity.contentView.getText().toString());
                notifyObSend.put("imgs",activity.imagePreview.getImages());
                notifyObSend.put("pic_path",activity.summaryImgs);
                List<Class<?>> classListForSend = new ArrayList<Class<?>>();
                classListForSend.add(SeniorVisitProcessSelectActivity.class);
                EventCenter.getInstance().postEvent("reinit_activity", notifyObSend, classListForSend);
                
                // Only button2 sets this result, and it is set before back() runs.
                if(v.getId()==R.id.button2){
                    //回到发送队列页面
                    activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("jump_sendqueue", true));
                }
                activity.back();
                break;
        }
    }
    
}
