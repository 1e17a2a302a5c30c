/*
 * Builds the Android views for car-sale forms and details, and reads and writes the car-sale
 * settings that are kept for each user. buildFormLayout turns each visible FormField into an input
 * view chosen by its type and compId. It fills that view from a matching ChexiaoContact, or from
 * the field default. buildDetailLayout renders stored entries as read-only rows. Car info and the
 * warehouse list are saved through AppHelper under keys prefixed with the logged-in user id, each
 * with a save timestamp. Boolean switches come from the esssCarSaleParam map in the login
 * parameters, read on every call, or from menu flags that loadPermissions must save before the
 * can* getters report them.
 */
package com.wellavan.lightapp.chexiao.config;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.chexiao.model.ChexiaoTextPair;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarInventoryRequest;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.NumberTextView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewHasClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.MultSelectViewNew_vertical;
import com.wellavan.lightapp.view.ProductSelectView_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class declares no fields, so all state it touches lives in
 * LoginConfig or in AppHelper storage.
 */
public class CarSaleHelper {

    /**
     * 将车销表单模型和当前返回的表单数据填入控件
     */
    public static LinearLayout buildDetailLayout(Context context, LinkedHashMap<String, ChexiaoContact> fieldMap, ArrayList<String> attachmentList) {
        // Adds one row per map entry, in insertion order. An entry whose contactAddress is "6"
        // becomes a read-only image preview, and any other entry becomes one gray text line.
        // contactEmail, contactPhone and contactName serve as the code, the label and the value.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = StringUtils.dipToPx(context, 4.0F);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = StringUtils.dipToPx(context, 4.0F);
        // Both row kinds get a 4 dp top margin, but the image preview row is shifted 18 dp further
        // left than the text rows.
        layoutParams2.leftMargin = StringUtils.dipToPx(context, -18.0F);

        // An empty map returns an empty vertical layout.
        for (Map.Entry<String, ChexiaoContact> e : fieldMap.entrySet()) {
            ChexiaoContact value = e.getValue();
            if ("6".equals(value.contactAddress)) {
                ImagePreview_Vertical imagePreview = new ImagePreview_Vertical(context, null);
                imagePreview.setCode(value.contactEmail);
                imagePreview.setLabel(value.contactPhone);
                imagePreview.setEdit(false);
                String urls = value.contactName;
                if (!StringUtils.isEmpty(urls)) {
                    // For image rows, contactName holds a comma-separated list of paths. Each path
                    // is resolved through LoginConfig.resolveUrl and becomes one ImageInfo in the
                    // preview.
                    String[] urls2 = urls.split(",");
                    if (urls2.length > 0) {
                        for (int i = 0; i < urls2.length; i++) {
                            String orignUrl = LoginConfig.getInstance().resolveUrl(ExmobiApp.getInstance(), urls2[i]);
                            String url = LoginConfig.getInstance().resolveUrl(ExmobiApp.getInstance(), urls2[i]);
                            // The thumbnail URL inserts _small before the last dot, so
                            // .../a/p1.jpg gives .../a/p1_small.jpg. A URL with no dot uses the
                            // same string for the thumbnail and the full image.
                            if (url.contains("."))
                                url = url.substring(0, url.lastIndexOf(".")) + "_small" +
                                        url.substring(url.lastIndexOf("."));

                            String file = "";
                            // The file part keeps its leading slash, so .../a/p1.jpg gives
                            // /p1.jpg. This string is then matched as a substring of each
                            // attachment entry.
                            if (orignUrl.lastIndexOf("/") > -1) {
                                file = orignUrl.substring(orignUrl.lastIndexOf("/"));
                            }

                            String description = "";
                            if (attachmentList != null) {
                                // The first attachment string that contains the file part becomes
                                // the image description. With no list, or no match, the
                                // description stays empty.
                                for (String s : attachmentList) {
                                    if (s.contains(file)) {
                                        description = s;
                                        break;
                                    }
                                }
                            }

                            ImageInfo info = new ImageInfo();
                            info.url = orignUrl;
                            info.smallUrl = url;
                            info.description = description;
                            imagePreview.addImage(info);
                        }
                    }
                }
                // The label size comes from the order_sales_store_size dimension, converted from
                // pixels to sp. Text rows use the same size and the same #999999 gray.
                imagePreview.setLabelSize(StringUtils.pxToSp(context, context.getResources().getDimension(R.dimen.order_sales_store_size)));
                imagePreview.setLabelColor(Color.parseColor("#999999"));
                imagePreview.setBottomLineStatus(false);
                layout.addView(imagePreview, layoutParams2);
            } else {
                TextView tv = new TextView(context);
                tv.setTextColor(Color.parseColor("#999999"));
                tv.setTextSize(StringUtils.pxToSp(context, context.getResources().getDimension(R.dimen.order_sales_store_size)));
                // Label and value are joined with a full-width colon, so label Name and value Tom
                // show as Name：Tom.
                tv.setText(value.contactPhone + "：" + value.contactName);
                layout.addView(tv, layoutParams);
            }
        }

        return layout;
    }

    /**
     * 将车销表单模型和当前返回的表单数据填入控件，
     * 传入的字号和颜色不生效，均使用默认值
     *
     * @param isLastControlLine 最后一个控件是否显示下面的线
     */
    public static LinearLayout buildFormLayout(Context context, List<FormField> fieldList, float labelSize, int labelColor, float contentSize, int contentColor, boolean isLastControlLine) {
        // Passes -1 for every style value, which the full overload reads as "skip that setter". It
        // also passes no contact map, so each view starts from its field's defaultValue.
        return buildFormLayout(context, fieldList, -1.0F, -1, -1.0F, -1, isLastControlLine, null);
    }

    /**
     * 将车销表单模型和当前返回的表单数据填入控件
     *
     * @param isLastControlLine 最后一个控件是否显示下面的线
     */
    public static LinearLayout buildFormLayout(Context context, List<FormField> fieldList, float labelSize, int labelColor, float contentSize, int contentColor, boolean isLastControlLine, LinkedHashMap<String, ChexiaoContact> contactMap) {
        // Builds one view per visible field, in list order. A contact stored in contactMap under
        // the field code takes precedence over field.defaultValue. A field type outside 1 to 9, or
        // an unmatched compId, adds no view.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < fieldList.size(); i++) {
            FormField field = fieldList.get(i);
            // Hidden fields get no view, so they never count as the last control in the
            // bottom-line handling at the end.
            if (field.hidden)
                continue;

            ChexiaoContact contact = null;
            if (contactMap != null)
                contact = contactMap.get(field.code);

            if ("1".equals(field.type)) {//单行文本框
                SingleTextView_vertical view = new SingleTextView_vertical(context, null);
                view.setMaxlen(field.length);
                view.setCode(field.code);
                view.setLabel(field.name);
                // When a contact exists, its contactName replaces the default even if that value
                // is empty.
                if (contact != null)
                    view.setValue(contact.contactName);
                else
                    view.setValue(field.defaultValue);
                // required maps to "1" or "0" for setMustinput, and setEdit receives the opposite
                // of readonly, so a read-only field is not editable.
                view.setMustinput(field.required ? "1" : "0");
                view.setEdit(!field.readonly);

                // -1 is the sentinel for "not given". Any other size or color overrides the view's
                // own style.
                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (contentSize != -1)
                    view.setContentSize(contentSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);
                if (contentColor != -1)
                    view.setContentColor(contentColor);

                layout.addView(view, layoutParams);
            } else if ("2".equals(field.type)) {//整数或小数
                // Number fields follow the same steps as single-line text: maximum length, code,
                // label, value, required flag, edit flag, then optional styling.
                NumberTextView_vertical view = new NumberTextView_vertical(context, null);
                view.setMaxlen(field.length);
                view.setCode(field.code);
                view.setLabel(field.name);
                if (contact != null)
                    view.setValue(contact.contactName);
                else
                    view.setValue(field.defaultValue);
                view.setMustinput(field.required ? "1" : "0");
                view.setEdit(!field.readonly);

                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (contentSize != -1)
                    view.setContentSize(contentSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);
                if (contentColor != -1)
                    view.setContentColor(contentColor);

                layout.addView(view, layoutParams);
            } else if ("3".equals(field.type)) {//多行文本框
                // Multiline fields also use field.length as the maximum length, and pick their
                // value the same way as the text fields above.
                MultilineTextView_Vertical view = new MultilineTextView_Vertical(context, null);
                view.setMaxlen(field.length);
                view.setCode(field.code);
                view.setLabel(field.name);
                if (contact != null)
                    view.setValue(contact.contactName);
                else
                    view.setValue(field.defaultValue);
                view.setMustinput(field.required ? "1" : "0");
                view.setEdit(!field.readonly);

                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (contentSize != -1)
                    view.setContentSize(contentSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);
                if (contentColor != -1)
                    view.setContentColor(contentColor);

                layout.addView(view, layoutParams);
            } else if ("4".equals(field.type)) {//选择框
                // compId (the component) 3 or 5 gives a single select and 4 a multi-select. Any other compId of
                // a select field adds no view.
                if ("3".equals(field.compId) || "5".equals(field.compId)) {//单选
                    SingleSelectViewNew_vertical view = new SingleSelectViewNew_vertical(context, null, true);
                    view.setCode(field.code);
                    view.setLabel(field.name);
                    view.setMustinput(field.required ? "1" : "0");
                    view.setEnabled(!field.readonly);
                    view.setValueItems(field.options);
                    // For a single select, an existing contact with an empty value leaves the view
                    // unselected, and the default is used only when no contact exists. The stored
                    // text serves as both the key and the label of the selected item.
                    if (contact != null) {
                        if (!StringUtils.isEmpty(contact.contactName))
                            view.setSelectedItem(new SelectableItem(contact.contactName, contact.contactName));
                    } else {
                        if (!StringUtils.isEmpty(field.defaultValue))
                            view.setSelectedItem(new SelectableItem(field.defaultValue, field.defaultValue));
                    }
                    view.setShowClear(true);
                    if (labelSize != -1)
                        view.setLabelSize(labelSize);
                    if (contentSize != -1)
                        view.setContentSize(contentSize);
                    if (labelColor != -1)
                        view.setLabelColor(labelColor);
                    if (contentColor != -1)
                        view.setContentColor(contentColor);

                    layout.addView(view, layoutParams);
                } else if ("4".equals(field.compId)) {//多选框
                    MultSelectViewNew_vertical view = new MultSelectViewNew_vertical(context, null, true);
                    view.setCode(field.code);
                    view.setLabel(field.name);
                    view.setMustinput(field.required ? "1" : "0");
                    view.setEnabled(!field.readonly);
                    // Multi-select values use # between items, so a#b becomes two selected items,
                    // a and b. The same separator is set on the view.
                    view.setSeparate("#");
                    view.setValueItems(field.options);

                    List<SelectableItem> itemList = null;
                    if (contact != null) {
                        if (!StringUtils.isEmpty(contact.contactName)) {
                            itemList = new ArrayList<>();
                            String[] split = contact.contactName.split("#");
                            for (int j = 0; j < split.length; j++) {
                                itemList.add(new SelectableItem(split[j], split[j]));
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(field.defaultValue)) {
                            itemList = new ArrayList<>();
                            String[] split = field.defaultValue.split("#");
                            for (int j = 0; j < split.length; j++) {
                                itemList.add(new SelectableItem(split[j], split[j]));
                            }
                        }
                    }
                    // itemList stays null when there is no stored value or default to select.
                    view.setSelectedItems(itemList);
                    view.setShowClear(true);
                    if (labelSize != -1)
                        view.setLabelSize(labelSize);
                    if (contentSize != -1)
                        view.setContentSize(contentSize);
                    if (labelColor != -1)
                        view.setLabelColor(labelColor);
                    if (contentColor != -1)
                        view.setContentColor(contentColor);

                    layout.addView(view, layoutParams);
                }
            } else if ("5".equals(field.type)) {//日期框
                // The date view always gets the pleaseSelect hint text, and a clear option comes
                // with this view class.
                DateViewHasClear_vertical view = new DateViewHasClear_vertical(context, null);
                view.setCode(field.code);
                view.setLabel(field.name);
                view.setHintText(context.getString(R.string.pleaseSelect));
                // If compId is not 6, 7 or 20, setType is not called and the value is parsed as
                // "yyyy-MM-dd".
                String format = "yyyy-MM-dd";
                if ("6".equals(field.compId)) {
                    view.setType(0);
                    format = "yyyy-MM-dd";
                } else if ("7".equals(field.compId)) {
                    // compId 7 reads the value as a time only, in HH:mm. compId 20 reads date and
                    // time together, as yyyy-MM-dd HH:mm.
                    view.setType(1);
                    format = "HH:mm";
                } else if ("20".equals(field.compId)) {
                    view.setType(2);
                    format = "yyyy-MM-dd HH:mm";
                }
                // The pattern chosen above is passed with the value, so the stored string is read
                // in the same format the view type shows.
                if (contact != null)
                    view.setValue(contact.contactName, format);
                else
                    view.setValue(field.defaultValue, format);
                view.setMustinput(field.required ? "1" : "0");
                view.setEnabled(!field.readonly);
                // A read-only date field with no default and no stored contact value shows the
                // current time in the chosen format.
                if (field.readonly && StringUtils.isEmpty(field.defaultValue)
                        && (contact == null || StringUtils.isEmpty(contact.contactName))) {
                    Calendar c = Calendar.getInstance();
                    view.setValue(new SimpleDateFormat(format).format(c.getTime()));
                }
                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (contentSize != -1)
                    view.setContentSize(contentSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);
                if (contentColor != -1)
                    view.setContentColor(contentColor);

                layout.addView(view, layoutParams);
            } else if ("6".equals(field.type)) {//图片
                // Image fields start from contactName when a contact exists, otherwise from
                // defaultValue. Both hold comma-separated image names.
                ImagePreview_Vertical view = new ImagePreview_Vertical(context, null);
                view.setCode(field.code);
                view.setLabel(field.name);
                view.setMustinput(field.required ? "1" : "0");
                view.setEnabled(!field.readonly);
                // 1024 is the fallback handed to parseInt for both max and pwidth when those
                // strings are parsed.
                view.setMaxPic(StringUtils.parseInt(field.max, 1024));
                view.setPwidth(StringUtils.parseInt(field.pwidth, 1024));
                view.setAllowSelect(field.selectable);
                view.setCusFormPrefix("");
                String urls;
                if (contact != null)
                    urls = contact.contactName;
                else
                    urls = field.defaultValue;
                if (!StringUtils.isEmpty(urls)) {
                    String[] urls2 = urls.split(",");
                    if (urls2.length > 0) {
                        String url = LoginConfig.getInstance().getViewUrl(ExmobiApp.getInstance());
                        url = url.substring(0, url.lastIndexOf("/"));
                        for (int j = 0; j < urls2.length; j++) {
                            String imgsUrl = url + "/" + urls2[j];
                            String imgsUrl_small = url + "/" + urls2[j];
                            if (imgsUrl_small.contains("."))
                                imgsUrl_small = imgsUrl_small.substring(0, imgsUrl_small.lastIndexOf("."))
                                        + "_small" + imgsUrl_small.substring(imgsUrl_small.lastIndexOf("."));

                            ImageInfo info = new ImageInfo();
                            info.url = imgsUrl;
                            info.smallUrl = imgsUrl_small;
                            view.addImage(info);
                        }
                    }
                }
                // Image, attachment and location views receive only label size and label color.
                // The content size and color arguments are not applied to them.
                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);

                layout.addView(view, layoutParams);
            } else if ("7".equals(field.type)) {//文件上传
                AttachUploadView_vertical view = new AttachUploadView_vertical(context, null);
                // A label longer than five characters calls setVerShow(true). A two-character
                // label, or a null or empty name (giving -1), calls setVerShow(false).
                int labelLen = -1;
                if (!StringUtils.isEmpty(field.name))
                    labelLen = field.name.length();
                if (labelLen > 5) {
                    view.setVerShow(true);
                } else {
                    view.setVerShow(false);
                }

                // No stored value or default is applied to the upload view; it starts empty.
                view.setCode(field.code);
                view.setLabel(field.name);
                view.setMustinput(field.required ? "1" : "0");
                view.setEnabled(!field.readonly);

                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);

                layout.addView(view, layoutParams);
            } else if ("8".equals(field.type)) {//定位
                LocationView_Vertical view = new LocationView_Vertical(context, null);
                view.setCode(field.code);
                view.setLabel(field.name);
                // The location view takes its required flag through setIsMust rather than
                // setMustinput. It shows its clear control only when the field is editable, and
                // gets no stored value.
                view.setIsMust(field.required ? "1" : "0");
                view.setEnabled(!field.readonly);
                view.setShowClear(!field.readonly);
                if (labelSize != -1)
                    view.setLabelSize(labelSize);
                if (labelColor != -1)
                    view.setLabelColor(labelColor);

                layout.addView(view, layoutParams);
            } else if ("9".equals(field.type)) {//数据关联
                // compIds 11, 12 and 15 give employee, customer and product selectors. Employee
                // choices use the SyncScope.SELF scope.
                if ("11".equals(field.compId)) {//选择员工
                    EmployeeSelectView_Vertical view = new EmployeeSelectView_Vertical(context, null);
                    view.setAclType(OfflineDataManager2.SyncScope.SELF);
                    view.setHint(context.getString(R.string.select_emp));
                    view.setCode(field.code);
                    view.setLabel(field.name);
                    if (contact != null)
                        view.setValue(contact.contactName);
                    else
                        view.setValue(field.defaultValue);
                    view.setMustinput(field.required ? "1" : "0");
                    view.setEnabled(!field.readonly);

                    if (labelSize != -1)
                        view.setLabelSize(labelSize);
                    if (contentSize != -1)
                        view.setContentSize(contentSize);
                    if (labelColor != -1)
                        view.setLabelColor(labelColor);
                    if (contentColor != -1)
                        view.setContentColor(contentColor);

                    layout.addView(view, layoutParams);
                } else if ("12".equals(field.compId)) {//选择客户
                    // The customer selector is set up like the employee one, but with no hint and
                    // no scope.
                    CustomerSelectView_Vertical view = new CustomerSelectView_Vertical(context, null);
                    view.setCode(field.code);
                    view.setLabel(field.name);
                    if (contact != null)
                        view.setValue(contact.contactName);
                    else
                        view.setValue(field.defaultValue);
                    view.setMustinput(field.required ? "1" : "0");
                    view.setEnabled(!field.readonly);

                    if (labelSize != -1)
                        view.setLabelSize(labelSize);
                    if (contentSize != -1)
                        view.setContentSize(contentSize);
                    if (labelColor != -1)
                        view.setLabelColor(labelColor);
                    if (contentColor != -1)
                        view.setContentColor(contentColor);

                    layout.addView(view, layoutParams);
                } else if ("15".equals(field.compId)) {//选择产品
                    // The product selector gets the please_select_pd hint and the same value rule
                    // as the other selectors.
                    ProductSelectView_vertical view = new ProductSelectView_vertical(context, null);
                    view.setHint(context.getString(R.string.please_select_pd));
                    view.setCode(field.code);
                    view.setLabel(field.name);
                    if (contact != null)
                        view.setValue(contact.contactName);
                    else
                        view.setValue(field.defaultValue);
                    view.setMustinput(field.required ? "1" : "0");
                    view.setEnabled(!field.readonly);

                    if (labelSize != -1)
                        view.setLabelSize(labelSize);
                    if (contentSize != -1)
                        view.setContentSize(contentSize);
                    if (labelColor != -1)
                        view.setLabelColor(labelColor);
                    if (contentColor != -1)
                        view.setContentColor(contentColor);

                    layout.addView(view, layoutParams);
                }
            }
        }
        // When isLastControlLine is false, the bottom line of the last added view is hidden. The
        // cast requires that view to be a CMCustomView.
        if (!isLastControlLine && layout.getChildCount() > 0) {
            CMCustomView v = (CMCustomView) layout.getChildAt(layout.getChildCount() - 1);
            v.setBottomLineStatus(false);
        }

        return layout;
    }

    /**
     * 保存车辆信息
     */
    public static void saveCarInfo(ChexiaoTextPair item) {
        // Stores the pair as first#car#second under the user-scoped key, so A1 and B2 become
        // A1#car#B2. The current time is saved beside it, and isCarInfoExpired later compares
        // against that time.
        String userId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance());
        ArrayList<KeyValueItem> modelList = new ArrayList<>();
        modelList.add(new KeyValueItem(userId + "cx_car_no", item.first + "#car#" + item.second));
        modelList.add(new KeyValueItem(userId + "cx_car_time", Long.valueOf(System.currentTimeMillis())));
        AppHelper.saveValues(ExmobiApp.getInstance(), modelList);
    }

    /**
     * fetchCarSaleParams calls onStart itself, on the caller's thread, and then passes the same
     * object to ChexiaoSyncHandler.
     */
    public interface Callback2 {
        void onStart();

        void onSuccess();

        void onFinish();

        void onFail(String errorMsg);
    }

    /** 各界面对 Callback2 的叫法，方法相同。 */
    public interface Callback extends Callback2 {}

    /**
     * These interfaces, like Callback, add no methods. fetchCarSaleParams accepts any of them
     * because it takes a Callback2.
     */
    public interface ParamsCallback extends Callback2 {}

    public interface LoadCallback extends Callback2 {}

    public interface DetailLoadCallback extends Callback2 {}

    public interface CarSaleParams extends Callback2 {}

    /**
     * 发起车销请求，开始前通知回调
     */
    public static void fetchCarSaleParams(Callback2 callback) {
        // A null callback skips onStart but is still passed to ChexiaoSyncHandler.
        if (callback != null)
            callback.onStart();

        String token = LoginConfig.getInstance().getToken(ExmobiApp.getInstance());
        // The request carries the login token and runs on a new RequestThread, so this method
        // returns before any response arrives.
        CarInventoryRequest request = new CarInventoryRequest(token);
        RequestThread thread = new RequestThread(new ChexiaoSyncHandler(callback),
                request);
        thread.start();
    }

    /**
     * 保存车销仓库列表
     */
    public static void saveWarehouses(List<ChexiaoCheckItem> checkStoreList) {
        // Entries are joined with #,# and each entry's four fields with #wh#, as in
        // code#wh#label#wh#remark#wh#required. For two stores this gives c1#wh#…#,#c2#wh#…. A null
        // or empty list stores an empty string.
        String warehouseList = "";

        if (checkStoreList != null) {
            for (int i = 0; i < checkStoreList.size(); i++) {
                warehouseList += (i == 0 ? "" : "#,#")
                        + checkStoreList.get(i).code
                        + "#wh#" + checkStoreList.get(i).label
                        + "#wh#" + checkStoreList.get(i).remark
                        + "#wh#" + checkStoreList.get(i).required;
            }
        }

        String userId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance());
        ArrayList<KeyValueItem> modelList = new ArrayList<>();
        modelList.add(new KeyValueItem(userId + "cx_warehouse", warehouseList));
        // The save time is written with the list under its own user-scoped key, as saveCarInfo
        // does for the car.
        modelList.add(new KeyValueItem(userId + "cx_warehouse_time", Long.valueOf(System.currentTimeMillis())));
        AppHelper.saveValues(ExmobiApp.getInstance(), modelList);
    }

    /**
     * 是否允许车销退货
     */
    public static boolean isCarReturnCanSale() {
        // Reads the esssCarSaleParam map from the login parameters on every call, so changes there
        // show up at once. Only the exact string true enables the switch. A missing map, a missing
        // key, or any other value returns false.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isEsssCarReturnCanSale")) {
            return "true".equals(param.get("isEsssCarReturnCanSale"));
        }
        return false;
    }

    /**
     * 车销是否允许换货
     */
    public static boolean isCarChangeCanSale() {
        // Same rule as isCarReturnCanSale, with the isEsssCarChangeCanSale key and a default of
        // false.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isEsssCarChangeCanSale")) {
            return "true".equals(param.get("isEsssCarChangeCanSale"));
        }
        return false;
    }

    /**
     * 车销是否可以修改价格
     */
    public static boolean isCarSalePriceModifiable() {
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isEsssCarSalePriceModify")) {
            return "true".equals(param.get("isEsssCarSalePriceModify"));
        }
        return false;
    }

    /**
     * 退货时是否显示库存
     */
    public static boolean isThStockShown() {
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        // This key is written with the esss. prefix and a dot, unlike the other keys in the map.
        if (param != null && param.containsKey("esss.thAllowShowStock")) {
            return "true".equals(param.get("esss.thAllowShowStock"));
        }
        return false;
    }

    /**
     * 车销退货时价格是否可以修改
     */
    public static boolean isCarReturnPriceModifiable() {
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isEsssCarReturnPriceModify")) {
            return "true".equals(param.get("isEsssCarReturnPriceModify"));
        }
        return false;
    }

    /**
     * 车销是否显示Chg项，未配置时默认显示
     */
    public static boolean isCarSaleChgShown() {
        // Unlike the false-default switches, a missing map or key returns true here. A key that is
        // present but not exactly true still returns false.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isCarSaleAlowShowChg")) {
            return "true".equals(param.get("isCarSaleAlowShowChg"));
        }
        return true;
    }

    /**
     * 车销是否显示Back项，未配置时默认显示
     */
    public static boolean isCarSaleBackShown() {
        // Same true default as isCarSaleChgShown, with the isCarSaleAlowShowBack key.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isCarSaleAlowShowBack")) {
            return "true".equals(param.get("isCarSaleAlowShowBack"));
        }
        return true;
    }

    /**
     * 车销时可否调整金额
     */
    public static boolean isCarSaleAmountModifiable() {
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("isAllowModifyEsssCarSaleAmount")) {
            return "true".equals(param.get("isAllowModifyEsssCarSaleAmount"));
        }
        return false;
    }

    /**
     * 是否允许车销分销
     */
    public static boolean isCarSaleDistAllowed() {
        // Also returns true when the map or the esssCarSaleAlowDist key is absent.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("esssCarSaleAlowDist")) {
            return "true".equals(param.get("esssCarSaleAlowDist"));
        }
        return true;
    }

    /**
     * 是否允许手工增加赠品
     */
    public static boolean isGiftAddByHandAllowed() {
        // Returns true only when esssAllowAddGiftByHand is present and equals the string true. A
        // missing map or key gives false.
        if (LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam") != null &&
                ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam")).get("esssAllowAddGiftByHand") != null &&
                ((HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam")).get("esssAllowAddGiftByHand").equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取车销可作废天数
     */
    public static long getCarSaleDisableDay() {
        // 3 is returned when the key is missing, and it is also passed to parseLong as its
        // fallback.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("esssCarSaleBillAlowDisableDay")) {
            return StringUtils.parseLong(param.get("esssCarSaleBillAlowDisableDay"), 3L);
        }
        return 3L;
    }

    /**
     * 获取单据可打印天数
     */
    public static long getCarSalePrintDay() {
        // Same lookup and same fallback of 3 as getCarSaleDisableDay, with the print-day key.
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("esssCarSaleBillAlowPrintDay")) {
            return StringUtils.parseLong(param.get("esssCarSaleBillAlowPrintDay"), 3L);
        }
        return 3L;
    }

    /**
     * 获取车销图片地址
     */
    public static String getCarSalePictureUrl() {
        HashMap<String, String> param = (HashMap<String, String>) LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("esssCarSaleParam");
        if (param != null && param.containsKey("carSalePictureUrl")) {
            // Returns the configured string unchanged, or an empty string when the key is absent.
            // A key present with a null value returns null.
            return param.get("carSalePictureUrl");
        }
        return "";
    }

    /**
     * 车辆信息是否过期，10分钟
     */
    public static boolean isCarInfoExpired() {
        String userId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance());
        String temp1 = AppHelper.getString2(ExmobiApp.getInstance(), userId + "cx_car_no", "");
        long temp2 = AppHelper.getLong(ExmobiApp.getInstance(), userId + "cx_car_time", 0L);
        // The car info is expired when no car is stored, or when the save time is more than 600000
        // ms (10 × 60 × 1000) old. With no time saved, the 0 default makes it expired at once.
        return TextUtils.isEmpty(temp1) || System.currentTimeMillis() - temp2 > 10 * 60 * 1000;
    }

    /**
     * 清空车辆信息
     */
    public static void clearCarInfo() {
        String userId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance());
        ArrayList<KeyValueItem> modelList = new ArrayList<>();
        // Writing an empty car value makes isCarInfoExpired report true immediately and makes
        // getCarInfo return an unfilled pair, even though the time is refreshed.
        modelList.add(new KeyValueItem(userId + "cx_car_no", ""));
        modelList.add(new KeyValueItem(userId + "cx_car_time", Long.valueOf(System.currentTimeMillis())));
        AppHelper.saveValues(ExmobiApp.getInstance(), modelList);
    }

    /**
     * 获取车辆信息
     */
    public static ChexiaoTextPair getCarInfo() {
        String userId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance());
        String temp1 = AppHelper.getString2(ExmobiApp.getInstance(), userId + "cx_car_no", "");
        ChexiaoTextPair item = new ChexiaoTextPair();
        // Only a value with exactly one #car# fills the pair. An empty value splits into one part,
        // and a first or second that itself contains #car# splits into more, so both fields stay
        // unassigned.
        String[] split1 = temp1.split("#car#");
        if (split1.length == 2) {
            item.first = split1[0];
            item.second = split1[1];
        }
        return item;
    }

    /**
     * 车销销售单是否可作废
     */
    public static boolean canInvalidSale() {
        // Reads a flag saved by loadPermissions. It is false until that method has saved a value,
        // and the same holds for the other menu switches below.
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_invaild_xs", false);
    }

    /**
     * 车销盘点是否可作废
     */
    public static boolean canInvalidProduct() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_invaild_cx_pd", false);
    }

    /**
     * 配送单是否可修改出货数量
     */
    public static boolean canModifyDeliveryCount() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_modify_peisong_count", false);
    }

    /**
     * 配送单是否可接收
     */
    public static boolean canReceiveDelivery() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_peisong_receive", false);
    }

    /**
     * 配送单是否可确定出货数量
     */
    public static boolean canConfirmDeliveryCount() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_confirm_peisong_count", false);
    }

    /**
     * 是否可以确定定发货物
     */
    public static boolean canConfirmDeliveryGoods() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_confirm_dfhw", false);
    }

    /**
     * 是否可以打印定发货物
     */
    public static boolean canPrintDeliveryGoods() {
        return AppHelper.getBoolean2(ExmobiApp.getInstance(), "is_can_print_dfhw", false);
    }

    public static boolean isProductFeatureEnabled() {
        // The four aliases below all return this same product-unit setting.
        return ProductPriceHelper.isProductUnitMode();
    }

    // 界面里的别名
    public static boolean isSingleUnitMode() {
        return isProductFeatureEnabled();
    }

    public static boolean getPriceMode() {
        return isProductFeatureEnabled();
    }

    public static boolean getCountSetting() {
        return isProductFeatureEnabled();
    }

    public static boolean getStockDisplayMode() {
        return isProductFeatureEnabled();
    }

    public static boolean isSalePriceEditable() {
        // Each alias from here down forwards to the named switch unchanged, so it keeps that
        // switch's default. The default is true for isExchangeEnabled and isOrderMeetingEnabled,
        // and false for the rest.
        return isCarSalePriceModifiable();
    }

    public static boolean isReturnPriceEditable() {
        return isCarReturnPriceModifiable();
    }

    public static boolean isAmountInputEnabled() {
        return isCarSaleAmountModifiable();
    }

    public static boolean isExchangeEnabled() {
        return isCarSaleChgShown();
    }

    public static boolean isOrderMeetingEnabled() {
        return isCarSaleBackShown();
    }

    public static boolean isGiftEnabled() {
        return isGiftAddByHandAllowed();
    }

    // 兑付货物详情里的别名
    public static boolean isPrintEnabled() {
        // These two read the menu flags that loadPermissions saves for the goods menu.
        return canPrintDeliveryGoods();
    }

    public static boolean isConfirmEnabled() {
        return canConfirmDeliveryGoods();
    }

    public static void loadConfig() {
        // Only refreshes the menu switches; esssCarSaleParam values need no loading because they
        // are read on every call.
        loadPermissions();
    }

    /**
     * 根据菜单权限保存各操作开关
     */
    public static void loadPermissions() {
        // Each known menu id maps operation names to saved flags; for example, INVALID on this
        // menu sets is_can_invaild_xs. A menu id missing from menuItemsById writes nothing, so its
        // flags keep their earlier saved values.
        MenuItem menuItem = LoginConfig.getInstance().menuItemsById.get("4757945593495314399");
        if (menuItem != null) {
            if (menuItem.ops.contains("INVALID")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_invaild_xs", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_invaild_xs", false);
            }
        }

        MenuItem menuItem2 = LoginConfig.getInstance().menuItemsById.get("7190702675533356666");
        if (menuItem2 != null) {
            // VERIFY on this menu controls the flag that canInvalidProduct reads.
            if (menuItem2.ops.contains("VERIFY")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_invaild_cx_pd", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_invaild_cx_pd", false);
            }
        }

        MenuItem menuItem3 = LoginConfig.getInstance().menuItemsById.get("7883276706408755360");
        if (menuItem3 != null) {
            // This menu feeds three delivery flags. CONFIRM, MODIFY and RECEIVE set the values
            // read by canConfirmDeliveryCount, canModifyDeliveryCount and canReceiveDelivery.
            if (menuItem3.ops.contains("CONFIRM")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_confirm_peisong_count", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_confirm_peisong_count", false);
            }

            if (menuItem3.ops.contains("MODIFY")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_modify_peisong_count", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_modify_peisong_count", false);
            }

            if (menuItem3.ops.contains("RECEIVE")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_peisong_receive", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_peisong_receive", false);
            }
        }

        MenuItem menuItem4 = LoginConfig.getInstance().menuItemsById.get("8343930681334088067");
        if (menuItem4 != null) {
            // CONFIRM and PRINT feed canConfirmDeliveryGoods and canPrintDeliveryGoods. HONGC is
            // saved under is_can_hongc_dfhw.
            if (menuItem4.ops.contains("CONFIRM")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_confirm_dfhw", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_confirm_dfhw", false);
            }

            if (menuItem4.ops.contains("HONGC")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_hongc_dfhw", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_hongc_dfhw", false);
            }

            if (menuItem4.ops.contains("PRINT")) {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_print_dfhw", true);
            } else {
                AppHelper.saveBoolean(ExmobiApp.getInstance(), "is_can_print_dfhw", false);
            }
        }
    }

}
