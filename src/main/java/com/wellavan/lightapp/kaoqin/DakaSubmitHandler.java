/*
 * Receives result messages for the punch screen and turns them into UI changes on the
 * NewScheduleDakaActy it holds. Message what 39 carries a punch result, 40 a remark result, 42 the
 * schedule load and 44 schedule entries to sync into local storage, while 3 only dismisses the
 * progress dialog. Failures open a ConfirmDialog stored in the activity's popupDialog field. The
 * dialog listeners reach back through this handler's activity field to retry, close or finish.
 * Case 44 is the only handled case that does not touch the progress dialog.
 */
package com.wellavan.lightapp.kaoqin;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.scheduletx.ScheduleTX;
import com.wellavan.base.db.scheduletx.ScheduleTXManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceStatusResponse;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleResponse;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleTxResponse;
import com.wellavan.lightapp.kaoqin.data.response.SimpleStatusResponse;
import com.wellavan.lightapp.kaoqin.entity.AttendanceStatus;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

class DakaSubmitHandler extends Handler {
	
	final NewScheduleDakaActy activity;
	
	DakaSubmitHandler(NewScheduleDakaActy  acty){
		
		activity = acty;
	}

	/**
	 * 打卡提交结果处理
	 * 
	 * @param resultCode
	 *            返回结果编码
	 * @param msg
	 *            提示信息
	 * @param isSuccess
	 *            是否成功处理
	 */
	private boolean showSubmitResult(String resultCode, String msg,
			AttendanceStatus func, boolean isSuccess) {
		// Only a successful response with code 1, 2 or 3 returns true. A failed response, or any
		// other code, falls through to the retry dialog at the end and returns false.
		if (isSuccess) {
			if ("1".equals(resultCode)) {// success
				activity.popFrame.setVisibility(View.GONE);
				CustomToast.showToast(activity.mContext,
						activity.getString(R.string.kaoqin_submit_location_data),
						Toast.LENGTH_SHORT);

				// The layout is refreshed with the returned status, and requestId is replaced only
				// on this path. So a retry after a failure reuses the old id, while the next punch
				// gets a fresh one.
				activity.dakaLayoutView.refreshAfterDaka(func,
						activity.locationInfo,activity.signType, NewScheduleDakaActy.selectedPosition);

				// 重新生成请求id 避免重复提交
				activity.requestId = UUID.randomUUID().toString();
				
				return true;
			} else if ("2".equals(resultCode)) {
				// Code 2 hides popFrame and shows the server message with a single button that
				// only closes the dialog.
				activity.popFrame.setVisibility(View.GONE);
				activity.popupDialog = new ConfirmDialog(
						activity.mContext,
						activity.getString(R.string.res_msg_tip),
						msg,
						ConfirmDialog.SINGLE_BUTTON,
						new DismissDialogListener(this) );
				activity.popupDialog.show();
				
				return true;

			} else if("3".equals(resultCode)){
				// Code 3 shows the server message and leaves the page through finishWithResult
				// once confirmed. Unlike codes 1 and 2, popFrame is not hidden here.
				activity.popupDialog = new ConfirmDialog(activity.mContext,
						activity.getString(R.string.res_msg_tip), msg,
						ConfirmDialog.SINGLE_BUTTON,
						new FinishDialogListener(this));
				
				activity.popupDialog.show();
				return true;
			} 

		}

		// Failure path: a two-button dialog whose continue button resubmits the item at
		// selectedPosition through ConfirmSubmitListener.
		activity.popupDialog = new ConfirmDialog(activity.mContext,
				activity.getString(R.string.res_msg_tip),
				ConfirmDialog.DOUBLE_BUTTON, new ConfirmSubmitListener(
						this));
		activity.popupDialog.setMessage(activity.getString(R.string.kaoqin_save_data_submit_again));
		activity.popupDialog.setPositiveButtonText(activity.getString(R.string.kaoqin_submit_again));
		activity.popupDialog.show();
		return false;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cases that return early (a successful remark, an abnormal schedule status, a load error)
		// skip the super.handleMessage call at the end.
		switch (msg.what) {
			case 3: // 获取服务器时间
				{
					activity.dismissProgressDialog();
		
					break;
				}
			case 39:{ // 打卡提交
				activity.dismissProgressDialog();
				AttendanceStatusResponse stat = (AttendanceStatusResponse) msg.obj;
				showSubmitResult(stat.code, stat.message, stat.getInfo(), stat.isSuccess());
				break;
			}
			case 40:{  //补充说明提交的返回结果
					activity.dismissProgressDialog();
					
					SimpleStatusResponse stat = (SimpleStatusResponse) msg.obj;
					// Success needs both the transport flag and code 1. Otherwise a retry dialog
					// is built whose message carries the server reason when there is one, or a
					// network hint when the message is null or empty.
					if (stat.isSuccess() && "1".equals(stat.code)) {
						CustomToast.showToast( activity.mContext,
								activity.getString(R.string.kaoqin_submit_supplydata_success),
								Toast.LENGTH_SHORT);
						activity.dakaLayoutView
						.refreshAfterRemark(activity.signType, NewScheduleDakaActy.selectedPosition);
						return;
					} else {
						activity.popupDialog = new ConfirmDialog(
								activity.mContext,
								activity.getString(R.string.res_msg_tip),
								ConfirmDialog.DOUBLE_BUTTON,
								new SupplyDataDialogListener(this));
						if(stat.message != null && stat.message.length() > 0){
							activity.popupDialog.setMessage(activity.getString(R.string.kaoqin_submit_supplydata_fail)+"，"+activity.getString(R.string.reason)+":"+stat.message);
						} else {
							activity.popupDialog.setMessage(activity.getString(R.string.kaoqin_submit_supplydata_fail)+"，"+activity.getString(R.string.check_net_setting));
						} 
						activity.popupDialog.setPositiveButtonText(activity.getString(R.string.kaoqin_submit_again));
						
						activity.popupDialog.show();
					}
					break;
				}
					
			case 42: // 排班信息数据加载结果
				{
					try {
	
					activity.dismissProgressDialog();
	
					activity.noNetView.setVisibility(View.GONE);
					activity.dakaLayoutView.setVisibility(View.VISIBLE);
					//重新判断 该页相关属性 并重新设置
					ScheduleResponse scheduleResponse = (ScheduleResponse) msg.obj;
					if (scheduleResponse.isSuccess()) {
	
						try {
							// A locType that is not a number, including null, makes parseInt throw
							// and falls back to 1.
							activity.locType = Integer
									.parseInt(scheduleResponse.locType);
						} catch (NumberFormatException e) {
							activity.locType = 1;
							e.printStackTrace();
						}
						// 异常状态的处理
						if (!(scheduleResponse.code == null || !"0"
								.equalsIgnoreCase(scheduleResponse.code))) {
							// Reached only when code is non-null and equals "0" ignoring case. For
							// example, code "0" lands here, while code "1" or null goes on to
							// bindDakaData. An empty message is replaced by the getdata_fail_2
							// text.
							String failInfo = TextUtils.isEmpty(scheduleResponse.message)?activity.mContext.getString(R.string.getdata_fail_2):scheduleResponse.message;
							activity.noNetView.showStatusText(scheduleResponse.resultCode, failInfo, null);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.dakaLayoutView.setVisibility(View.GONE);
							return;
						}
	
						// The attendance info request is only made after the schedule is bound,
						// and never when the status is abnormal.
						activity.bindDakaData(scheduleResponse);
						// 再查请求
						activity.requestKaoqinInfo();
					} else {
						// 网络异常情况处理
						NoNetView.NetErrorOptClickListener retryBtnclick = new NetRetryListener(this); 
						// A failed load shows the status text with a retry listener that reloads
						// the whole page data, and hides the punch layout until then.
						activity.noNetView.showStatusText(scheduleResponse.resultCode, "", retryBtnclick);
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.dakaLayoutView.setVisibility(View.GONE);
						return;
					}
					}catch (Exception e) {
						// Any exception in this case, such as msg.obj being of another type, is
						// printed, and the message still reaches super.handleMessage.
						e.printStackTrace();
					}
					break;
				}
			case 44: // 同步本地排班数据
				try {
					ScheduleTxResponse scheduleResponse1 = (ScheduleTxResponse) msg.obj;
					// Only code "1" syncs. Any other code leaves the local schedule table as it
					// is.
					if ("1".equals(scheduleResponse1.code)) {
						// DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday. Turned into a
						// string, it selects the locally stored entries for today's weekday.
						String date = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)+"";
						List<ScheduleTX> upScheduleTXs = ScheduleTXManager.getInstance(activity.mContext)
								.queryByDateWeek(date);
						
						if (upScheduleTXs != null && upScheduleTXs.size() > 0) {
							for (int i = 0; i < upScheduleTXs.size(); i++) {
								ScheduleTX mScheduleTX = upScheduleTXs.get(i);
								String dakadate = mScheduleTX.getDakaTime();
								// Each entry's punch time is cut to yyyy-MM-dd and compared with
								// today. Entries from another day are deleted, so only entries
								// punched today remain for this weekday.
								Date mDate = KaoqinUtils.parseDate(dakadate, "yyyy-MM-dd HH:mm:ss");
								dakadate = KaoqinUtils.formatDate(mDate, "yyyy-MM-dd");
								String date1 = KaoqinUtils.formatDate(new Date(), "yyyy-MM-dd");
								if (!date1.equals(dakadate)) {
									ScheduleTXManager.getInstance(activity.mContext)
									.deleteByTxTimeId(mScheduleTX.getTxTimeId());
								}
							}
						}
						List<ScheduleTX> infoList = scheduleResponse1.entries;
						
						if (infoList != null && infoList.size() > 0) {
							for (int i = 0; i < infoList.size(); i++) {
								// For each server entry, an id already stored is saved again from
								// its stored copy, and only an unknown id is saved from the
								// server's copy.
								ScheduleTX mScheduleTX = ScheduleTXManager.getInstance(activity.mContext)
									.queryByTxTimeId(infoList.get(i).getTxTimeId());
								if (mScheduleTX != null) {
									ScheduleTXManager.getInstance(activity.mContext).saveScheduleTX(mScheduleTX);
								} else {
									ScheduleTXManager.getInstance(activity.mContext).saveScheduleTX(infoList.get(i));
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
		}
		super.handleMessage(msg);
	}
}
