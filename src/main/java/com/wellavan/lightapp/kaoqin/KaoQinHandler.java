/*
 * Handles attendance network replies on the Looper it was created on: msg.what picks a branch and
 * msg.obj is cast to that request's response type. Branches write straight into NewKaoQinActy's
 * fields and views, including the progress dialog, noNetView, dakaLayoutView, popFrame, the shared
 * dialog field and uuid. Punch replies (what 10 and 39) both go through handleSubmitResult,
 * supplementary-explanation replies (13 and 40) differ only in which resubmit listener their retry
 * dialog gets, what 8 loads the attendance config and what 1 syncs reminders into the local
 * database. Dialog listeners created here keep this handler and reach the activity through it.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.attendance.AttendanceDbManager;
import com.wellavan.base.db.attendance.KaoqinItem;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kaoqin.request.AttendanceConfigResponse;
import com.wellavan.lightapp.kaoqin.request.RecordStatusResponse;
import com.wellavan.lightapp.kaoqin.request.ReminderListResponse;
import com.wellavan.lightapp.kaoqin.request.ResultResponse;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceStatusResponse;
import com.wellavan.lightapp.kaoqin.data.response.SimpleStatusResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CustomToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class KaoQinHandler extends Handler {
    final NewKaoQinActy activity;

    /**
     * The no-argument Handler constructor binds to the current thread's Looper, so this must be
     * constructed on a thread that has one; messages are then handled on that thread.
     */
    KaoQinHandler(NewKaoQinActy a) {
        super();
        activity = a;
    }

    /**
     * Returns false only on the fallback path; each recognised code returns the handled flag,
     * which is always true. With success true, code "1" hides popFrame, shows a toast, rebinds the
     * punch layout with the returned status and last location, then draws a new uuid; code "2"
     * hides popFrame and shows the server message in a one-button dialog; code "3" shows the
     * message in a one-button dialog whose button finishes the activity. Success false or any
     * other code ends in the two-button retry dialog.
     */
    private boolean handleSubmitResult(String code, String message, AttendanceStatus status, boolean success) {
        boolean handled = true;
        if(success) {
            if("1".equals(code)) {
                activity.popFrame.setVisibility(View.GONE);
                CustomToast.showToast(this.activity, this.activity.getString(R.string.kaoqin_submit_location_data), 0);
                // With scheduleFlag "1" the layout is bound for the item at the static
                // clickedIndex; otherwise the overload without an index is used.
                if(!TextUtils.isEmpty(activity.kqData.scheduleFlag) && "1".equals(activity.kqData.scheduleFlag)) {
                    this.activity.dakaLayoutView.bindData(status, activity.lastLocation, this.activity.rgType, NewKaoQinActy.clickedIndex);
                }else {
                    this.activity.dakaLayoutView.bindData(status, activity.lastLocation, activity.rgType);
                }
                // A new uuid is drawn only here, after an accepted submit; the retry path keeps
                // the old one, so SubmitDataDialogListener resends with the same id.
                this.activity.uuid = UUID.randomUUID().toString();
                return handled;
            }

            if("2".equals(code)) {
                activity.popFrame.setVisibility(View.GONE);
                ConfirmDialog closeDialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.res_msg_tip), message, ConfirmDialog.BUTTON_TYPE_ONE, new ReceiptCloseDialogListener(this));
                // The dialog goes into activity.dialog because its listener dismisses through that
                // field instead of keeping its own reference.
                this.activity.dialog = closeDialog;
                activity.dialog.show();
                return handled;
            }

            // Unlike code "2", popFrame is left as it is before the finishing dialog shows.
            if("3".equals(code)) {
                ConfirmDialog finishDialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.res_msg_tip), message, ConfirmDialog.BUTTON_TYPE_ONE, new ReceiptFinishDialogListener(this));
                this.activity.dialog = finishDialog;
                activity.dialog.show();
                return handled;
            }
        }

        // The retry dialog's button1 resubmits through SubmitDataDialogListener using the
        // activity's current rgType, lastLocation and uuid.
        ConfirmDialog resubmitDialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.res_msg_tip), ConfirmDialog.BUTTON_TYPE_TWO, new SubmitDataDialogListener(this));
        this.activity.dialog = resubmitDialog;
        this.activity.dialog.setMessage(this.activity.getString(R.string.kaoqin_save_data_submit_again));
        this.activity.dialog.setConfirmText(this.activity.getString(R.string.kaoqin_submit_again));
        activity.dialog.show();
        return false;
    }
    
    @Override
    public void handleMessage(Message msg) {
            // Each case casts msg.obj without checking; a wrong type throws ClassCastException,
            // which only cases 1 and 8 catch.
            switch(msg.what) {
                case 1:
                {
                    try {
                    ReminderListResponse reminderResponse = (ReminderListResponse)msg.obj;
                    // Only a code "1" reply is applied: reminders stored for today's weekday that
                    // are not dated today are purged first, then the server's reminders are saved.
                    if("1".equals(reminderResponse.code)) {
                        //清除过期提醒
                        String period = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + "";
                        // period is DAY_OF_WEEK as text, 1 for Sunday to 7 for Saturday, so a
                        // Wednesday queries "4".
                        List<KaoqinItem> quers = AttendanceDbManager.getInstance(((NewKaoQinActy)activity).mContext).queryByDateWeek(period);
                        if(quers != null && quers.size() >0) {
                            for(int i=0 ;i<quers.size(); i++) {
                                KaoqinItem temp = quers.get(i);
                                Date txDate = KaoqinUtils.parseDate(temp.getTxTime(), "yyyy-MM-dd HH:mm:ss");
                                String dateFix = KaoqinUtils.formatDate(txDate, "yyyy-MM-dd");
                                Date nowDate = new Date();
                                String now = KaoqinUtils.formatDate(nowDate, "yyyy-MM-dd");
                                // Only the yyyy-MM-dd part is compared, so an entry on today's
                                // date stays whatever its time, while one from the same weekday of
                                // an earlier week is deleted by its txTime.
                                if(!now.equals(dateFix)) {
                                    //删除
                                    AttendanceDbManager.getInstance(((NewKaoQinActy)activity).mContext).deleteByDateWeek(temp.getTxTime());
                                }
                            }
                        }
                        //存取新的提醒
                        List<KaoqinItem> list = reminderResponse.reminders;
                        if(list != null && list.size() >0) {
                            for(int i=0; i< list.size();i++) {
                               // Rows are matched by txTime; when one exists, saveOrUpdate gets
                               // the stored row, otherwise the server item is inserted.
                               KaoqinItem item = AttendanceDbManager.getInstance(((NewKaoQinActy)activity).mContext).queryByTxTime(list.get(i).getTxTime());
                               if(item != null) {
                                   //更新数据库
                                   AttendanceDbManager.getInstance(((NewKaoQinActy)activity).mContext).saveOrUpdate(item);
                               }else {
                                   //新增
                                   AttendanceDbManager.getInstance(((NewKaoQinActy)activity).mContext).saveOrUpdate(list.get(i));
                               }
                            }
                            
                        }
                    }
                    } catch(Exception e) {
                        // Any failure ends the sync partway; deletions and saves already made are
                        // kept.
                        e.printStackTrace();
                    }
                    break;
                }
                case 3:{
                        // Dismisses the progress dialog only; msg.obj is not read.
                        activity.dismissProgressDialog();
                    }
                    break;
                case 8: {
                    try{
                    // The punch layout is shown before the reply is examined; the failure and code
                    // "0" paths below swap back to noNetView.
                    activity.dismissProgressDialog();
                    activity.noNetView.setVisibility(View.GONE);
                    activity.dakaLayoutView.setVisibility(View.VISIBLE);
                    AttendanceConfigResponse res = (AttendanceConfigResponse)msg.obj;
                    if(res.isSuccess()) {
                        try {
                            // A non-numeric or null locType falls back to 1, since parseInt throws
                            // NumberFormatException for both.
                            activity.locType = Integer.parseInt(res.locType);
                        } catch(NumberFormatException e) {
                            activity.locType = 1;
                            e.printStackTrace();
                        }
                        // Code "0" shows the server message, or a generic failure text when it is
                        // empty, with a null listener instead of the retry listener used for
                        // failed replies; a null code skips this branch.
                        if(res.code != null && "0".equalsIgnoreCase(res.code)) {
                            String message = TextUtils.isEmpty(res.message) ?
                                    activity.mContext.getString(R.string.getdata_fail_2) :
                                        res.message;
                            activity.noNetView.showStatusText(res.resultCode, message, null);
    
                            activity.noNetView.setVisibility(View.VISIBLE);
                            activity.dakaLayoutView.setVisibility(View.GONE);
                            
                            return;
                        }
    
                        // Reached only when the reply succeeded and its code is not "0", after
                        // locType has been set from it.
                        activity.onDataLoaded(res);
                        activity.requestKaoqinInfo();
                    } else {
                        // Failed reply: the status text is empty and the retry listener calls
                        // activity.requestMenuData.
                        activity.noNetView.showStatusText(res.resultCode, "", new RetryClickListener(this));
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.dakaLayoutView.setVisibility(View.GONE);
                        return;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                    break;
		        }
                case 10: {
                    RecordStatusResponse recordResponse = (RecordStatusResponse)msg.obj;
                    // No progress dialog is dismissed for punch replies, unlike cases 3, 8, 13 and
                    // 40.
                    this.handleSubmitResult(recordResponse.code, recordResponse.message, recordResponse.getStatus(), recordResponse.isSuccess());
                    break;
                }
                case 13: {
                    activity.dismissProgressDialog();
                    ResultResponse resultResponse = (ResultResponse)msg.obj;
                    // Failure is isSuccess false or any code other than "1". With a message the
                    // dialog reads fail text + "，" + reason label + ":" + message; with a null or
                    // empty message it ends with the network-check hint instead.
                    if(!resultResponse.isSuccess() || !"1".equals(resultResponse.code)) {
                        activity.dialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.res_msg_tip), ConfirmDialog.BUTTON_TYPE_TWO, new SaveDialogListener(this));
                        if(resultResponse.message != null && resultResponse.message.length() > 0) {
                            this.activity.dialog.setMessage(this.activity.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + this.activity.getString(R.string.reason) + ":" + resultResponse.message);
                        } else {
                            this.activity.dialog.setMessage(this.activity.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + this.activity.getString(R.string.check_net_setting));
                        }
    
                        this.activity.dialog.setConfirmText(this.activity.getString(R.string.kaoqin_submit_again));
                        activity.dialog.show();
                    } else {
                        CustomToast.showToast(this.activity, this.activity.getString(R.string.kaoqin_submit_supplydata_success), 0);
                        // Success rebinds the layout for the item at clickedIndex without a status
                        // object; return skips the break and the super call.
                        activity.dakaLayoutView.bindData(activity.rgType, NewKaoQinActy.clickedIndex);
                        return;
                    }
                    break;
                }
                case 39: {
                    AttendanceStatusResponse statusResponse = (AttendanceStatusResponse)msg.obj;
                    // Same handling as case 10, but the status comes from getInfo.
                    this.handleSubmitResult(statusResponse.code, statusResponse.message, statusResponse.getInfo(), statusResponse.isSuccess());
                    break;
                }
                case 40: {
                    activity.dismissProgressDialog();
                    SimpleStatusResponse simpleResponse = (SimpleStatusResponse)msg.obj;
                    // Same as case 13, but the retry button goes through submitScheduleExplain, the
                    // scheduled path.
                    if(!simpleResponse.isSuccess() || !"1".equals(simpleResponse.code)) {
                        activity.dialog = new ConfirmDialog(this.activity, this.activity.getString(R.string.res_msg_tip), ConfirmDialog.BUTTON_TYPE_TWO, new SaveRetryDialogListener(this));
                        if(simpleResponse.message != null && simpleResponse.message.length() > 0) {
                            this.activity.dialog.setMessage(this.activity.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + this.activity.getString(R.string.reason) + ":" + simpleResponse.message);
                        } else {
                            this.activity.dialog.setMessage(this.activity.getString(R.string.kaoqin_submit_supplydata_fail) + "，" + this.activity.getString(R.string.check_net_setting));
                        }
    
                        this.activity.dialog.setConfirmText(this.activity.getString(R.string.kaoqin_submit_again));
                        activity.dialog.show();
                    } else {
                        CustomToast.showToast(this.activity, this.activity.getString(R.string.kaoqin_submit_supplydata_success), 0);
                        activity.dakaLayoutView.bindData(activity.rgType, NewKaoQinActy.clickedIndex);
                        return;
                    }
                    break;
                }
                default:
                    break;
            }

        
        // Handler.handleMessage is empty by default, so the early returns that skip this call
        // change nothing.
        super.handleMessage(msg);
    }
}
