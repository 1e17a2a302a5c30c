/*
 * Receives results on a Handler and applies them to CustomFormActivity, choosing the work by
 * message.what. Message 123 writes one computed formula result into a number field and
 * re-evaluates the fields after it; 710 renders or stores the loaded form; 712 ends a submit by
 * queuing uploads, clearing the cache and closing the form, or by showing an error; 714 stores
 * formulaResult and fills cached values. Every branch except 123 dismisses the progress dialog
 * first, and exceptions in 710, 712 and 714 are swallowed, leaving any changes made before the
 * failure in place.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadH5FileService;
import com.welmerex.upload.UpLoadService;
import com.welmerex.upload.submit.UploadTaskSubmitter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.customer.FormFieldUtils;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.NumberTextView_vertical;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.visit.api.ApproveResponse;
import com.wellavan.lightapp.visit.api.UploadConfigResponse;
import com.wellavan.lightapp.visit.api.VisitSyncResponse;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

class CustomFormHandler extends Handler {
    final CustomFormActivity activity;

    CustomFormHandler(CustomFormActivity customformactivity) {
        super();
        activity = customformactivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 123:
            try {
                // The bundle carries the field's position in fxViews and the raw result; a view at
                // that position that is not a NumberTextView_vertical throws and is only logged.
                int index = message.getData().getInt("index");
                String s = message.getData().getString("result");
                NumberTextView_vertical numbertextview_vertical = (NumberTextView_vertical) activity.fxViews.get(index);
                // Rounding applies only when a point length is set (0 or more) and the result has
                // a decimal point: "3.14159" with point length 2 becomes "3.14", and "2.5" with
                // point length 0 becomes "3" under HALF_UP; other results are stored unchanged.
                if (numbertextview_vertical.getPointLength() >= 0 && !TextUtils.isEmpty(s) && s.contains(".")) {
                    double d = StringUtils.parseDouble(s, 0.0D);
                    // A root-locale instance without grouping keeps the result plain, so
                    // "1234.5" with point length 1 stays "1234.5".
                    java.text.NumberFormat numberformat = DecimalFormat.getInstance(java.util.Locale.ROOT);
                    numberformat.setGroupingUsed(false);
                    numberformat.setRoundingMode(RoundingMode.HALF_UP);
                    numberformat.setMaximumFractionDigits(numbertextview_vertical.getPointLength());
                    s = numberformat.format(d);
                }
                numbertextview_vertical.setValue(s);
                // Starting at index + 1 re-evaluates only the fields after the changed one.
                FormFieldUtils.evaluateFormulas(activity.formulaWebView, index + 1, activity.fxViews, activity.cmViews);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            break;

        case 710:
            try {
                activity.dismissProgressDialog();
                VisitSyncResponse visitsyncresponse = (VisitSyncResponse) message.obj;
                // The server message, when non-empty, replaces the default failure text.
                String failureText = activity.getString(R.string.rquire_data_failure);
                if (visitsyncresponse.message != null && visitsyncresponse.message.length() > 0) {
                    failureText = visitsyncresponse.message;
                }
                if (visitsyncresponse.isSuccess()) {
                    if (visitsyncresponse.code != null && "1".equals(visitsyncresponse.code)) {
                        // With an editable form and both functionOnce and executed set, the visits
                        // are only stored and checkCacheAndLoad decides how to load them;
                        // otherwise the form is rendered at once, editable only when editable is
                        // "1".
                        if ("1".equals(visitsyncresponse.editable) && activity.functionOnce && activity.executed) {
                            activity.formGroups = visitsyncresponse.visits;
                            activity.checkCacheAndLoad();
                        } else {
                            activity.renderForm(visitsyncresponse.visits, "1".equals(visitsyncresponse.editable));
                            activity.submitLayout.setVisibility(View.VISIBLE);
                            if (activity.isPromotion) {
                                // The top line is shown only for promotion forms.
                                activity.topLine.setVisibility(View.VISIBLE);
                            } else {
                                activity.topLine.setVisibility(View.GONE);
                            }
                            activity.noNetView.setVisibility(View.GONE);
                        }
                    } else {
                        // A successful call with a code other than "1" shows the empty state with
                        // the failure text; the no_data fallback is used only when that text is
                        // empty.
                        activity.submitLayout.setVisibility(View.GONE);
                        activity.topLine.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showEmpty();
                        activity.noNetView.messageView.setText(android.text.TextUtils.isEmpty(failureText) ? activity.getString(R.string.no_data) : failureText);
                    }
                } else {
                    activity.submitLayout.setVisibility(View.GONE);
                    activity.topLine.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    // A failed call shows the error page for its error code and hides the submit
                    // bar.
                    activity.noNetView.showError(visitsyncresponse.errorCode);
                }
            } catch (Exception exception1) {
            }
            break;

        case 712:
            try {
                activity.dismissProgressDialog();
                UploadConfigResponse uploadconfigresponse = (UploadConfigResponse) message.obj;
                if (uploadconfigresponse.isSuccess()) {
                    if (uploadconfigresponse.code != null && "1".equals(uploadconfigresponse.code)) {
                        // The draft is saved before uploads start and before the form is finished.
                        if (activity.functionOnce) {
                            activity.saveDraftCache();
                        }
                        if (activity.imagePreviews.size() > 0) {
                            // One UploadParams object is built and shared by every image preview.
                            UploadParams uploadparams = new UploadParams();
                            String s2 = LoginConfig.getInstance().getPersonTenantId(activity);
                            uploadparams.uploadUrl = uploadconfigresponse.uploadUrl;
                            uploadparams.tenantId = s2;
                            uploadparams.uploadDir = activity.uploadDir;
                            uploadparams.prefix = "";
                            uploadparams.customerId = activity.customerId;
                            // Which ids are set depends on the form kind: promotion sets only
                            // formId, asset inspection and terminal forms set only subFormId, and
                            // any other form sets formId plus subFormId from menuId, or a fixed id
                            // when menuId is empty.
                            if (activity.isPromotion) {
                                uploadparams.formId = "8814648989660336328";
                            } else if (activity.isAssetInspect) {
                                uploadparams.subFormId = "4863217140185739617";
                            } else if (activity.isTerminal) {
                                uploadparams.subFormId = "8922870299885505001";
                            } else {
                                uploadparams.formId = "7452503564606001852";
                                if (!TextUtils.isEmpty(activity.menuId)) {
                                    uploadparams.subFormId = activity.menuId;
                                } else {
                                    uploadparams.subFormId = "6236314140056018231";
                                }
                            }
                            for (int j = 0; j < activity.imagePreviews.size(); j++) {
                                ImagePreview_Vertical imagepreview_vertical = (ImagePreview_Vertical) activity.imagePreviews.get(j);
                                imagepreview_vertical.submitUpload(uploadparams);
                            }

                            // The upload service is started once, after every preview has
                            // submitted its task.
                            Intent intent = new Intent("android.intent.action.RUN");
                            intent.setClass(activity, UpLoadService.class);
                            activity.startService(intent);
                        }
                        // Attachment files go through a separate queue and service, started only
                        // when there is at least one attachment view.
                        if (activity.attachUploads.size() > 0) {
                            for (int j = 0; j < activity.attachUploads.size(); j++) {
                                UploadTaskSubmitter.enqueueFiles(activity.mContext, ((AttachUploadView_vertical) activity.attachUploads.get(j)).getFiles(), ((AttachUploadView_vertical) activity.attachUploads.get(j)).getAliases(), activity.uploadPrefix);
                            }

                            Intent intent1 = new Intent("android.intent.action.RUN");
                            intent1.setClass(activity, UpLoadH5FileService.class);
                            activity.startService(intent1);
                        }
                        CustomToast.showToast(activity, activity.getString(R.string.submit_success), 0);
                        // Calendar field 6 is DAY_OF_YEAR, so today's day number, for example 45,
                        // is passed with the cache id.
                        SeniorVisitCacheManager.getInstance(activity).deleteByCacheIdOrDateNotEq(activity.cacheId, String.valueOf(Calendar.getInstance().get(6)));
                        // The module event is posted only for plain custom forms, not for
                        // promotion, asset inspection or terminal forms.
                        if (!activity.isPromotion && !activity.isAssetInspect && !activity.isTerminal) {
                            EventCenter eventcenter = EventCenter.getInstance();
                            ModuleType.Module module = ModuleType.Module.CUSTOMFORM;
                            eventcenter.postModule(module, activity.funcId);
                        }
                        activity.finishWithResult();
                        activity.exitForm(true);
                    } else if ("2".equals(uploadconfigresponse.code)) {
                        activity.showErrorDialog(uploadconfigresponse.message);
                    } else if (activity.hasSpecialFlag) {
                        activity.showHavePkDialog();
                    } else {
                        if (activity.functionOnce) {
                            activity.saveDraftCache();
                        }
                        activity.finishWithResult();
                        activity.showSubmitErrorDialog();
                    }
                } else if (activity.hasSpecialFlag) {
                    activity.showHavePkDialog();
                } else {
                    if (activity.functionOnce) {
                        activity.saveDraftCache();
                    }
                    activity.finishWithResult();
                    activity.showSubmitErrorDialog();
                }
            } catch (Exception exception2) {
            }
            break;

        case 714:
            try {
                activity.dismissProgressDialog();
                ApproveResponse approveresponse = (ApproveResponse) message.obj;
                String failureText = activity.getString(R.string.rquire_data_failure);
                if (approveresponse.message != null && approveresponse.message.length() > 0) {
                    failureText = approveresponse.message;
                }
                if (approveresponse.isSuccess()) {
                    if (approveresponse.code != null && "1".equals(approveresponse.code)) {
                        // Only a code of "1" stores the response data and fills the cached values;
                        // other codes show the failure text in place of the form.
                        activity.formulaResult = approveresponse.data;
                        activity.fillCachedValues();
                    } else {
                        activity.submitLayout.setVisibility(View.GONE);
                        activity.topLine.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                        activity.noNetView.showMessage(failureText);
                    }
                } else {
                    activity.submitLayout.setVisibility(View.GONE);
                    activity.topLine.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showError(approveresponse.errorCode);
                }
            } catch (Exception exception3) {
            }
            break;
        }
    }
}
