/*
 * Handles two message codes for the personal info activity. Code 2002 shows a progress dialog and
 * calls uploadHeadPic. Code 7 carries the UpdateFaceResponse that follows. When the reply is
 * usable and its code is "1", the picture path is saved and shown, a FRESH_DATA_ICON broadcast is
 * sent, and the cached employee record gets a changed picture version. In every other case the
 * local file at picPath is deleted and a toast reports the failure.
 */
package com.wellavan.base.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.request.UpdateFaceResponse;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.view.CustomToast;

class CusloginPersonInfoHandler extends Handler {
   final CusloginPersonInfoActy activity;
   CusloginPersonInfoHandler(CusloginPersonInfoActy acty) {
      activity = acty;
   }

   @Override
   public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 7:
         // 修改头像完成
      {
         // The progress dialog opened for code 2002 is closed first, whatever the outcome.
         activity.dismissProgressDialog();
         UpdateFaceResponse responseData = (UpdateFaceResponse) msg.obj;
         if (responseData.isSuccess()) {
            if ("1".equals(responseData.code)) {
               AppHelper.saveString(activity, "cuslogin_mydata_data_pic", activity.picPath);
               StringUtils.displayImage(activity, activity.headImageView, activity.picPath);
               try {
                  Intent intent = new Intent("FRESH_DATA_ICON");
                  activity.sendBroadcast(intent);
               } catch (Exception e) {
               }

               EmployeeInfo item = OfflineDataStore.getInstance(activity.mContext).getEmployeeItem(LoginConfig.getInstance().getPersonUserId(activity.mContext));
               if (item != null && !StringUtils.isEmpty(item.code)) {
                  // Appending makes the version string differ from its previous value. For
                  // example, "3" becomes "31".
                  item.picVersion = item.picVersion + "1"; // 更新本地头像版本号
                  OfflineDataStore.getInstance(activity.mContext).saveEmployee(item);
               }

               CustomToast.showToast(activity, activity.getString(R.string.head_img_modify_success));
            } else {// 数据错误
               FileUtil.deletePath(activity.picPath);
               String msg2 = responseData.message;
               // A null or empty server message falls back to the generic failure string.
               if ((msg2 == null) || (msg2.length() == 0)) {
                  msg2 = activity.getString(R.string.head_img_set_failure);
               }
               CustomToast.showToast(activity, msg2);
            }
         } else {// 应答包数据错误
            FileUtil.deletePath(activity.picPath);
            // 请检查网络
            int errCode = responseData.errorCode;
            CustomToast.showNetErrorToast(activity, errCode);
         }
      }
         break;
      case 2002: {
         // An empty title is passed. The dialog stays up until code 7 arrives.
         activity.showProgressDialog("");
         activity.uploadHeadPic();
      }
         break;
      default:
         break;
      }
   }
}
