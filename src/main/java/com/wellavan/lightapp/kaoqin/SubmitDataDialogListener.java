/*
 * Button handler for the retry dialog that KaoQinHandler.handleSubmitResult shows after a failed
 * punch submit. button1 looks up the item at the static clickedIndex, takes that item's chosen
 * value from wqList, and resubmits through submitHelper with the activity's current uuid, rgType
 * and lastLocation; button2 only dismisses.
 */
package com.wellavan.lightapp.kaoqin;

import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceItem;

class SubmitDataDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final KaoQinHandler handler;

    SubmitDataDialogListener(KaoQinHandler kaoQinHandler) {
        handler = kaoQinHandler;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.button1: {
            handler.activity.dialog.dismiss();
            // optionValue stays "" when wqList is null, empty or has no entry for the item; if
            // several entries share the item id, the last one wins.
            String optionValue ="";
            AttendanceItem item = handler.activity.kqData.itemMap.get(NewKaoQinActy.clickedIndex);
            if(handler.activity.wqList != null && handler.activity.wqList.size()>0) {
                for(int i=0; i<handler.activity.wqList.size(); i++) {
                    if(item.id.equals(handler.activity.wqList.get(i).itemId)) {
                        optionValue = handler.activity.wqList.get(i).value;
                    }
                }
            }
            // With scheduleFlag "1", submitSchedule gets the item itself plus kqData; otherwise
            // submit gets the whole kqData and true. Both pass activity.handler.
            if(!TextUtils.isEmpty(handler.activity.kqData.scheduleFlag) && "1".equals(handler.activity.kqData.scheduleFlag)) {
                handler.activity.submitHelper.submitSchedule(handler.activity, null, handler.activity.rgType, handler.activity.lastLocation,
                        handler.activity.handler,handler.activity.uuid,optionValue,handler.activity.kqData.itemMap.get(NewKaoQinActy.clickedIndex),handler.activity.kqData);
            }else {
                handler.activity.submitHelper.submit(handler.activity, null, handler.activity.rgType, handler.activity.kqData, handler.activity.lastLocation, handler.activity.handler,true,handler.activity.uuid,optionValue);
            }
            
            break;
        }
        case R.id.button2: {
            handler.activity.dialog.dismiss();
            break;
        }
        }
    }
}
