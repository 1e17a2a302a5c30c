/*
 * Handles the server reply to a daily report submission, posted as message 6. On success it
 * returns the created report to the caller with result code 30 and copies each attached picture
 * from the photo directory into the cache. It then passes the upload info to imagePreview, starts
 * UpLoadService, shows a toast chosen by newType, marks the draft deleted, saves it and goes back.
 * On failure it shows the server's message, or a default one, and re-enables the submit button.
 */
package com.wellavan.lightapp.dailyreport;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.squareup.picasso.Picasso;
import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.request.BlogSubmitResponse;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.view.CustomToast;

import java.io.File;
import java.util.ArrayList;

class NewDailyReportSubmitHandler extends Handler {
    final NewDailyReportActivity activity;

    NewDailyReportSubmitHandler(NewDailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 6: {
                BlogSubmitResponse detailRsp = (BlogSubmitResponse) message.obj;

                // The server message replaces the default text only when it is non-empty, and
                // defaultMsg is shown only on failure.
                String defaultMsg = activity.getString(R.string.label_daily_24);
                if (!TextUtils.isEmpty(detailRsp.message)) {
                    defaultMsg = detailRsp.message;
                }

                if ("1".equals(detailRsp.code)) {
                    ReportItem info = detailRsp.blog;
                    // A missing blog skips setResult, but the uploads and draft cleanup below
                    // still run.
                    if (info != null) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("newinfo", info);
                        ArrayList<BlogPicture> blogPictureList = info.pictures;
                        if (blogPictureList != null && blogPictureList.size() > 0) {
                            Picasso picasso = Picasso.with(activity.mContext);
                            String imgRootDirPath = activity.getCacheDir().getAbsolutePath() + File.separator;
                            for (int j = 0; j < blogPictureList.size(); j++) {
                                // The cache file name is the last path segment of pic, encoded:
                                // for "a/b/c.jpg" it is StringUtils.encode("c.jpg") under
                                // getCacheDir().
                                String imageFileName = blogPictureList.get(j).pic.substring(
                                        blogPictureList.get(j).pic
                                                .lastIndexOf("/") + 1);
                                imageFileName = StringUtils
                                        .encode(imageFileName);
                                String imgPath = imgRootDirPath
                                        + imageFileName;
                                File imgFile = new File(imgPath);
                                // Files already in the cache are not overwritten and do not get
                                // localPath set; only freshly copied pictures do.
                                if (!imgFile.exists()) {
                                    // The source is taken from the photo directory under the same
                                    // last segment, unencoded, while the destination uses the
                                    // encoded name.
                                    FileUtil.copyFile(activity.imagePreview.getPhotoDir() + File.separator
                                            + blogPictureList.get(j).pic
                                            .substring(blogPictureList
                                                    .get(j).pic
                                                    .lastIndexOf("/") + 1), imgPath);
                                    blogPictureList.get(j).localPath = imgPath;
                                }
                            }
                        }
                        // The "newinfo" extra holds the ReportItem, including any localPath values
                        // set in the loop above.
                        activity.setResult(30, mIntent);
                    }

                    // Uploads run only when imagePreview has a photo directory; every id comes
                    // from the response's uploadInfo, which has to be non-null on this path.
                    if (activity.imagePreview.getPhotoDir() != null) {
                        UploadParams params = new UploadParams();
                        params.dataId = detailRsp.uploadInfo.dataId;
                        params.fileIds = detailRsp.uploadInfo.fileIds;
                        params.userId = detailRsp.uploadInfo.userId;
                        params.tenantId = detailRsp.uploadInfo.tenantId;
                        params.uploadUrl = detailRsp.uploadInfo.uploadUrl;
                        params.uploadDir = detailRsp.uploadInfo.uploadDir;
                        params.uploadHandler = detailRsp.uploadInfo.uploadHandler;
                        // Fixed form and field ids are sent with every upload from this screen.
                        params.formId = "8155909408871184361";
                        params.fieldId = "5743865903900146783";
                        activity.imagePreview.uploadPhotos(params);
                        Intent intent = new Intent();
                        // The service is started only after uploadPhotos has received the params.
                        intent.setAction("android.intent.action.RUN");
                        intent.setClass(activity, UpLoadService.class);
                        activity.startService(intent);
                    }
                    // Each branch dismisses the progress dialog and shows its own success text:
                    // newType "1", "5" and "6" each have a distinct string, and any other value
                    // gets the general one.
                    if ("1".equals(activity.newType)) {
                        activity.dismissProgressDialog();
                        CustomToast
                                .showToast(
                                        activity,
                                        activity.getString(R.string.label_daily_25));
                    } else if ("5".equals(activity.newType)) {
                        activity.dismissProgressDialog();
                        CustomToast
                                .showToast(
                                        activity,
                                        activity.getString(R.string.label_daily_26));
                    } else if ("6".equals(activity.newType)) {
                        activity.dismissProgressDialog();
                        CustomToast
                                .showToast(
                                        activity,
                                        activity.getString(R.string.label_daily_27));
                    } else {
                        activity.dismissProgressDialog();
                        CustomToast
                                .showToast(
                                        activity,
                                        activity.getString(R.string.label_daily_28));
                    }

                    // draftDeleted is set before saveDraft and back are called, so both run with
                    // the flag already true.
                    activity.draftDeleted = true;//删除草稿
                    activity.saveDraft();
                    activity.back();

                } else {
                    activity.dismissProgressDialog();
                    CustomToast.showToast(activity, defaultMsg);
                    // Re-enabled so the report can be submitted again after a failed reply.
                    activity.topBarRightText.setEnabled(true);
                }

                break;
            }
        }
    }
}
