/*
 * Lets a user edit a receipt print template fetched from the server. A background request thread
 * replies through a weakly held handler, which stores the result in template and binds it into the
 * paper-width toggle, text boxes, image preview and six draggable field sections. The LinkedLists
 * inside template are shared state: each section's rows are the same objects held there, so picks,
 * renames and additions change them directly, and preview and submit read them back. New fields
 * come from a multi-select picker whose request code is the section's layout id, and renames come
 * from ModifyFieldActivity. Submit starts an image upload service and then posts the serialized
 * lists, and every action that reads template needs the load to have succeeded first.
 */
package com.wellavan.base.print;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.task.PrintRequestThread;
import com.wellavan.base.print.api.PrintInfoRequest;
import com.wellavan.base.print.api.PrintInfoResponse;
import com.wellavan.base.print.api.SavePrintInfoRequest;
import com.wellavan.base.print.api.SavePrintInfoResponse;
import com.wellavan.base.print.view.PrintFieldItemView;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.DragLinearLayout;
import com.wellavan.lightapp.view.ImagePreview_Vertical;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小票打印模板设置
 *
 */
public class PrintTemplateSettingActivity extends WqBaseActivity implements
        View.OnClickListener {

    /**
     * Static, so every instance shares it. onCreate resets it to "templete/" plus the current user
     * key, and both the upload settings and the picture paths built for preview and submit use it.
     */
    private static String templateDir;
    /**
     * Read from the launching intent's "type" and "id" extras and passed unchanged into the
     * template request.
     */
    private String printType;
    private String templateId;

    /**
     * One drag-reorderable list per section, each holding PrintFieldItemView children whose model
     * tags point at rows inside the matching template list.
     */
    DragLinearLayout tbDefContainer,
            tbNumContainer, tbPriceContainer,tbPdContainer,
            tfContainer, thContainer;

    /**
     * Identifies the six field sections. It is stored as a view tag, passed through intents as a
     * Serializable extra, and switched on by the container, list and request-code lookups below.
     */
    public enum FieldType {
        TH, TB_DEF, TB_NUM, TB_PRICE, TB_PD, TF
    }

    /**
     * Null until a load reply succeeds; bindTemplateData, the field picker, preview and submit all
     * dereference it.
     */
    PrintTicket template;

    private Handler handler;

    private LinearLayout tbDefLayout,
            tbPriceLayout, tbPdLayout,
            tfLayout, thLayout, tbNumLayout,
            alipayLayout, weixinLayout;

    private TextView titleView,
            tbDefTitle, tbPriceTitle,
            tbPdTitle, tfTitle, thTitle,
            tbNumTitle;

    private EditText titleEdit, footerEdit, alipayEdit,
            weixinEdit;

    private ImageView width80Image, width58Image;

    private TextView addThButton, addTbDefButton,
            addTbPriceButton, addTbPdButton, addTfButton,
            addTbNumButton;

    private ImagePreview_Vertical imagePreview;

    /**
     * Holds 58 until the loaded template or a width click changes it; submit and preview send it
     * as text.
     */
    private int paperWidth = 58;
    /**
     * Refilled from the preview's full-size image addresses each time the preview screen opens.
     */
    private List<String> picPaths = new ArrayList<String>();

    /**
     * Builds a row view for one field and tags it with both the row and its section type, so
     * onActivityResult can later find a row by its key and update it in place. TB_NUM and TB_PRICE
     * rows hide their content part, and TB_PD, TB_NUM and TB_PRICE rows hide the modify control,
     * so only TH, TB_DEF and TF rows show it.
     */
    private PrintFieldItemView createFieldView(PrintRow fieldData, FieldType type) {
        PrintFieldItemView view = new PrintFieldItemView(mContext);
        view.setTag(R.id.tag_key_model, fieldData);
        view.setTag(R.id.tag_key_type, type);
        view.setLabel(fieldData.label);
        if (type == FieldType.TB_NUM || type == FieldType.TB_PRICE) {
            view.setContentVisible(false);
        }
        if (type == FieldType.TB_PD || type == FieldType.TB_NUM || type == FieldType.TB_PRICE) {
            view.setModifyVisible(false);
        }
        view.setRemoveListener(new FieldRemoveListener(this));
        view.setModifyListener(new FieldModifyListener(this));
        return view;
    }


    /**
     * Maps a section type to its container. onActivityResult checks the result for null before
     * searching it.
     */
    private DragLinearLayout getContainer(FieldType type) {
        DragLinearLayout container = null;
        switch (type) {
            case TH:
                container = thContainer;
                break;
            case TB_DEF:
                container = tbDefContainer;
                break;
            case TB_NUM:
                container = tbNumContainer;
                break;
            case TB_PD:
                container = tbPdContainer;
                break;
            case TF:
                container = tfContainer;
                break;
            case TB_PRICE:
                container = tbPriceContainer;
                break;
            default:
                break;
        }
        return container;
    }


    /**
     * 从服务器获取模板数据
     */
    private void loadTemplate() {
        // The request runs on its own thread with handler, so this dialog is closed in
        // HandlerHolder once a reply arrives.
        showProgressDialog(getString(R.string.get_template));
        PrintInfoRequest request = new PrintInfoRequest(auth_code, templateId, printType);
        PrintRequestThread thread = new PrintRequestThread(handler, request);
        thread.start();
    }


    /**
     * 设置小票宽度
     *
     * @param type 1 为 80，2 为 58
     */
    private void setPaperWidth(int type) {
        // Any value other than 1 or 2 leaves both checkbox images and paperWidth unchanged. Both
        // images are set on each valid call, so exactly one of them shows as checked.
        switch (type) {
            case 1:
                width80Image.setImageResource(R.drawable.daily_checkbox_checked);
                width58Image.setImageResource(R.drawable.daily_checkbox_unchecked);
                paperWidth = 80;
                break;
            case 2:
                width58Image.setImageResource(R.drawable.daily_checkbox_checked);
                width80Image.setImageResource(R.drawable.daily_checkbox_unchecked);
                paperWidth = 58;
                break;
            default:
                break;
        }

    }


    /**
     * Adds one view per selected row, but decides visibility from the full list. If the full list
     * is empty, no views are added and the whole section layout is hidden, whatever the selected
     * list holds.
     */
    private void fillFieldViews(LinkedList<PrintRow> fullFields, LinkedList<PrintRow> selectedFields, LinearLayout layout, DragLinearLayout container, FieldType type) {
        if (fullFields.size() > 0) {
            for (int i = 0; i < selectedFields.size(); i++) {
                PrintFieldItemView view = createFieldView(selectedFields.get(i), type);
                // Only the last row drops its bottom divider; with three selected rows, the third
                // has it off and the first two keep it.
                if(i == selectedFields.size() - 1){
                    view.setBottomLineStatus(false);
                }
                // TB_PD rows cannot be dragged: their handle is hidden, though they are still
                // added through addDragView with that handle.
                if (type == FieldType.TB_PD) {
                    view.setDragHandleVisible(false);
                }
                container.addDragView(view, view.getDragHandle());
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the section's outer layout id, which doubles as the picker request code so
     * onActivityResult can tell which section answered. It returns 0 only when no case matches.
     */
    private int getContainerResId(FieldType type) {
        int resId = 0;
        switch (type) {
            case TH:
                resId = R.id.ll_th_fields;
                break;
            case TB_DEF:
                resId = R.id.ll_tb_def_fields;
                break;
            case TB_NUM:
                resId = R.id.ll_tb_num_fields;
                break;
            case TB_PD:
                resId = R.id.ll_tb_pd_fields;
                break;
            case TB_PRICE:
                resId = R.id.ll_tb_price_fields;
                break;
            case TF:
                resId = R.id.ll_tf_fields;
                break;
            default:
                break;
        }
        return resId;
    }


    /**
     * Must run before loadTemplate, because the request thread receives handler when it is
     * constructed.
     */
    private void initHandler() {
        handler = new HandlerHolder(this);
    }


    /**
     * Holds the activity only through a weak reference, so a pending reply does not keep a
     * finished activity alive; once the activity is gone, replies are dropped.
     */
    static class HandlerHolder extends Handler {
        private WeakReference<PrintTemplateSettingActivity> activityRef;

        public HandlerHolder(PrintTemplateSettingActivity activity) {
            activityRef = new WeakReference<PrintTemplateSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PrintTemplateSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Closes the progress dialog for every message, whether it is a load or a save reply
            // and whatever its outcome.
            activity.dismissProgressDialog();
            switch (msg.what) {
                // A 102 message carries the template load reply. Data is bound only for a
                // successful reply with code "1" and non-null info. Any other reply shows the
                // server message, or the timeout text when the message is empty, and closes the
                // screen because there is nothing to edit.
                case 102: {
                    PrintInfoResponse response = (PrintInfoResponse) msg.obj;
                    String message = response.message;
                    if (response.isSuccess() && "1".equals(response.code) && response.info != null) {
                        activity.template = response.info;
                        activity.bindTemplateData();
                    } else {
                        CustomToast.showToast(activity, StringUtils.isEmpty(message) ? activity.getString(R.string.connect_timeout) : message, 0);
                        activity.finish();
                    }
                }
                break;
                // A 101 message carries the save reply, with three outcomes. Code "1" shows
                // success, any other code on a successful reply shows failure, and a null or
                // unsuccessful reply shows the timeout text. The screen stays open in every case.
                case 101: {
                    SavePrintInfoResponse response = (SavePrintInfoResponse) msg.obj;
                    if(response != null && response.isSuccess()){
                        if("1".equals(response.code)){
                            CustomToast.showToast(activity, activity.getString(R.string.save_success), 0);
                        }else{
                            CustomToast.showToast(activity, activity.getString(R.string.save_failure), 0);
                        }
                    }else{
                        CustomToast.showToast(activity, activity.getString(R.string.connect_timeout), 0);
                    }

                }
                break;
                default:
                    break;
            }

        }
    }

    /**
     * Opens ModifyFieldActivity to get a new label. It passes the row key as "code" and the
     * section type, so the reply can be matched back to its container, and shows the current label
     * as the hint. The fixed request code separates this reply from picker replies in
     * onActivityResult.
     */
    final void openModifyActivity(PrintRow data, FieldType type) {
        Intent intent = new Intent(mContext, ModifyFieldActivity.class);
        intent.putExtra("hint", data.label);
        intent.putExtra("title", getString(R.string.add_field));
        intent.putExtra("type", type);
        intent.putExtra("code", data.key);
        startActivityForResult(intent, 20170724);
    }

    /**
     * Returns the live selected list for a section, not a copy, so changes made through it are
     * exactly what submit sends. It uses the same type-to-list mapping as the selected side of
     * getUnselectedFields.
     */
    final LinkedList<PrintRow> getFieldList(FieldType type) {
        LinkedList<PrintRow> list = null;
        switch (type) {
            case TH:
                list = template.adItems;
                break;
            case TB_DEF:
                list = template.itemList;
                break;
            case TB_NUM:
                list = template.taxItems;
                break;
            case TB_PD:
                list = template.extraItems;
                break;
            case TB_PRICE:
                list = template.footerItems;
                break;
            case TF:
                list = template.signItems;
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Looks up every view once and routes the top bar, width, preview and add clicks to onClick.
     * The fields it fills stay null until this runs, so it must come before bindTemplateData.
     */
    private void bindViews() {
        ((ImageView) findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);
        TextView submitView = (TextView) findViewById(R.id.cm_topbar_tv_right);
        submitView.setText(getString(R.string.submit));
        submitView.setOnClickListener(this);

        LinearLayout preview = (LinearLayout) findViewById(R.id.print_preview);

        LinearLayout width80 = (LinearLayout) findViewById(R.id.print_pager_width_80_ll);
        LinearLayout width58 = (LinearLayout) findViewById(R.id.print_pager_width_58_ll);
        width80Image = (ImageView) findViewById(R.id.print_pager_width_80);
        width58Image = (ImageView) findViewById(R.id.print_pager_width_58);

        titleEdit = (EditText) findViewById(R.id.print_et_title);
        footerEdit = (EditText) findViewById(R.id.print_et_footer);

        alipayLayout = (LinearLayout) findViewById(R.id.alipay);
        alipayEdit = (EditText) findViewById(R.id.alipay_et);
        weixinLayout = (LinearLayout) findViewById(R.id.weixin);
        weixinEdit = (EditText) findViewById(R.id.weixin_et);

        tbDefContainer = (DragLinearLayout) findViewById(R.id.tb_def_fields_content_ll);
        tbNumContainer = (DragLinearLayout) findViewById(R.id.tb_num_fields_content_ll);
        tbPdContainer = (DragLinearLayout) findViewById(R.id.tb_pd_fields_content_ll);
        tbPriceContainer = (DragLinearLayout) findViewById(R.id.tb_price_fields_content_ll);
        tfContainer = (DragLinearLayout) findViewById(R.id.tf_fields_content_ll);
        thContainer = (DragLinearLayout) findViewById(R.id.th_fields_content_ll);

        tbDefLayout = (LinearLayout) findViewById(R.id.ll_tb_def_fields);
        tbNumLayout = (LinearLayout) findViewById(R.id.ll_tb_num_fields);
        tbPdLayout = (LinearLayout) findViewById(R.id.ll_tb_pd_fields);
        tbPriceLayout = (LinearLayout) findViewById(R.id.ll_tb_price_fields);
        tfLayout = (LinearLayout) findViewById(R.id.ll_tf_fields);
        thLayout = (LinearLayout) findViewById(R.id.ll_th_fields);

        tbDefTitle = (TextView) findViewById(R.id.tb_def_fields_name);
        tbNumTitle = (TextView) findViewById(R.id.tb_num_fields_name);
        tbPdTitle = (TextView) findViewById(R.id.tb_pd_fields_name);
        tbPriceTitle = (TextView) findViewById(R.id.tb_price_fields_name);
        tfTitle = (TextView) findViewById(R.id.tf_fields_name);
        thTitle = (TextView) findViewById(R.id.th_fields_name);

        addTbDefButton = (TextView) findViewById(R.id.add_tb_def_fields);
        addTbNumButton = (TextView) findViewById(R.id.add_tb_num_fields);
        addTbPdButton = (TextView) findViewById(R.id.add_tb_pd_fields);
        addTbPriceButton = (TextView) findViewById(R.id.add_tb_price_fields);
        addTfButton = (TextView) findViewById(R.id.add_tf_fields);
        addThButton = (TextView) findViewById(R.id.add_th_fields);
        imagePreview = (ImagePreview_Vertical) findViewById(R.id.iv);

        width80.setOnClickListener(this);
        width58.setOnClickListener(this);
        preview.setOnClickListener(this);

        addThButton.setOnClickListener(this);
        addTbDefButton.setOnClickListener(this);
        addTbNumButton.setOnClickListener(this);
        addTbPriceButton.setOnClickListener(this);
        addTbPdButton.setOnClickListener(this);
        addTfButton.setOnClickListener(this);


        // Each container gets its own swap listener built around this activity, so reorders in one
        // section are reported apart from the others.
        thContainer.setOnViewSwapListener(new FieldOrderDragListener(this));
        tbDefContainer.setOnViewSwapListener(new ItemOrderDragListener(this));
        tbPriceContainer.setOnViewSwapListener(new PriceOrderDragListener(this));
        tbPdContainer.setOnViewSwapListener(new PdOrderDragListener(this));
        tbNumContainer.setOnViewSwapListener(new NumOrderDragListener(this));
        tfContainer.setOnViewSwapListener(new TfOrderDragListener(this));

    }


    /**
     * Returns the rows from a section's full list that are not already selected, keeping the full
     * list's order. For example, full [A, B, C] with selected [B] gives [A, C]. A null or empty
     * selected list returns every row, and a null or empty full list gives an empty list.
     */
    private LinkedList<PrintRow> getUnselectedFields(FieldType type) {
        LinkedList<PrintRow> selectable = new LinkedList<PrintRow>();
        LinkedList<PrintRow> selected = null;
        LinkedList<PrintRow> all = null;
        switch (type) {
            case TH:
                selected = template.adItems;
                all = template.printItems;
                break;
            case TB_DEF:
                selected = template.itemList;
                all = template.headerItems;
                break;
            case TB_NUM:
                selected = template.taxItems;
                all = template.discountItems;
                break;
            case TB_PRICE:
                selected = template.footerItems;
                all = template.summaryItems;
                break;
            case TB_PD:
                selected = template.extraItems;
                all = template.paymentItems;
                break;
            case TF:
                selected = template.signItems;
                all = template.promotionItems;
                break;
            default:
                break;
        }

        if (all != null && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                PrintRow field = all.get(i);
                // Membership uses List.contains, so whether a row counts as selected depends on
                // PrintRow's equals.
                if(selected == null || selected.size() == 0 || !selected.contains(field)){
                    selectable.add(field);
                }
            }
        }
        return selectable;
    }


    /**
     * Copies the loaded values into the views, and the mapping below ties each template field to
     * its view. openPreview and submitTemplate read the same views and fields back.
     */
    private void bindTemplateData() {
        titleView.setText(template.date);
        // The address field holds the width as text: exactly "80" selects the 80 option, and any
        // other value, including null, selects 58.
        setPaperWidth("80".equals(template.address) ? 1 : 2);
        titleEdit.setText(template.customerName);
        footerEdit.setText(template.phone);
        alipayEdit.setText(template.cashier);
        weixinEdit.setText(template.remark);

        // showTotal, showBarcode and cutPaper decide whether the two barcode rows and the image
        // picker appear. Text in the hidden boxes is still read and sent by submit.
        alipayLayout.setVisibility(template.showTotal ? View.VISIBLE : View.GONE);
        weixinLayout.setVisibility(template.showBarcode ? View.VISIBLE : View.GONE);

        imagePreview.setVisibility(template.cutPaper ? View.VISIBLE : View.GONE);

        imagePreview.setBottomLineStatus(false);
        imagePreview.setLabel(getString(R.string.im_attach_picture));
        imagePreview.setLabelColor(Color.parseColor("#666666"));
        imagePreview.setRightTipsColor(Color.parseColor("#666666"));
        imagePreview.setLabelSize(15f);
        imagePreview.setRightTipsSize(15f);
        imagePreview.setBottomTips(getString(R.string.pic_tips2));
        imagePreview.setAllowSelect(true);

        // Each section is filled from a pair of lists: the first argument only decides whether the
        // section is shown, and the second supplies the rows.
        fillFieldViews(template.printItems, template.adItems, thLayout, thContainer, FieldType.TH);
        fillFieldViews(template.paymentItems, template.extraItems, tbPdLayout, tbPdContainer, FieldType.TB_PD);
        fillFieldViews(template.summaryItems, template.footerItems, tbPriceLayout, tbPriceContainer, FieldType.TB_PRICE);
        fillFieldViews(template.discountItems, template.taxItems, tbNumLayout, tbNumContainer, FieldType.TB_NUM);
        fillFieldViews(template.headerItems, template.itemList , tbDefLayout, tbDefContainer, FieldType.TB_DEF);
        fillFieldViews(template.promotionItems, template.signItems , tfLayout, tfContainer, FieldType.TF);

        // Section titles also come from the loaded template, one field per section.
        thTitle.setText(template.tailNote);
        tbPdTitle.setText(template.change);
        tbPriceTitle.setText(template.footerText);
        tbNumTitle.setText(template.payment);
        tbDefTitle.setText(template.discount);
        tfTitle.setText(template.companyName);


        // qrContent holds comma-separated image paths, each resolved to a full address, so
        // "a.jpg,b.jpg" adds two images. The length check matters because a string made only of
        // commas splits to an empty array.
        if (!StringUtils.isEmpty(template.qrContent)) {
            String[] urls = template.qrContent.split(",");
            if (urls.length > 0) {
                for (int i = 0; i < urls.length; i++) {
                    String image = LoginConfig.getInstance().resolveUrl(mContext, urls[i]);
                    String small = LoginConfig.getInstance().resolveUrl(mContext, urls[i]);

                    // lastIndexOf returns -1 when a character is absent, so an address with no
                    // slash gets the suffix whenever it contains a dot.
                    if (small.lastIndexOf(".") > small.lastIndexOf("/")) {
                        // Inserts "_small" before the last dot to form the thumbnail address, for
                        // example "a/b/pic.jpg" becomes "a/b/pic_small.jpg". A file name with no
                        // dot keeps the same address for both sizes.
                        small = small.substring(0, small.lastIndexOf(".")) + "_small" + small.substring(small.lastIndexOf("."));
                    }
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.url = image;
                    imageInfo.smallUrl = small;

                    imagePreview.addImage(imageInfo);
                }
            }
        }

    }


    /**
     * Starts the image upload, then builds the save parameters from the edit boxes, paperWidth and
     * the six template lists. startService returns without waiting, so the pictures entry is built
     * from the preview's current images and templateDir while the upload may still be running.
     */
    private void submitTemplate() {
        showProgressDialog("");
        uploadImages();
        HashMap params = new HashMap<>();
        params.put("footer", footerEdit.getText().toString());
        params.put("function_type", template.time);
        params.put("id", template.orderNo);
        params.put("name", template.date);
        params.put("pictures", imagePreview.buildPicturePaths(templateDir));
        params.put("seq", template.amount);
        params.put("spec", template.tax);
        params.put("title", titleEdit.getText().toString());
        params.put("weixin_barcode", weixinEdit.getText().toString());
        params.put("zfb_barcode", alipayEdit.getText().toString());
        params.put("width", "" + paperWidth);
        // Each list is serialized the same way, in its current order: key goes to "code", label to
        // "name", value to "print_module", code to "seq" and name to "type". Two rows become a
        // two-object JSON array string. Any exception here, including one from a null list, skips
        // the remaining arrays, and the request below is still sent.
        try{
            JSONArray list = new JSONArray();
            for (int i = 0; i < template.itemList.size(); i++) {
                PrintRow printRow = template.itemList.get(i);
                JSONObject json = new JSONObject();
                json.put("code", printRow.key);
                json.put("name", printRow.label);
                json.put("print_module", printRow.value);
                json.put("seq", printRow.code);
                json.put("type", printRow.name);
                list.put(json);
            }
            params.put("tb_def_fields", list.toString());

            JSONArray list2 = new JSONArray();
            for (int i = 0; i < template.taxItems.size(); i++) {
                PrintRow printRow = template.taxItems.get(i);
                JSONObject json = new JSONObject();
                json.put("code", printRow.key);
                json.put("name", printRow.label);
                json.put("print_module", printRow.value);
                json.put("seq", printRow.code);
                json.put("type", printRow.name);
                list2.put(json);
            }
            params.put("tb_num_fields", list2.toString());

            JSONArray list3 = new JSONArray();
            for (int i = 0; i < template.extraItems.size(); i++) {
                PrintRow printRow = template.extraItems.get(i);
                JSONObject json = new JSONObject();
                json.put("code", printRow.key);
                json.put("name", printRow.label);
                json.put("print_module", printRow.value);
                json.put("seq", printRow.code);
                json.put("type", printRow.name);
                list3.put(json);
            }
            params.put("tb_pd_fields", list3.toString());

            JSONArray list4 = new JSONArray();
            for (int i = 0; i < template.footerItems.size(); i++) {
                PrintRow printRow = template.footerItems.get(i);
                JSONObject json = new JSONObject();
                json.put("code", printRow.key);
                json.put("name", printRow.label);
                json.put("print_module", printRow.value);
                json.put("seq", printRow.code);
                json.put("type", printRow.name);
                list4.put(json);
            }
            params.put("tb_price_fields", list4.toString());

            JSONArray list5 = new JSONArray();
            for (int i = 0; i < template.signItems.size(); i++) {
                PrintRow printRow = template.signItems.get(i);
                JSONObject json = new JSONObject();
                json.put("code", printRow.key);
                json.put("name", printRow.label);
                json.put("print_module", printRow.value);
                json.put("seq", printRow.code);
                json.put("type", printRow.name);
                list5.put(json);
            }
            params.put("tf_fields", list5.toString());

            JSONArray list6 = new JSONArray();
            for (int i = 0; i < template.adItems.size(); i++) {
                PrintRow printRow = template.adItems.get(i);
                JSONObject json = new JSONObject();
                json.put("code", printRow.key);
                json.put("name", printRow.label);
                json.put("print_module", printRow.value);
                json.put("seq", printRow.code);
                json.put("type", printRow.name);
                list6.put(json);
            }
            params.put("th_fields", list6.toString());
        }catch(Exception e){
            e.printStackTrace();
        }


        // The save request runs on its own thread with handler, whose messages HandlerHolder
        // reads.
        SavePrintInfoRequest request = new SavePrintInfoRequest(auth_code, params);
        PrintRequestThread thread = new PrintRequestThread(handler, request);
        thread.start();
    }


    /**
     * Opens the multi-select picker with only the rows not yet chosen. TB_NUM and TB_PRICE switch
     * it to single selection, which fits onActivityResult replacing those two sections instead of
     * appending to them.
     */
    private void openFieldPicker(FieldType type) {
        Intent intent = new Intent(mContext, SimpleSelectMultActivity.class);
        intent.putExtra("list", getUnselectedFields(type));
        intent.putExtra("title", getString(R.string.field_name));
        if(type == FieldType.TB_NUM || type == FieldType.TB_PRICE){
            intent.putExtra("isSingleSelect", true);
        }
        startActivityForResult(intent, getContainerResId(type));
    }

    /**
     * Builds the upload settings and gives them to the image preview before starting UpLoadService
     * by explicit class, so the preview already holds the settings when the service starts.
     */
    private void uploadImages() {
        UploadParams uploadParams = new UploadParams();
        uploadParams.uploadUrl = LoginConfig.getInstance().getUploadUrl(mContext);
        // Appends the fixed path segment only when the address does not already end with it, so
        // "host" becomes "host/fhUpload/".
        if (!uploadParams.uploadUrl.endsWith("/fhUpload/")) {
            uploadParams.uploadUrl = uploadParams.uploadUrl + "/fhUpload/";
        }
        uploadParams.tenantId = LoginConfig.getInstance().getPersonTenantId(mContext);
        uploadParams.templateDir = templateDir;
        imagePreview.setUploadParams(uploadParams);
        Intent service = new Intent("android.intent.action.RUN");
        service.setClass(mContext, UpLoadService.class);
        startService(service);
    }


    /**
     * Writes the current edits back into template before building the preview copy. The loaded
     * template itself therefore changes even if the user never submits.
     */
    private void openPreview() {
        // Cleared first, so repeated previews do not stack images from earlier visits.
        picPaths.clear();
        for (int i = 0; i < imagePreview.getImageList().size(); i++) {
            picPaths.add(((ImageInfo) imagePreview.getImageList().get(i)).url);
        }
        // Stored as text, the same form bindTemplateData reads, so 80 becomes "80".
        template.address = "" + paperWidth;
        template.customerName = titleEdit.getText().toString();
        template.phone = footerEdit.getText().toString();
        template.remark = weixinEdit.getText().toString();
        template.cashier = alipayEdit.getText().toString();
        // Gets the same path string that submit sends as pictures.
        template.qrContent = imagePreview.buildPicturePaths(templateDir);
        Intent intent = new Intent(this, PrintPreviewActivity.class);
        intent.putExtra("picPaths", (Serializable) picPaths);
        intent.putExtra("templete", new PrintTemplate(template));
        startActivity(intent);
    }


    /**
     * @see android.app.Activity#onActivityResult(int, int, Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {
        // A cancelled result, or a result without data, is ignored for both rename and picker
        // replies.
        if (resultCode != Activity.RESULT_OK || mData == null) {
            return;
        }
        // 修改字段
        if(requestCode == 20170724){
            // Reads the new label plus the row key and section type that openModifyActivity sent
            // out.
            String value = mData.getStringExtra("modifyVaule");
            String code = mData.getStringExtra("code");
            FieldType type = (FieldType) mData.getSerializableExtra("type");
            DragLinearLayout container = getContainer(type);
            if(container != null){
                // Finds the first row whose key equals the returned code and updates both its
                // model and its label. The model is the same object held in the template list, so
                // the rename reaches submit. Later rows with a duplicate key are left unchanged.
                for(int i = 0; i < container.getChildCount(); i++){
                    PrintFieldItemView view = (PrintFieldItemView) container.getChildAt(i);
                    PrintRow data = (PrintRow) view.getTag(R.id.tag_key_model);
                    if(code.equals(data.key)) {
                        data.label = value;
                        view.setLabel(value);
                        break;
                    }
                }
            }
        }else{
            // Any other request code is a picker reply, matched against the section layout ids
            // from getContainerResId. An unknown code or a null list changes nothing.
            List<PrintRow> fields = (List<PrintRow>) mData.getSerializableExtra("data");
            if (fields != null) {
                switch (requestCode) {
                    // Before each new row, the current last row gets its divider back and the new
                    // row has none, so only the final row lacks one. Adding two rows to a section
                    // of one leaves dividers on the first two rows.
                    case R.id.ll_th_fields:
                        for (int i = 0; i < fields.size(); i++) {
                            if(thContainer.getChildCount() > 0){
                                PrintFieldItemView lastView = (PrintFieldItemView) thContainer.getChildAt(thContainer.getChildCount() - 1);
                                lastView.setBottomLineStatus(true);
                            }
                            PrintRow model = fields.get(i);
                            PrintFieldItemView view = createFieldView(model, FieldType.TH);
                            view.setBottomLineStatus(false);
                            thContainer.addDragView(view, view.getDragHandle());
                            template.adItems.add(model);
                        }
                        break;
                    case R.id.ll_tb_def_fields:
                        for (int i = 0; i < fields.size(); i++) {
                            if(tbDefContainer.getChildCount() > 0) {
                                PrintFieldItemView lastView = (PrintFieldItemView) tbDefContainer.getChildAt(tbDefContainer.getChildCount() - 1);
                                lastView.setBottomLineStatus(true);
                            }
                            PrintRow model = fields.get(i);
                            PrintFieldItemView view = createFieldView(model, FieldType.TB_DEF);
                            view.setBottomLineStatus(false);
                            tbDefContainer.addDragView(view, view.getDragHandle());
                            template.itemList.add(model);
                        }
                        break;
                    case R.id.ll_tf_fields:
                        for (int i = 0; i < fields.size(); i++) {
                            if(tfContainer.getChildCount() > 0) {
                                PrintFieldItemView lastView = (PrintFieldItemView) tfContainer.getChildAt(tfContainer.getChildCount() - 1);
                                lastView.setBottomLineStatus(true);
                            }
                            PrintRow model = fields.get(i);
                            PrintFieldItemView view = createFieldView(model, FieldType.TF);
                            view.setBottomLineStatus(false);
                            tfContainer.addDragView(view, view.getDragHandle());
                            template.signItems.add(model);
                        }
                        break;
                    case R.id.ll_tb_num_fields:
                        // TB_NUM replies replace the section: views and list are cleared first, so
                        // the picked row becomes the only one.
                        tbNumContainer.removeAllViews();
                        template.taxItems.clear();
                        for (int i = 0; i < fields.size(); i++) {
                            if(tbNumContainer.getChildCount() > 0) {
                                PrintFieldItemView lastView = (PrintFieldItemView) tbNumContainer.getChildAt(tbNumContainer.getChildCount() - 1);
                                lastView.setBottomLineStatus(true);
                            }
                            PrintRow model = fields.get(i);
                            PrintFieldItemView view = createFieldView(model, FieldType.TB_NUM);
                            view.setBottomLineStatus(false);
                            tbNumContainer.addDragView(view, view.getDragHandle());
                            template.taxItems.add(model);
                        }
                        break;
                    case R.id.ll_tb_price_fields:
                        // TB_PRICE replies also replace the section rather than append to it.
                        tbPriceContainer.removeAllViews();
                        template.footerItems.clear();
                        for (int i = 0; i < fields.size(); i++) {
                            if(tbPriceContainer.getChildCount() > 0) {
                                PrintFieldItemView lastView = (PrintFieldItemView) tbPriceContainer.getChildAt(tbPriceContainer.getChildCount() - 1);
                                lastView.setBottomLineStatus(true);
                            }
                            PrintRow model = fields.get(i);
                            PrintFieldItemView view = createFieldView(model, FieldType.TB_PRICE);
                            view.setBottomLineStatus(false);
                            tbPriceContainer.addDragView(view, view.getDragHandle());
                            template.footerItems.add(model);
                        }
                        break;
                    case R.id.ll_tb_pd_fields:
                        for (int i = 0; i < fields.size(); i++) {
                            if(tbPdContainer.getChildCount() > 0) {
                                PrintFieldItemView lastView = (PrintFieldItemView) tbPdContainer.getChildAt(tbPdContainer.getChildCount() - 1);
                                lastView.setBottomLineStatus(true);
                            }
                            PrintRow model = fields.get(i);
                            PrintFieldItemView view = createFieldView(model, FieldType.TB_PD);
                            view.setBottomLineStatus(false);
                            // TB_PD rows added later also hide their drag handle, the same as the
                            // rows fillFieldViews adds.
                            view.setDragHandleVisible(false);
                            tbPdContainer.addDragView(view, view.getDragHandle());
                            template.extraItems.add(model);
                        }
                        break;

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to one action, and unmatched ids do nothing. Width clicks only
        // change the local choice, which reaches the server on submit.
        switch (v.getId()) {
            case R.id.cm_topbar_img_left:
                back();
                break;
            case R.id.cm_topbar_tv_right:
                submitTemplate();
                break;
            case R.id.print_pager_width_80_ll:
                setPaperWidth(1);
                break;
            case R.id.print_pager_width_58_ll:
                setPaperWidth(2);
                break;
            case R.id.print_preview:
                openPreview();
                break;
            case R.id.add_th_fields:
                openFieldPicker(FieldType.TH);
                break;
            case R.id.add_tb_def_fields:
                openFieldPicker(FieldType.TB_DEF);
                break;
            case R.id.add_tb_price_fields:
                openFieldPicker(FieldType.TB_PRICE);
                break;
            case R.id.add_tb_pd_fields:
                openFieldPicker(FieldType.TB_PD);
                break;
            case R.id.add_tf_fields:
                openFieldPicker(FieldType.TF);
                break;
            case R.id.add_tb_num_fields:
                openFieldPicker(FieldType.TB_NUM);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        // Set before any load, so the preview and upload paths use the current user's key.
        templateDir = "templete/" + StringUtils.getUserKey();
        setContentView(R.layout.print_template_setting_layout);
        printType = getIntent().getStringExtra("type");
        templateId = getIntent().getStringExtra("id");
        // Order matters: the handler must exist before the request thread starts, and views must
        // be bound before the reply calls bindTemplateData.
        initHandler();
        bindViews();
        loadTemplate();
    }


}
