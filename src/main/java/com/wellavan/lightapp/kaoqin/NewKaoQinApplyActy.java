/*
 * Builds an attendance application form at run time from a server response and sends it back.
 * onCreate reads the intent extras, binds the layout views, then loadData starts a
 * FlowConfigRequest on a RequestThread that is given handler. fillApplyData turns a loaded data
 * object into views in a fixed order: header, action buttons, form fields, approver and cc
 * entries, then approval logs. Editable inputs are added to fieldViews in display order, and
 * validateInputs walks that list to check input and copy each value into the shared formData
 * object. submitForm validates, wraps formData with the ids, cc and approver choices, and posts a
 * FlowRequest to the URL held in the clicked view's tag.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;
import com.wellavan.lightapp.kaoqin.data.model.StringQuad;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.response.FlowConfigRequest;
import com.wellavan.lightapp.kaoqin.response.FlowRequest;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kaoqin.view.CheckHeaderView;
import com.wellavan.lightapp.kaoqin.view.CustomCheckBtnView;
import com.wellavan.lightapp.kaoqin.view.CustomOperationView;
import com.wellavan.lightapp.kaoqin.view.CustomQingjiaDateSpiltView;
import com.wellavan.lightapp.kaoqin.view.TimeLengthView;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.SelectView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomHalfOfOneLineView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectMult_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.NoNetView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版考勤申请单页面
 **/
public class NewKaoQinApplyActy extends WqBaseActivity implements View.OnClickListener {

    //配置过程中动态产生的一些控件集合


    //所有字段，为了遍历赋值使用
    List<View> fieldViews = new ArrayList<View>();

    //动态配置出来的审批人和抄送人。
    EmployeeSelectView_Vertical approverView;
    /**
     * Stays null unless flow_config holds a cc entry with isSelect "1". When it is set, submitForm
     * sends its selected ids as ccs, and otherwise an empty string. approverView above is null in
     * the same way unless an approver entry with isSelect "1" appears on tab type "1". When
     * approverView is present, submitForm will not send without a chosen employee.
     */
    EmployeeSelectMult_vertical ccView;

    //标题栏
    //TitleBar
    private TitleBar titleBar;

    //整体内容区域
    private LinearLayout contentLayout;

    //按钮容器
    private LinearLayout bottomLayout;
    /**
     * Row inside bottomLayout that gets one weighted CustomCheckBtnView per bottom action.
     * addButtons makes both containers visible whenever it adds a bottom button. A response whose
     * only button is "add" therefore leaves them as the layout set them.
     */
    private LinearLayout bottomBtnLayout;

    /**
     * Reassigned by addLabelField and by the fixed-label approver and cc branches, so it only
     * points at the most recently created label. Every label lives in contentLayout, not in
     * fieldViews, so no label is ever read back on submit.
     */
    private LabelView_vertical labelView;

    NoNetView noNetView;

    //表单提交token，随机生成
    public final String token = UUID.randomUUID().toString();

    //提交时表单的数据
    JSONObject formData = new JSONObject();


    //页面传来的参数

    private String exeId = "";
    /**
     * Starts as "1", but onCreate replaces it with the tab_type extra, which is null if the extra
     * is absent. Tab type "1" is the only one that shows an approver entry. Types "2" and "3"
     * count as view modes that hide empty image fields. The value is echoed in both loadData and
     * submitForm.
     */
    String tabType = "1";

    /**
     * Sent as form_id on every submit. loadData uses it only when neither dataId nor exeId is
     * present.
     */
    String formId = "";
    /**
     * Shown in the title bar by bindViews and given to each image field as its photo type, so
     * onCreate must set it before bindViews runs.
     */
    private String title = "";
    /**
     * Empty until fillApplyData copies flow_id from the response. submitForm sends it only when
     * dataId is empty.
     */
    String flowId = "";
    //有dataId，则直接用dataId查询。
    String dataId = "";


    //根据有没有操作按钮来判断是否可编辑
    private boolean readOnly = false;

    /**
     * Taken from the header by addHeader. A value of "1" makes addFormFields treat image fields as
     * being in view mode, which works only because fillApplyData adds the header before the form
     * fields.
     */
    private String exeStatus = "";


    /**
     * 加载正文的网络请求。
     */
    public void loadData() {
        // The progress dialog opens before the request thread starts, and nothing in this method
        // closes it.
        showProgressDialog("");
        String userToken = LoginConfig.getInstance().getToken(this);
        JSONObject object = new JSONObject();
        try {
            // Only one id is sent, chosen in this order: a non-empty dataId beats exeId, which
            // beats formId. TextUtils.isEmpty also treats a null extra as absent. If all three are
            // empty, the body carries tab_type alone.
            if (!TextUtils.isEmpty(dataId)) {
                object.put("data_id", dataId);
            } else if (!TextUtils.isEmpty(exeId)) {
                object.put("exe_id", exeId);
            } else if (!TextUtils.isEmpty(formId)) {
                object.put("form_id", formId);
            }
            object.put("tab_type", tabType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> tempMap = new HashMap<String, String>();
        // The JSON body travels as a string under the single form key "data", the same wrapping
        // that submitForm uses.
        tempMap.put("data", object.toString());
        FlowConfigRequest request = new FlowConfigRequest(userToken, tempMap);
        // The request runs on its own RequestThread, which receives handler, the
        // ApplyResultHandler built for this activity, along with the request.
        new RequestThread(handler, request).start();
    }

    //用于处理网络请求的返回结果
    public Handler handler = new ApplyResultHandler(this);

    //从协议中解析出组件动态添加到页面后，就赋值，添加到集合，进行遍历赋值。

    /**
     * 用作控件赋值的添加控件方法。
     * 1.添加单行输入框
     * 2.添加多行输入框。
     * 3.添加图片content.add。
     * 4.添加日期选择的方法。
     * 5.添加时间选择没。
     * 6.添加日期加时间选择的方法。
     * 7.抄送和下一环节的
     * 8.时间长度的
     */

    /**
     * 添加一个只读label字段
     */
    private void addLabelField(String label, String content) {
        // Used for each form type when the page-level readOnly flag is set. The label shows the
        // raw value string and is not added to fieldViews, so validateInputs neither checks nor
        // submits it.
        labelView = new LabelView_vertical(this);
        labelView.setLabel(label);
        labelView.setContent(content);
        labelView.setBottomLineStatus(false);
        contentLayout.addView(labelView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param title    标题
     * @param tag      取代表示
     * @param value    值
     * @param readOnly 是可否可编辑标识
     * @param timeType overtime_count:加班时长  goouttime_count：外出时长  awaytime_count：出差时长
     * @Description: 添加时间长度（加班时长、外出时长、出差时长）组件
     */
    private void addTimeLengthField(String title, String tag, String value, String readOnly, String timeType) {
        // Prefills only when both title and value are non-empty. Hours for overtime_count and
        // goouttime_count go to timeLength, and days for awaytime_count go to dayLength. The
        // displayed text is the value, two spaces, then the hour or day string. validateInputs
        // later reads timeLength or dayLength, never the displayed text.
        TimeLengthView item;
        if (!TextUtils.isEmpty(title)) {
            item = new TimeLengthView(this);
            item.setTitle(title);
            if (!TextUtils.isEmpty(value)) {
                if ("overtime_count".equals(timeType) || "goouttime_count".equals(timeType)) {//加班、外出时长
                    item.timeLength = Float.parseFloat(value);
                    item.setType(timeType);
                    item.setContent(value + "  " + getString(R.string.hour));
                } else if ("awaytime_count".equals(timeType)) {//出差时长
                    item.dayLength = Float.parseFloat(value);
                    item.setType(timeType);
                    item.setContent(value + "  " + getString(R.string.day));
                }
            }
        } else {
            item = new TimeLengthView(this);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        item.setBackgroundColor(Color.parseColor("#ffffff"));
        // The plain field code is the tag, and validateInputs casts it back to String to use as
        // the formData key.
        item.setTag(tag);

        // A field-level readonly of "1" disables input, but the view still goes into fieldViews,
        // so its value is still validated and submitted. The page-level readOnly, by contrast,
        // replaces the field with a label.
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
        }
        item.setBottomLineStatus(false);
        contentLayout.addView(item, params);
        fieldViews.add(item);
    }

    /**
     * 添加一个单行输入字段
     */
    private void addSingleTextField(String label, String tag, String mustinput, String hint, String value, String readOnly) {
        // The tag holds the field code, which validateInputs uses as the formData key. The hint
        // comes from the entry's describe text, and mustinput from its required flag.
        SingleTextView_vertical item = new SingleTextView_vertical(this, null);
        item.setHint(hint);
        item.setBottomLineStatus(false);
        item.setLabel(label);
        item.setMustinput(mustinput);
        item.setTag(tag);
        item.setValue(value);
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
    }

    /**
     * 添加一个选择字段
     */
    private void addSelectField(String label, String tag, String hint, String mustinput, String value, String values, String readOnly) {
        SelectView_vertical item = new SelectView_vertical(this, null);
        item.setBottomLineStatus(false);
        item.setLabel(label);
        item.setMustinput(mustinput);
        // The tag packs the code and the raw items JSON as "code@@@###items". validateInputs
        // splits it back and maps the chosen name to its id without keeping another structure.
        item.setTag(tag + "@@@###" + values);
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
            item.setClickAble(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
            item.setClickAble(true);
        }
        item.setTextHint(hint);
        try {
            // items must be a JSON array of objects with name and id. A string that is not an
            // array is caught here and leaves the select with no choices.
            JSONArray valuesArray = new JSONArray(values);
            StringBuffer items = new StringBuffer();
            for (int i = 0; i < valuesArray.length(); i++) {
                // The value is preselected only when it equals a name exactly. Names are joined
                // with "#" and no trailing separator, so [{"name":"A"},{"name":"B"}] becomes
                // "A#B".
                if (!TextUtils.isEmpty(value) && value.equals(valuesArray.optJSONObject(i).optString("name"))) {
                    item.setValue(valuesArray.optJSONObject(i).optString("name"));
                }
                if (i < valuesArray.length() - 1) {
                    items.append(valuesArray.optJSONObject(i).optString("name") + "#");
                } else if (i == valuesArray.length() - 1) { //不加特殊符号了
                    items.append(valuesArray.optJSONObject(i).optString("name"));
                }
            }
            item.setSelectItem(items.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
    }

    /**
     * 添加图片控件
     */
    private void addImageField(String label, String tag, String hint, String mustinput, String selectXc, String num, String widt, String selectAlbum, boolean readOnly, String value, String uploadDir, String picUrl) {
        ImagePreview_Vertical item = new ImagePreview_Vertical(this, null);
        // The code is "code@@@###uploadDir". validateInputs and onActivityResult split it on that
        // separator to get back the formData key and the upload directory.
        item.setCode(tag + "@@@###" + uploadDir);
        item.setPhotoType(title);
        // Mode 1 is chosen when the whole page is read-only or selectXc is "1", and mode 2
        // otherwise. addFormFields passes the field's own readonly flag as selectXc, so a
        // read-only image field also gets mode 1.
        item.setType(readOnly || (!TextUtils.isEmpty(selectXc) && "1".equals(selectXc)) ? 1 : 2);
        item.setBottomLineStatus(false);
        item.setLabel(label);
        item.setPicUrl(picUrl);
        item.setMustinput(mustinput);
        // maxSize and width fall back to 5 pictures and 1080 through StringUtils.parseInt. Album
        // selection is allowed only for the exact string "1".
        item.setMaxPic(StringUtils.parseInt(num, 5));
        item.setPwidth(StringUtils.parseInt(widt, 1080));
        item.setAllowSelect("1".equals(selectAlbum));
        item.setBackgroundResource(io.rong.imkit.R.drawable.white);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
        item.setValue(value);
    }

    /**
     * 添加一个时间控件
     */
    @SuppressWarnings("unchecked")
    private void addTimeField(int index, String label, String tag, String mustinput, String time, String readOnly) {
        DateViewNoClear_vertical item = new DateViewNoClear_vertical(this);
        item.setBottomLineStatus(false);
        // The form_config index is used as the tag.
        item.setTag(index);
        item.setLabel(label);
        item.setMustinput(mustinput);
        item.setType(1);
        // time must be in HH:mm form, and only hour and minute go into the map. For example,
        // "08:05" becomes hour "8" and minute "5", with no year, month or day.
        Date timeDate = KaoqinUtils.parseDate(time, "HH:mm");
        Calendar timeCal = Calendar.getInstance();
        timeCal.setTime(timeDate);
        Map<String, String> date = new HashMap<String, String>();
        date.put("hour", "" + timeCal.get(Calendar.HOUR_OF_DAY));
        date.put("minute", "" + timeCal.get(Calendar.MINUTE));
        item.setDate(date);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
        // The field code is stored with setCode because the tag already holds the index.
        // validateInputs reads getCode as the formData key for every date view.
        item.setCode(tag);
        item.setOnDateTimePickerBtnOnClickListener(new GoOutTimePickListener(this, item));
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
        }
    }


    /**
     * 添加一个只读label字段
     */
    private void addLabelHField(String label, String content) {
        // Horizontal label, used only for read-only time length fields. Like addLabelField, it is
        // not tracked in fieldViews and so is never submitted.
        LabelViewH labelViewH = new LabelViewH(this);
        labelViewH.setLabel(label);
        labelViewH.setContent(content);
        labelViewH.setBottomLineStatus(false);
        contentLayout.addView(labelViewH, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 添加请假时间控件
     */
    private void addQingjiaDateField(String label, String value, String tag, String startTime, String endTime) {
        // Rebuilds a leave period from its stored segments and hands them, with the overall span
        // and total, to a CustomQingjiaDateSpiltView.
        List<StringQuad> alltime = new ArrayList<StringQuad>();
        StringQuad item = null;
        String spanStartDay = "";
        String spanEndDay = "";
        String endCountDate = "0";
        // value is expected to be a JSON array of segments with startDate, countDate, endDate and
        // readonly. A missing key becomes an empty string in the StringQuad.
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray array = new JSONArray(value);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        item = new StringQuad();
                        item.first = jsonObject.has("startDate") ? jsonObject.getString("startDate") : "";
                        item.second = jsonObject.has("countDate") ? jsonObject.getString("countDate") : "";
                        item.third = jsonObject.has("endDate") ? jsonObject.getString("endDate") : "";
                        item.fourth = jsonObject.has("readonly") ? jsonObject.getString("readonly") : "";
                        // The overall span runs from the first segment's startDate to the last
                        // segment's endDate, so the segments are taken in array order.
                        if (i == 0) {
                            spanStartDay = item.first;
                        }
                        if (i == array.length() - 1) {
                            spanEndDay = item.third;
                        }
                        // countDate values are summed as doubles and kept as a string. Segments of
                        // "1" and "0.5" go "0" to "1.0" to "1.5".
                        endCountDate = Double.parseDouble(item.second) + Double.parseDouble(endCountDate) + "";
                        if (item != null) {
                            alltime.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            spanStartDay = "";
            endCountDate = "0";
            spanEndDay = "";
        }
        if (alltime == null) {
            alltime = new ArrayList<StringQuad>();
        }
        CustomQingjiaDateSpiltView dateSpiltView = new CustomQingjiaDateSpiltView(this);
        // startTime and endTime arrive from addFormFields with ":00" appended, so the default
        // "00:01" becomes "00:01:00". The span days pass through StringUtils.formatDateStr first.
        dateSpiltView.setCountDate(startTime, endTime, StringUtils.formatDateStr(spanStartDay), StringUtils.formatDateStr(spanEndDay));
        dateSpiltView.setLabel(label);
        // The #.## pattern drops trailing zeros and keeps at most two decimals. A sum of "2.0"
        // shows as "2", and "1.5" stays "1.5".
        DecimalFormat df = new DecimalFormat("#.##");
        dateSpiltView.setTotleTimeCount(df.format(Double.parseDouble(endCountDate)));
        dateSpiltView.setPageInit(alltime);
        dateSpiltView.setTag(tag);//用来获取表单数据
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(dateSpiltView, params);
        fieldViews.add(dateSpiltView);
    }

    /**
     * 添加一个多行输入字段
     */
    private void addMultilineField(String label, String tag, String mustinput, String hint, String value, String readOnly) {
        // Set up like addSingleTextField but with a multi-line view. validateInputs matches the
        // two classes in separate branches that behave the same way.
        MultilineTextView_Vertical item = new MultilineTextView_Vertical(this, null);
        item.setHint(hint);
        item.setBottomLineStatus(false);
        item.setLabel(label);
        item.setMustinput(mustinput);
        item.setTag(tag);
        item.setValue(value);
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
    }

    /**
     * 添加一个日期时间选择字段
     */
    @SuppressWarnings("unchecked")
    private void addDateTimeField(int index, String label, String tag, String mustinput, String time, String readOnly) {
        // Type 2 means date plus time. validateInputs pairs it only with a neighbouring type 2
        // view and stores it as yyyy-MM-dd HH:mm.
        DateViewNoClear_vertical item = new DateViewNoClear_vertical(this);
        item.setBottomLineStatus(false);
        item.setTag(index);
        item.setLabel(label);
        item.setMustinput(mustinput);
        item.setType(2);
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
        }
        // An empty time leaves the calendar at the current moment, so a new form starts prefilled
        // with the present date and time.
        Calendar timeCal = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            Date timeDate = KaoqinUtils.parseDate(time, "yyyy-MM-dd HH:mm");
            timeCal.setTime(timeDate);
        }
        Map<String, String> date = new HashMap<String, String>();
        date.put("year", "" + timeCal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1: a MONTH of 2 is stored as "3". All map
        // values are unpadded number strings.
        date.put("month", "" + (timeCal.get(Calendar.MONTH) + 1));
        date.put("day", "" + timeCal.get(Calendar.DAY_OF_MONTH));
        date.put("hour", "" + timeCal.get(Calendar.HOUR_OF_DAY));
        date.put("minute", "" + timeCal.get(Calendar.MINUTE));
        // The weekday name is derived through DateTimePickerView.getWeekName from
        // Calendar.DAY_OF_WEEK, so it matches the picker's own naming.
        date.put("week", DateTimePickerView.getWeekName(timeCal.get(Calendar.DAY_OF_WEEK)));
        item.setDate(date);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
        item.setCode(tag);
        item.setOnDateTimePickerBtnOnClickListener(new OvertimePickListener(this, item));
    }

    /**
     * 添加一个日期选择字段
     */
    @SuppressWarnings("unchecked")
    private void addDateField(int index, String label, String tag, String mustinput, String time, String readOnly) {
        // Marks the view as type 0, a plain date, which validateInputs pairs only with a
        // neighbouring type 0 view and stores as yyyy-MM-dd.
        DateViewNoClear_vertical item = new DateViewNoClear_vertical(this);
        item.setBottomLineStatus(false);
        item.setTag(index);
        item.setLabel(label);
        item.setMustinput(mustinput);
        item.setType(0);
        // Unlike the time and date-time builders, the parsed Date goes straight to setDate instead
        // of being split into a map here.
        item.setDate(KaoqinUtils.parseDate(time, "yyyy-MM-dd"));
        if ("1".equals(readOnly)) {
            item.setEdit(false);
            item.setEnabled(false);
        } else {
            item.setEdit(true);
            item.setEnabled(true);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(item, params);
        fieldViews.add(item);
        item.setCode(tag);
        item.setOnDateTimePickerBtnOnClickListener(new DateSelectClickListener(this, item));
    }


    /**
     * 校验表单输入，并把各字段的值收集到formData中
     */
    public boolean validateInputs(boolean what) {
        // Walks fieldViews in display order. The first failing check shows a toast and returns
        // false, leaving formData with whatever earlier fields already wrote. With what false, the
        // required-field checks are skipped, but the ordering checks between paired date or time
        // fields and the leave checks still apply. formData is a field, so keys from an earlier
        // call persist and are overwritten by name.
        if (fieldViews != null && fieldViews.size() > 0) {
            for (int i = 0; i < fieldViews.size(); i++) {
                if (fieldViews.get(i) instanceof SingleTextView_vertical) {
                    SingleTextView_vertical foo = (SingleTextView_vertical) fieldViews.get(i);
                    String tag = (String) foo.getTag();
                    // Trimmed text counts as empty, so a required field holding only spaces fails.
                    // The untrimmed text is what gets stored.
                    if (foo.isMustInput() && TextUtils.isEmpty(foo.getValue().toString().trim()) && what) {
                        CustomToast.showToast(mContext, foo.getLabel() + mContext.getString(R.string.cannot_be_null));
                        return false;
                    }
                    try {
                        formData.put(tag, foo.getValue().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fieldViews.get(i) instanceof MultilineTextView_Vertical) {
                    MultilineTextView_Vertical foo = (MultilineTextView_Vertical) fieldViews.get(i);
                    String tag = (String) foo.getTag();
                    if (foo.isMustInput() && TextUtils.isEmpty(foo.getValue().toString().trim()) && what) {
                        CustomToast.showToast(mContext, foo.getLabel() + mContext.getString(R.string.cannot_be_null));
                        return false;
                    }
                    try {
                        formData.put(tag, foo.getValue().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fieldViews.get(i) instanceof ImagePreview_Vertical) {
                    ImagePreview_Vertical foo = (ImagePreview_Vertical) fieldViews.get(i);
                    // The -1 limit keeps trailing empty pieces, so the array still has the two
                    // parts built in addImageField when uploadDir is empty.
                    String[] tag = foo.getCode().split("@@@###", -1);
                    if (foo.isMustInput() && TextUtils.isEmpty(foo.getValue().toString()) && what) {
                        CustomToast.showToast(mContext, foo.getLabel() + mContext.getString(R.string.cannot_be_null));
                        return false;
                    }
                    // The pictures are stored under the field code as the string form of the JSON
                    // array that getPhotoJson builds for that upload directory.
                    JSONArray imgs = foo.getPhotoJson(tag[1]);
                    try {
                        formData.put(tag[0], imgs.toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fieldViews.get(i) instanceof DateViewNoClear_vertical) {
                    DateViewNoClear_vertical foo = (DateViewNoClear_vertical) fieldViews.get(i);
                    // The map values are unpadded numbers such as "3" or "5". SimpleDateFormat
                    // ignores the pattern letter count when parsing plain numbers, so "9:5" reads
                    // as 09:05.
                    Map<String, String> date = foo.getDate();
                    String year = date.get("year");
                    String month = date.get("month");
                    String day = date.get("day");
                    String hour = date.get("hour");
                    String minute = date.get("minute");
                    // A field is paired with the next view if that is the same type, which makes
                    // foo the start. Otherwise it is paired with the previous view of that type,
                    // which makes foo the end. With dates A then B, A checks that A is not after
                    // B, and B checks the same pair again from its side. A middle field of three
                    // pairs only with the one after it.
                    if (foo.getType() == 0) { //type=0,日期，startTime必定早于endTime
                        String datestr = year + "-" + month + "-" + day;
                        Date onDate = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            // If the text does not parse, onDate keeps the current time from new
                            // Date(), and the comparison goes on with that.
                            onDate = format.parse(datestr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The loop position i is used as the position in fieldViews to find the
                        // neighbouring date field.
                        int index = i;
                        boolean comp_on_start = true;
                        DateViewNoClear_vertical comp_on = null;
                        boolean is_comp_on = false;
                        //判断foo是左边还是右边，获取time_on的控件
                        if (fieldViews.size() > index + 1 && fieldViews.get(index + 1) != null && fieldViews.get(index + 1) instanceof DateViewNoClear_vertical && ((DateViewNoClear_vertical) fieldViews.get(index + 1)).getType() == 0) {
                            comp_on_start = true;
                            is_comp_on = true;
                            comp_on = (DateViewNoClear_vertical) fieldViews.get(index + 1);
                        } else if (index > 0 && fieldViews.get(index - 1) != null && fieldViews.get(index - 1) instanceof DateViewNoClear_vertical && ((DateViewNoClear_vertical) fieldViews.get(index - 1)).getType() == 0) {
                            comp_on_start = false;
                            is_comp_on = true;
                            comp_on = (DateViewNoClear_vertical) fieldViews.get(index - 1);
                        }
                        //有参照日期
                        if (is_comp_on && comp_on != null) {
                            Map<String, String> dateOn = comp_on.getDate();
                            String year_on = dateOn.get("year");
                            String month_on = dateOn.get("month");
                            String day_on = dateOn.get("day");
                            String dateonstr = year_on + "-" + month_on + "-" + day_on;
                            Date compOnDate = new Date();
                            SimpleDateFormat dateOnformat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                compOnDate = dateOnformat.parse(dateonstr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // after() lets equal dates pass, so a one-day range with the same
                            // start and end date is accepted.
                            if (comp_on_start && onDate.after(compOnDate)) {
                                CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                                return false;
                            } else if (!comp_on_start && compOnDate.after(onDate)) {
                                CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                                return false;
                            }
                        }
                    } else if (foo.getType() == 1) { //type=1,时间,startTime必定早于endTime
                        String timestr = hour + ":" + minute;
                        Date onTime = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        try {
                            onTime = format.parse(timestr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        int index = i;
                        boolean comp_on_start = true;
                        boolean is_comp_on = false;
                        DateViewNoClear_vertical comp_on = null;
                        //判断foo是左边还是右边，获取time_on的控件
                        if (fieldViews.size() > index + 1 && fieldViews.get(index + 1) != null && fieldViews.get(index + 1) instanceof DateViewNoClear_vertical && ((DateViewNoClear_vertical) fieldViews.get(index + 1)).getType() == 1) {
                            comp_on_start = true;
                            is_comp_on = true;
                            comp_on = (DateViewNoClear_vertical) fieldViews.get(index + 1);
                        } else if (index > 0 && fieldViews.get(index - 1) != null && fieldViews.get(index - 1) instanceof DateViewNoClear_vertical && ((DateViewNoClear_vertical) fieldViews.get(index - 1)).getType() == 1) {
                            comp_on_start = false;
                            is_comp_on = true;
                            comp_on = (DateViewNoClear_vertical) fieldViews.get(index - 1);
                        }
                        if (is_comp_on && comp_on != null) {
                            Map<String, String> timeOn = comp_on.getDate();
                            String hour_on = timeOn.get("hour");
                            String minute_on = timeOn.get("minute");
                            String timeonstr = hour_on + ":" + minute_on;
                            Date onTimeOn = new Date();
                            SimpleDateFormat formaton = new SimpleDateFormat("HH:mm");
                            try {
                                onTimeOn = formaton.parse(timeonstr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // after() lets equal times through here. Equal start and end times are
                            // caught further down by comparing strings with the previous type 1
                            // view.
                            if (comp_on_start && onTime.after(onTimeOn)) {
                                CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                                return false;
                            } else if (!comp_on_start && onTimeOn.after(onTime)) {
                                CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                                return false;
                            }
                        }
                    } else if (foo.getType() == 2) { //type=2,日期加时间
                        String datestr = year + "-" + month + "-" + day + " " + hour + ":" + minute;
                        Date onDate = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        try {
                            onDate = format.parse(datestr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        int index = i;
                        DateViewNoClear_vertical comp_on = null;
                        boolean comp_on_start = true;
                        boolean is_comp_on = false;
                        //判断foo是左边还是右边，获取time_on的控件
                        if (fieldViews.size() > index + 1 && fieldViews.get(index + 1) != null && fieldViews.get(index + 1) instanceof DateViewNoClear_vertical && ((DateViewNoClear_vertical) fieldViews.get(index + 1)).getType() == 2) {
                            comp_on_start = true;
                            is_comp_on = true;
                            comp_on = (DateViewNoClear_vertical) fieldViews.get(index + 1);
                        } else if (index > 0 && fieldViews.get(index - 1) != null && fieldViews.get(index - 1) instanceof DateViewNoClear_vertical && ((DateViewNoClear_vertical) fieldViews.get(index - 1)).getType() == 2) {
                            comp_on_start = false;
                            is_comp_on = true;
                            comp_on = (DateViewNoClear_vertical) fieldViews.get(index - 1);
                        }
                        if (is_comp_on && comp_on != null) {
                            Map<String, String> timeOn = comp_on.getDate();
                            String year_on = timeOn.get("year");
                            String month_on = timeOn.get("month");
                            String day_on = timeOn.get("day");
                            String hour_on = timeOn.get("hour");
                            String minute_on = timeOn.get("minute");
                            String dateonstr = year_on + "-" + month_on + "-" + day_on + " " + hour_on + ":" + minute_on;
                            Date compOnDate = new Date();
                            SimpleDateFormat formaton = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try {
                                compOnDate = formaton.parse(dateonstr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Date-time pairs use !before(), so the start must be strictly
                            // earlier. A start and end both at 14:30 on the same day fail.
                            if (comp_on_start && !onDate.before(compOnDate)) {
                                CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                                return false;
                            } else if (!comp_on_start && !compOnDate.before(onDate)) {
                                CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                                return false;
                            }
                        }
                    }
                    // The key comes from getCode, because the tag of a date view holds its
                    // form_config index.
                    String tag = foo.getCode();
                    String valueStr = "";
                    if (foo.getType() == 2)
                        valueStr = foo.getDateString("yyyy-MM-dd HH:mm");
                    else if (foo.getType() == 0)
                        valueStr = foo.getDateString("yyyy-MM-dd");
                    else if (foo.getType() == 1) {
                        valueStr = foo.getDateString("HH:mm");
                        // A type 1 field that follows another type 1 field fails when both format
                        // to the same HH:mm string, such as 09:00 and 09:00. The toast names this
                        // later field's label.
                        if (i > 0 && fieldViews.get(i - 1) instanceof DateViewNoClear_vertical) {
                            DateViewNoClear_vertical st = (DateViewNoClear_vertical) fieldViews.get(i - 1);
                            if (st.getType() == 1) {
                                String valueStr_last = st.getDateString("HH:mm");
                                if (valueStr_last.equals(valueStr)) {
                                    CustomToast.showToast(mContext, foo.getLabel() + mContext.getString(R.string.kaoqin_select_time_fail));
                                    return false;
                                }
                            }
                        }
                    }
                    // An empty formatted value fails only when what is true. Otherwise the empty
                    // string is stored.
                    if (TextUtils.isEmpty(valueStr.trim()) && what) {
                        CustomToast.showToast(mContext, foo.getLabel() + mContext.getString(R.string.cannot_be_null));
                        return false;
                    }
                    try {
                        formData.put(tag, valueStr);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fieldViews.get(i) instanceof CustomQingjiaDateSpiltView) {
                    // Leave dates are checked regardless of what. Both day texts must be non-empty
                    // and parse to a number above zero, and text that does not parse stays 0, so
                    // it fails the same way.
                    String tag = (String) fieldViews.get(i).getTag();
                    CustomQingjiaDateSpiltView cv = (CustomQingjiaDateSpiltView) fieldViews.get(i);
                    String startDaysStr = cv.startDaysContent.getText().toString();
                    if (TextUtils.isEmpty(startDaysStr)) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_leave_time_fail));
                        return false;
                    }
                    String endDaysStr = cv.endDaysContent.getText().toString();
                    if (TextUtils.isEmpty(endDaysStr)) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_leave_time_fail));
                        return false;
                    }
                    Float startDays = 0f;
                    try {
                        startDays = Float.parseFloat(startDaysStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    Float endDays = 0f;
                    try {
                        endDays = Float.parseFloat(endDaysStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (endDays <= 0) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_leave_time_fail));
                        return false;
                    }
                    if (startDays <= 0) {
                        CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_leave_time_fail));
                        return false;
                    }
                    try {
                        // The total count is written twice, under the field code and under
                        // count_date, next to the segment list under dates.
                        formData.put(tag, cv.getTotalTimeCount());
                        formData.put("dates", cv.getResultBuffer().toString());
                        formData.put("count_date", cv.getTotalTimeCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fieldViews.get(i) instanceof SelectView_vertical) {
                    SelectView_vertical foo = (SelectView_vertical) fieldViews.get(i);
                    if (foo.isMustInput() && TextUtils.isEmpty(foo.getValue().toString().trim()) && what) {
                        CustomToast.showToast(mContext, foo.getLabel() + mContext.getString(R.string.cannot_be_null));
                        return false;
                    }
                    String foo_tag = (String) foo.getTag();
                    // Split without a limit. The second piece is the items JSON that
                    // addSelectField stored in the tag.
                    String[] array = foo_tag.split("@@@###");
                    String values = array[1];
                    String tag = array[0];
                    String value = foo.getValue().toString();
                    try {
                        JSONArray items = new JSONArray(values);
                        // The chosen name is mapped back to its id. If no item matches, nothing is
                        // written for this code. If names repeat, the last matching id wins
                        // because each match overwrites the key.
                        for (int j = 0; j < items.length(); j++) {
                            if (value.equals(items.optJSONObject(j).optString("name"))) {
                                try {
                                    formData.put(tag, items.optJSONObject(j).optString("id"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (fieldViews.get(i) instanceof TimeLengthView) { //加班时长、外出时长、出差时长
                    // Hours for the overtime and go-out types, or days for the away type, must be
                    // above zero when what is true. The stored value is the float's string form,
                    // so 2.5f becomes "2.5" and 2f becomes "2.0".
                    TimeLengthView item = (TimeLengthView) fieldViews.get(i);
                    String tag = (String) item.getTag();
                    if ("overtime_count".equals(item.type) || "goouttime_count".equals(item.type)) {
                        if (item.timeLength <= 0 && what) {
                            CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                            return false;
                        }
                        try {
                            formData.put(tag, "" + item.timeLength);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if ("awaytime_count".equals(item.type)) {
                        if (item.dayLength <= 0 && what) {
                            CustomToast.showToast(mContext, mContext.getString(R.string.kaoqin_select_time_fail));
                            return false;
                        }
                        try {
                            formData.put(tag, "" + item.dayLength);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // An empty list passes straight through to true. This is the case on a page-level
        // read-only form, where every field is a label.
        return true;
    }

    //通过审批动态配置出的下一步审批人，抄送人。
    public void addApproverAndCc(JSONArray array) {
        // Each entry is handled inside its own try. An entry that throws, such as a non-object
        // element that optJSONObject returns as null, is skipped, and the rest still render.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject object = array.optJSONObject(i);
                    String code = object.optString("code", "");

                    // Approver entries are shown only on tab type "1". Codes other than approver
                    // and cc are ignored.
                    if ("approver".equals(code) && "1".equals(tabType)) {
                        // isSelect "1" builds an employee picker kept in approverView. Anything
                        // else, including a missing key, shows a fixed label instead.
                        boolean isSelect = "1".equals(object.optString("isSelect", "0"));
                        if (isSelect) {
                            approverView = new EmployeeSelectView_Vertical(this, null);
                            approverView.setLabel(getString(R.string.kaoqin_next_step));
                            approverView.setHint(getString(R.string.kaoqin_select_next_check_emp));
                            CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Each approver or cc block is framed by two divider views, the first
                            // pushed down 26 pixels to open a gap above it.
                            lpAuth.setMargins(0, 26, 0, 0);
                            contentLayout.addView(meiban1, lpAuth);
                            approverView.setTag(code);
                            approverView.setBottomLineStatus(false);
                            String value = object.optString("value", "");
                            String displayValue = object.optString("displayValue", "");
                            // The picker is prefilled only when both the employee id and the
                            // display name are present.
                            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(displayValue)) {
                                EmployeeInfo emp = new EmployeeInfo();
                                emp.id = value;
                                emp.name = displayValue;
                                approverView.setEmpInfo(emp);
                            }
                            android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(approverView, param);
                            CustomHalfOfOneLineView meiban2 = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams lpAuth1 = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(meiban2, lpAuth1);
                        } else {
                            String displayValue = object.optString("displayValue", "");
                            // Server text uses </br> for line breaks, and these become newlines
                            // for the label. An empty result skips the approver block entirely.
                            displayValue = displayValue.replace("</br>", "\n");
                            if (!TextUtils.isEmpty(displayValue)) {
                                labelView = new LabelView_vertical(this);
                                labelView.setLabel(getString(R.string.kaoqin_next_step));
                                labelView.setBottomLineStatus(false);
                                labelView.setContent(displayValue);
                                labelView.setTag(code);
                                CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(this);
                                LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                lpAuth.setMargins(0, 26, 0, 0);
                                contentLayout.addView(meiban1, lpAuth);
                                android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                contentLayout.addView(labelView, param);
                                CustomHalfOfOneLineView meiban2 = new CustomHalfOfOneLineView(this);
                                LinearLayout.LayoutParams lpAuth1 = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                contentLayout.addView(meiban2, lpAuth1);
                            }
                        }
                    } else if ("cc".equals(code)) {
                        boolean isSelect = "1".equals(object.optString("isSelect", "0"));
                        if (isSelect) {
                            ccView = new EmployeeSelectMult_vertical(this, null);
                            ccView.setLabel(object.optString("label", ""));
                            ccView.setHint(getString(R.string.pleaseSelect));
                            CustomHalfOfOneLineView meiban = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            lpAuth.setMargins(0, 26, 0, 0);
                            contentLayout.addView(meiban, lpAuth);
                            ccView.setTag(code);
                            ccView.setBottomLineStatus(false);
                            String value = object.optString("value", "");
                            String displayValue = object.optString("displayValue", "");
                            // The cc picker receives the ids through setValue and the display text
                            // through setUnModifyText, each only when non-empty.
                            if (!TextUtils.isEmpty(value))
                                ccView.setValue(value);

                            if (!TextUtils.isEmpty(displayValue))
                                ccView.setUnModifyText(displayValue);

                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(ccView, param);
                            CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams lpAuth1 = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(meiban1, lpAuth1);
                        } else {
                            // Unlike the approver branch, a fixed cc label is added even when
                            // displayValue is empty.
                            String displayValue = object.optString("displayValue", "");
                            displayValue = displayValue.replace("</br>", "\n");
                            labelView = new LabelView_vertical(this);
                            labelView.setLabel(object.optString("label", ""));
                            labelView.setBottomLineStatus(false);
                            labelView.setContent(displayValue);
                            labelView.setTag(code);
                            CustomHalfOfOneLineView meiban = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            lpAuth.setMargins(0, 26, 0, 0);
                            contentLayout.addView(meiban, lpAuth);
                            android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(labelView, param);
                            CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(this);
                            LinearLayout.LayoutParams lpAuth1 = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            contentLayout.addView(meiban1, lpAuth1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //添加头部信息
    public void addHeader(JSONObject object) {
        // Reads the face, proposer, apply_name and apply_time into a CheckHeaderView at the top of
        // contentLayout. As a side effect, it stores exe_status for addFormFields to read.
        String approveDep = object.optString("proposer", "");
        String applyTime = object.optString("apply_time", "");
        String face = object.optString("face", "");
        String approveName = object.optString("apply_name", "");
        exeStatus = object.optString("exe_status", "");
        CheckHeaderView view = new CheckHeaderView(this);
        view.setData(face, approveDep, approveName, applyTime);
        view.setTopLineVisible(false);
        view.setBottomLineVisible(true);
        LinearLayout.LayoutParams heparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        heparams.setMargins(0, 0, 0, 0);
        contentLayout.addView(view, heparams);
    }

    /**
     * Turns each form_config entry into a view by its type code: "1" single line, "2" multi-line,
     * "6" date, "7" time, "8" image, "17" leave dates, "20" date and time, "21" select, plus the
     * three time length codes. When readOnly is set, most types become labels. The loop adds
     * divider views before and after fields to draw gaps, and an unknown type gets only its
     * dividers.
     */
    public void addFormFields(JSONArray array) {
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                int marginvalue = 0;
                JSONObject object = array.optJSONObject(i);
                String label = object.optString("label");
                String code = object.optString("code");
                String required = object.optString("required");
                String type = object.optString("type");
                String value = object.optString("value");
                String margin = object.optString("margin");
                String items = object.optString("items");
                String describe = object.optString("describe");
                String readonly = object.optString("readonly");
                try {
                    // A margin that is empty, zero, negative or not a number counts as 0.
                    if (!TextUtils.isEmpty(margin) && Integer.parseInt(margin) > 0) {
                        marginvalue = Integer.parseInt(margin);
                    }
                } catch (NumberFormatException e) {
                    marginvalue = 0;
                    e.printStackTrace();
                }
                //在不可使用状态下，才能在间距上做处理。
                if (readOnly) {
                    // On a read-only page the server margins are replaced: the first field gets a
                    // 26 pixel gap and all others get none.
                    if (i == 0) {
                        marginvalue = 26;
                    } else {
                        marginvalue = 0;
                    }
                }
                //当时是图片类型时，不在循环中加边条，在图片配置的时候
                boolean notNeedBottomLine = false;
                // An image with no value in view mode (tabType "2" or "3", or exeStatus "1") is
                // not drawn below, so its dividers are skipped as well.
                if ("8".equals(type)) {
                    if (TextUtils.isEmpty(value) && ("2".equals(tabType) || "3".equals(tabType) || "1".equals(exeStatus))) {
                        notNeedBottomLine = true;
                    }
                }
                if (!notNeedBottomLine) {
                    // A positive margin adds a divider pushed down by that many pixels. Otherwise,
                    // every field after the first gets a divider indented 12 dp from the left, so
                    // a second field with margin "0" is separated by an indented line.
                    if (marginvalue > 0) {
                        CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(NewKaoQinApplyActy.this);
                        LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpAuth.setMargins(0, marginvalue, 0, 0);
                        contentLayout.addView(meiban1, lpAuth);
                    } else {
                        if (i != 0) {
                            CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(NewKaoQinApplyActy.this);
                            LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                            lpAuth.setMargins(StringUtils.dip2px(mContext, 12f), 0, 0, 0);
                            contentLayout.addView(meiban1, lpAuth);
                        }
                    }
                }
                if ("1".equals(type)) { //普通输入框,单行
                    // Each builder appends to contentLayout, and editable ones also append to
                    // fieldViews. The order of form_config is therefore the order validateInputs
                    // walks and pairs neighbouring date fields in.
                    if (readOnly) {
                        addLabelField(label, value);
                    } else {
                        addSingleTextField(label, code, required, describe, value, readonly);
                    }
                } else if ("2".equals(type)) { //普通输入框，多行
                    if (readOnly) {
                        addLabelField(label, value);
                    } else {
                        addMultilineField(label, code, required, describe, value, readonly);
                    }
                } else if ("6".equals(type)) { //日期
                    if (readOnly) {
                        addLabelField(label, value);
                    } else {
                        // An exception from a date, time or date-time builder is printed, and the
                        // loop moves on to the field's closing dividers and the next entry.
                        try {
                            // The loop index i is passed as the view tag.
                            addDateField(i, label, code, required, value, readonly);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("7".equals(type)) { //时间
                    if (readOnly) {
                        addLabelField(label, value);
                    } else {
                        try {
                            addTimeField(i, label, code, required, value, readonly);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("8".equals(type)) { //图像
                    //查看模式，无值的情况下不显示。
                    if (!TextUtils.isEmpty(value) || !("2".equals(tabType)
                            || "3".equals(tabType) || "1".equals(exeStatus))) {
                        // Reached in edit mode always, and in view mode only when the image has a
                        // value. Missing settings default to 5 pictures, width 1080, album allowed
                        // and an empty upload directory.
                        String describe1 = object.optString("describe", "");
                        String maxSize = object.optString("maxSize", "5");
                        String width = object.optString("width", "1080");
                        String uploadDir = object.optString("uploadDir", "");
                        String isAlbum = object.optString("isAlbumPermitted", "1");
                        String picUrl = object.optString("picUrl", "");
                        addImageField(label, code, describe1, required, readonly, maxSize, width, isAlbum, readOnly, value, uploadDir, picUrl);
                    }
                } else if ("17".equals(type)) { //请假日期
                    // A read-only leave field shows the server's countDate with a day suffix, such
                    // as "1.5天", instead of the segments.
                    if(readOnly){
                        String countDate = object.optString("countDate", "0");
                        addLabelField(label, countDate + "天");
                    } else {
                        // Leave windows default to 00:01 through 23:59, and seconds are appended
                        // before they reach addQingjiaDateField.
                        String startTime = object.optString("startTime", "00:01");
                        String endTime = object.optString("endTime", "23:59");
                        addQingjiaDateField(label, value, code, startTime + ":00", endTime + ":00");
                    }
                } else if ("20".equals(type)) { //日期加时间
                    if (readOnly) {
                        addLabelField(label, value);
                    } else {
                        try {
                            addDateTimeField(i, label, code, required, value, readonly);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("21".equals(type)) { //select下拉菜单
                    if (readOnly) {
                        addLabelField(label, value);
                    } else {
                        addSelectField(label, code, describe, required, value, items, readonly);
                    }
                } else if ("overtime_count".equals(type) || "goouttime_count".equals(type) || "awaytime_count".equals(type)) { //加班时长、外出时长、出差时长
                    if (readOnly) {
                        addLabelHField(label, value);
                    } else {
                        addTimeLengthField(label, code, value, readonly, type);
                    }
                }
                // After the last field, a closing divider is always added. Between fields on an
                // editable page, a divider is added after this field only when the next entry has
                // a positive margin, so the coming gap starts below a line.
                if (!notNeedBottomLine) {
                    if (i == array.length() - 1) {
                        CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(NewKaoQinApplyActy.this);
                        LinearLayout.LayoutParams lpAuth = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        contentLayout.addView(meiban1, lpAuth);
                    } else {
                        //只读状态下，不判断中继间距
                        if (!readOnly) {
                            JSONObject objectNext = array.optJSONObject(i + 1);
                            String marginNext = objectNext.optString("margin");
                            // A non-numeric margin here counts as 0, as in the check above.
                            if (!TextUtils.isEmpty(marginNext) && StringUtils.parseInt(marginNext, 0) > 0) {
                                CustomHalfOfOneLineView meiban1 = new CustomHalfOfOneLineView(NewKaoQinApplyActy.this);
                                LinearLayout.LayoutParams lpAuth = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                                contentLayout.addView(meiban1, lpAuth);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 用于解析只读审批日志的数据。
     */
    public void addApprovalLogs(JSONArray array) {
        // Adds a 26 pixel gap and an approval progress heading. It then copies each log entry into
        // an ApproveLog, with empty strings for missing keys, and adds one CustomOperationView per
        // entry. Each view is given the whole list and its own index. An empty or missing array
        // adds nothing, not even the heading.
        List<ApproveLog> mList = new ArrayList<ApproveLog>();
        if (array != null && array.length() > 0) {
            CustomHalfOfOneLineView meiban = new CustomHalfOfOneLineView(NewKaoQinApplyActy.this);
            LinearLayout.LayoutParams lpAuth1 = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            lpAuth1.setMargins(0, 26, 0, 0);
            contentLayout.addView(meiban, lpAuth1);
            LabelViewH labelViewH = new LabelViewH(NewKaoQinApplyActy.this);
            labelViewH.setLabel(getResources().getString(R.string.approval_progress));
            labelViewH.setContent("");
            LinearLayout.LayoutParams heparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(labelViewH, heparams);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonArray = array.optJSONObject(i);
                ApproveLog item = new ApproveLog();
                item.approver = jsonArray.optString("approver", "");
                item.approveTime = jsonArray.optString("approve_time", "");
                item.exeType = jsonArray.optString("exe_type", "");
                item.face = jsonArray.optString("face", "");
                item.comment = jsonArray.optString("comment", "");
                item.locationC = jsonArray.optString("location_c", "");
                item.locationA = jsonArray.optString("location_a", "");
                item.travelRecType = jsonArray.optString("travel_rec_type", "");
                item.travelRecPictures = jsonArray.optString("travel_rec_pictures", "");
                item.travelRecRemark = jsonArray.optString("travel_rec_remark", "");
                mList.add(item);
            }
            for (int j = 0; j < mList.size(); j++) {
                CustomOperationView view = new CustomOperationView(mContext);
                view.setExeLogs(mList, j);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                contentLayout.addView(view, param);
            }
        }
    }

    //页面赋值
    public void fillApplyData(JSONObject data) {
        // Order matters here. The header sets exeStatus and the buttons decide readOnly before
        // addFormFields reads both. The approver, cc and log sections are then appended below the
        // fields in that order.
        JSONObject obj = data.optJSONObject("apply_head");
        // An apply_head object with no keys draws no header and leaves exeStatus empty.
        if (obj != null && obj.keys().hasNext()) {
            addHeader(obj);
        }
        //有button按钮，就确认为可编辑
        JSONArray buttons = data.optJSONArray("btns");
        // A btns array with at least one entry makes the page editable. An empty or missing array
        // makes it read-only, so each form field becomes a label.
        if (buttons != null) {
            addButtons(buttons);
            if (buttons.length() > 0) {
                readOnly = false;
            } else {
                readOnly = true;
            }
        } else {
            readOnly = true;
        }
        JSONArray array = data.optJSONArray("form_config");
        if (array != null) {
            addFormFields(array);
        }
        JSONArray myflow_config = data.optJSONArray("flow_config");
        if (myflow_config != null) {
            addApproverAndCc(myflow_config);
        }
        //审批历史是只读的不可编辑状态。
        JSONArray log_config = data.optJSONArray("approve_logs");
        if (log_config != null) {
            addApprovalLogs(log_config);
        }
        //从接口返回中获取flowid
        flowId = data.optString("flow_id", "");
    }


    //（1）配置头部按钮。
    //（2）配置底部按钮。
    public void addButtons(JSONArray buttons) {
        // Each entry supplies name, code and url. Only the last entry in the array is drawn
        // without a border, whatever its code. "add" goes to the title bar, the other known codes
        // become weighted bottom buttons, and unknown codes are ignored.
        if (buttons != null && buttons.length() > 0) {
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject jsonArray = buttons.optJSONObject(i);
                String name = jsonArray.optString("name");
                String actionCode = jsonArray.optString("code");
                String url = jsonArray.optString("url");
                boolean needBorder = true;
                if (i == buttons.length() - 1) {
                    needBorder = false;
                }

                if ("add".equals(actionCode)) {
                    // The url goes into the tag, and submitForm reads it as the request address
                    // when onClick routes the click there.
                    titleBar.actionButton.setText(name);
                    titleBar.actionButton.setTag(url);
                    titleBar.actionButton.setOnClickListener(this);
                    titleBar.actionButton.setTextColor(getResources().getColor(R.color.kaoqin_right_btn));
                    titleBar.actionButton.setBackgroundDrawable(null);
                    titleBar.actionButton.setVisibility(View.VISIBLE);
                    titleBar.buttonContainer.setVisibility(View.VISIBLE);
                    // Showing buttonContainer and hiding rightContainer switches the right side of
                    // the title bar to this text button.
                    titleBar.rightContainer.setVisibility(View.GONE);
                } else if ("del".equals(actionCode)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    CustomCheckBtnView deleteButton = new CustomCheckBtnView(mContext);
                    //不显示图标，所以传-1
                    deleteButton.setBtnInit(name, -1, needBorder);
                    // The delete and resubmit buttons carry their url in the tag. The approve,
                    // submit and back buttons instead hand the whole button object to their
                    // listener.
                    deleteButton.setTag(url);
                    deleteButton.setOnClickListener(new ApplySubmitClickListener(NewKaoQinApplyActy.this));
                    LinearLayout.LayoutParams deletePrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    deletePrams.weight = 1;
                    bottomBtnLayout.addView(deleteButton, deletePrams);
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                } else if ("resubmit".equals(actionCode)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    CustomCheckBtnView viewButton = new CustomCheckBtnView(mContext);
                    viewButton.setBtnInit(name, -1, needBorder);
                    viewButton.setTag(url);
                    viewButton.setOnClickListener(new ApplyViewClickListener(NewKaoQinApplyActy.this));
                    LinearLayout.LayoutParams viewPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    viewPrams.weight = 1;
                    bottomBtnLayout.addView(viewButton, viewPrams);
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                } else if ("approve".equals(actionCode)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    CustomCheckBtnView checkButton = new CustomCheckBtnView(mContext);
                    // Only approve and back get icons. The others pass -1 for no icon.
                    checkButton.setBtnInit(name, R.drawable.opt_pass, needBorder);
                    checkButton.setOnClickListener(new ApplyCheckClickListener(NewKaoQinApplyActy.this, jsonArray));
                    LinearLayout.LayoutParams checkPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    checkPrams.weight = 1;
                    bottomBtnLayout.addView(checkButton, checkPrams);
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                } else if ("submit".equals(actionCode)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    CustomCheckBtnView checkRetryButton = new CustomCheckBtnView(mContext);
                    checkRetryButton.setBtnInit(name, -1, needBorder);
                    checkRetryButton.setOnClickListener(new ApplyCheckRetryClickListener(NewKaoQinApplyActy.this, jsonArray));
                    LinearLayout.LayoutParams checkrePrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    checkrePrams.weight = 1;
                    bottomBtnLayout.addView(checkRetryButton, checkrePrams);
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                } else if ("back".equals(actionCode)) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    CustomCheckBtnView checkPrebutton = new CustomCheckBtnView(mContext);
                    checkPrebutton.setBtnInit(name, R.drawable.opt_refuse, needBorder);
                    checkPrebutton.setOnClickListener(new ApplyCheckPreIntentClickListener(NewKaoQinApplyActy.this, jsonArray));
                    LinearLayout.LayoutParams checkPrePrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    checkPrePrams.weight = 1;
                    bottomBtnLayout.addView(checkPrebutton, checkPrePrams);
                    bottomBtnLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled. For request code 30871 the screen closes
        // with RESULT_OK whether or not any upload was queued.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 30871:
                    for (int i = 0; i < fieldViews.size(); i++) {
                        if (fieldViews.get(i) != null
                                && fieldViews.get(i) instanceof ImagePreview_Vertical) {
                            // An upload is queued for an image field only when both the uploadDir
                            // and uploadUrl extras are non-empty and the field has a photo path.
                            String uploadDir = data.getStringExtra("uploadDir");
                            String uploadUrl = data.getStringExtra("uploadUrl");
                            if (!TextUtils.isEmpty(uploadDir) && !TextUtils.isEmpty(uploadUrl)) {
                                final ImagePreview_Vertical foo = (ImagePreview_Vertical) fieldViews.get(i);
                                String[] tag = foo.getCode().split("@@@###");
                                if (!TextUtils.isEmpty(foo.getPhotoPath())) {
                                    UploadParams params = new UploadParams();
                                    params.url = uploadUrl;
                                    params.tenantId = LoginConfig.getInstance().getPersonTenantId(this);
                                    params.uploadDir = uploadDir;
                                    params.extras = null;
                                    params.typeId = "6014697364812946406";
                                    // After each queued task, UpLoadService is started with the
                                    // RUN action. The uploads are handed over before finish()
                                    // closes this screen.
                                    foo.addUploadTask(params);
                                    Intent intent = new Intent("android.intent.action.RUN");
                                    intent.setClass(this, UpLoadService.class);
                                    this.startService(intent);
                                }
                            }
                        }
                    }
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The left button and its container close the screen. The right-side ids submit with the
        // clicked view, whose tag must hold the target URL as a String.
        switch (v.getId()) {
            case R.id.btb_rl_left:
            case R.id.btb_ib_left: //返回
                finish();
                break;
            case R.id.btb_ibtn_right: //提交
            case R.id.btb_btn_right:
            case R.id.btb_rl_btn:
                submitForm(v);
                break;
        }
    }

    /**
     * Validation runs first with required checks on and refills formData. dataId takes priority,
     * and otherwise the flow_id from the response is sent. approval_mode, is_filish and opinion go
     * out as empty strings.
     */
    void submitForm(View v) {
        //表单验证是否通过
        if (validateInputs(true)) {
            String href = (String) v.getTag();// 相应的请求地址
            String userToken = LoginConfig.getInstance().getToken(this);
            JSONObject object = new JSONObject();
            try {
                if (!TextUtils.isEmpty(dataId)) {
                    object.put("data_id", dataId);
                } else {
                    object.put("flow_id", flowId);
                }
                object.put("form_id", formId);
                object.put("form_data", formData);
                //审批流相关的限制参数
                object.put("approval_mode", "");
                //抄送人可能动态选择
                if (ccView != null) {
                    // ccView exists only when a cc entry with isSelect "1" was rendered. A fixed
                    // cc label contributes nothing here.
                    object.put("ccs", ccView.getValueIds());
                } else {
                    object.put("ccs", "");
                }
                object.put("is_filish", "");
                object.put("opinion", "");
                object.put("tab_type", tabType);
                // token is created once per activity instance, so repeated submits from the same
                // screen send the same value.
                object.put("token", token);
                // When an approver picker exists, its employee id is required. A missing id shows
                // a toast and returns before any dialog or request, and formData keeps the values
                // just collected.
                if (approverView != null) {
                    try {
                        String empId = approverView.getEmpId().toString();
                        if (TextUtils.isEmpty(empId)) {
                            CustomToast.showToast(mContext, approverView.getLabel() + mContext.getString(R.string.cannot_be_null));
                            return;
                        }
                        object.put("approvers", empId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, String> tempMap = new HashMap<String, String>();
            tempMap.put("data", object.toString());
            // The dialog appears only after validation has passed and the body is built.
            showProgressDialog("");
            FlowRequest request = new FlowRequest(userToken, href, tempMap);
            new RequestThread(handler, request).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wq_newkaoqin_apply);
        // getStringExtra returns null for a missing extra, and that null replaces the defaults
        // such as tabType "1". loadData treats null ids as empty through TextUtils.isEmpty.
        dataId = getIntent().getStringExtra("data_id");
        exeId = getIntent().getStringExtra("exe_id");
        tabType = getIntent().getStringExtra("tab_type");
        formId = getIntent().getStringExtra("form_id");
        title = getIntent().getStringExtra("title");//标题也是需要动态的。
        // bindViews must run before loadData, because each builder adds to contentLayout or the
        // title bar. title must be read before bindViews puts it in the title bar.
        bindViews();
        loadData();
    }

    public void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.wna_tb);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.leftContainer.setOnClickListener(this);

        // The right side of the title bar starts hidden. addButtons reveals buttonContainer only
        // for an "add" button.
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.titleText.setText(title);

        noNetView = (NoNetView) findViewById(R.id.nnv_view);

        contentLayout = (LinearLayout) findViewById(R.id.wna_ll_all);
        bottomLayout = (LinearLayout) findViewById(R.id.wna_ll_bottom);
        bottomBtnLayout = (LinearLayout) findViewById(R.id.wna_ll_bottom_btn);
    }
}
