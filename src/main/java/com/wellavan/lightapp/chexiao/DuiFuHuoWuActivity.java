/*
 * Records goods handed to a customer against the stored product stock, with two tabs: a full form
 * with configurable extra fields, and a list of running activities where a count is entered for
 * each one. onCreate finds the views, binds the listeners and starts loadBaseInfo, whose
 * background result comes back through ActivityHandler. Form metadata builds the extra fields and
 * the business-type options, and an item list fills items. submit checks the full form, gathers
 * every extra field as data.* entries, starts image uploads and posts the save, while
 * submitProducts checks the per-activity counts against stock and posts them as a JSON array.
 * Switching tabs is refused while the tab being left still holds input.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.DuiFuHuoWuItem;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarExchangeEditRequest;
import com.wellavan.lightapp.chexiao.response.ExchangeActivityRequest;
import com.wellavan.lightapp.chexiao.response.ExpireBatchListResponse;
import com.wellavan.lightapp.chexiao.response.MetadataListResponse;
import com.wellavan.lightapp.chexiao.response.SaveExchangeProductBasRequest;
import com.wellavan.lightapp.chexiao.response.SaveExchangeProductsRequest;
import com.wellavan.lightapp.chexiao.response.SaveIdResponse;
import com.wellavan.lightapp.chexiao.response.SimpleResultResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.kehu.view.AttachUploadView_vertical;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.ProductSelectView_vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in the fields below and is shared by the view setup, the two submit paths and
 * ActivityHandler, which updates buyList, items and contentLayout from background responses.
 */
public class DuiFuHuoWuActivity extends WqBaseActivity{
    private TitleBar titleBar;
    private ActivityHandler handler;

    private CustomerSelectView_Vertical cmName;
    private SingleSelectViewNew_vertical ywlx;
    private EditTextHasClear etSL,etRemark;
    private LinearLayout contentLayout;
    private ProductSelectView_vertical dfsp;
    LabelView_vertical spec;
    
    /**
     * Sent as "token" or "data.token" with every save request; resetForm replaces it, so each new
     * form gets its own value.
     */
    private String token = UUID.randomUUID().toString();
    private TextView tvSubmit;
    
    /**
     * Image fields found during submit, kept so that startUploads can give each one upload
     * parameters; resetForm empties it.
     */
    private ArrayList<ImagePreview_Vertical> previewViews = new ArrayList<ImagePreview_Vertical>(0);
    private ArrayList<AttachUploadView_vertical> attachViews = new ArrayList<AttachUploadView_vertical>(0);
    /**
     * Refilled by startUploads with the url of every image in the collected preview views.
     */
    private ArrayList<String> uploadFileIDs = new ArrayList<String>(0);
    
    View tabLayout;//两个tab列表切换
    View llCount;
    private TextView tvLabel;
    CountView countView;
    View llCountJt;
    LinearLayout llCountViewJt;
    private TextView tvLabelJt;
    private View imageView1,imageview2,scroll1,scroll2;
    private TextView tabHuoDong,tabFull;
    private LinearLayout llHuoDong;
    
    /**
     * Count for the full-form tab; submit rejects zero and compares it directly with the product
     * stock, and hasInput treats any nonzero value as user input.
     */
    double quantity;
    /**
     * Unit of the selected product; submit sends its unit code as data.unit, so it must be set
     * before a full-form submit reaches that step.
     */
    OfflineProduct unitInfo;
    
    /**
     * Parsed once when the class loads and reused for labels and for the generated form fields.
     */
    private static final int colorGray = Color.parseColor("#808080");
    final static int colorDarkText = Color.parseColor("#333333");
    
    /**
     * Field definitions from the metadata response; resetForm rebuilds the extra fields from it,
     * and ActivityHandler builds the form from it when it first arrives.
     */
    private List<FormField> buyList;
    /**
     * Activity entries shown on the activity tab; each one's quantity string holds the count typed
     * for it, which hasSelectedItems and submitProducts read.
     */
    List<DuiFuHuoWuItem> items = new ArrayList<DuiFuHuoWuItem>();
    /**
     * "1" after the activity tab is chosen and "2" after the full tab is chosen; it stays null
     * until either selection succeeds.
     */
    String tabState;
    
    /**
     * Binds every view reference used elsewhere, so it must run right after setContentView and
     * before setupLabels and bindListeners, which dereference these fields.
     */
    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        
        tabLayout = findViewById(R.id.llTab);
        imageView1 = findViewById(R.id.lineTabFull);
        imageview2 = findViewById(R.id.lineTabHuoDong);
        scroll1 = findViewById(R.id.scrollFull);
        scroll2 = findViewById(R.id.scrollHuoDong);
        tabHuoDong = (TextView) findViewById(R.id.tabHuoDong);
        tabFull = (TextView) findViewById(R.id.tabFull);
        llHuoDong = (LinearLayout) findViewById(R.id.llHuoDong);
        
        cmName = (CustomerSelectView_Vertical) findViewById(R.id.cmName);
        ywlx = (SingleSelectViewNew_vertical) findViewById(R.id.ywlx);
        etSL = (EditTextHasClear) findViewById(R.id.etSL);
        etRemark = (EditTextHasClear) findViewById(R.id.etRemark);
        dfsp = (ProductSelectView_vertical) findViewById(R.id.dfsp);
        spec = (LabelView_vertical) findViewById(R.id.spec);
        contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        
        ywlx.setHint(getString(R.string.ywlx_tips));
        ywlx.setEditable(true);
        
        dfsp.setHint(getString(R.string.please_select_pd));
        dfsp.setEditable(true);
        
        llCount = findViewById(R.id.llCount);
        tvLabel = (TextView) findViewById(R.id.tvLabel);
        countView = (CountView) findViewById(R.id.countView);
        
        llCountJt = findViewById(R.id.llCountJT);
        llCountViewJt = (LinearLayout) findViewById(R.id.llCountViewJT);
        tvLabelJt = (TextView) findViewById(R.id.tvLabelJT);
        // The second count row is hidden from the start; only the single countView row is visible
        // here.
        llCountJt.setVisibility(View.GONE);
        
        tvLabel.setText(getString(R.string.dfsl));
        tvLabel.setTextColor(colorGray);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        
        tvLabelJt.setText(getString(R.string.dfsl));
        tvLabelJt.setTextColor(colorGray);
        tvLabelJt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        
        countView.getCountInput().setTextSize(15);
        countView.getCountInput().setTextColor(colorDarkText);
        countView.getUnitLabel().setTextSize(15);
        countView.getUnitLabel().setTextColor(colorDarkText);
        
        // For a senior visit the customer picker is hidden and disabled; submit still needs a
        // customer, which setupLabels can fill from the cmInfo extra.
        if(getIntent().getBooleanExtra("isSeniorVisit", false)){
            cmName.setEnabled(false);
            cmName.setVisibility(View.GONE);
        }
    }
    /**
     * Sets title, field labels and required markers; the "1" passed to setMustinput marks business
     * type and product as required.
     */
    private void setupLabels(){
        titleBar.titleText.setText(getString(R.string.title_dfhw));
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.actionButton.setText(getString(R.string.records));
        
        ywlx.setLabel(getString(R.string.ywlx));
        ywlx.setMustinput("1");
        dfsp.setLabel(getString(R.string.label_pd));
        dfsp.setMustinput("1");
        spec.setLabel(getString(R.string.label_spec));
        spec.setBottomLineStatus(false);
        
        etSL.setHint(getString(R.string.input_hint));
        
        // A customer passed in by the caller is preselected, so the user does not have to pick
        // one.
        if(getIntent().hasExtra("cmInfo")){
            cmName.setCmCustomerInfo((CustomerInfo) getIntent().getSerializableExtra("cmInfo"));
        }
    }
    
    /**
     * Clears the full form for a new entry: a new token, empty selections and texts, and a fresh
     * copy of the extra fields rebuilt from buyList rather than each field being cleared one by
     * one.
     */
    final void resetForm(){
        token = UUID.randomUUID().toString();
        ywlx.setSelectedItem(null);
        dfsp.setProductInfo(null);
        contentLayout.removeAllViews();
        if(buyList!=null && buyList.size()>0){
            // The generated layout is a new view tree, so values typed into the old extra fields
            // are dropped with removeAllViews above.
            contentLayout.addView(CarSaleHelper.buildFormLayout(mContext, buyList, 15, colorGray, 15, colorDarkText, true));
        }
        etRemark.setText("");
        // Emptying this list stops image views from the removed form from being handed to
        // startUploads on the next submit.
        previewViews.clear();
        etSL.setText("");
        spec.setValue("");
    }
    
    
    /**
     * Shows a progress dialog and runs the request on a RequestThread; the result is posted to
     * handler, which dismisses the dialog for every message it gets.
     */
    private void loadBaseInfo(){
        showProgressDialog("");
        ExchangeActivityRequest request = new ExchangeActivityRequest(auth_code);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }
    /**
     * Same pattern as loadBaseInfo for the second request; ActivityHandler calls it after an
     * item-list response succeeds.
     */
    private void loadItemList(){
        showProgressDialog("");
        CarExchangeEditRequest request = new CarExchangeEditRequest(auth_code);
        RequestThread thread = new RequestThread(handler, request);
        thread.start();
    }
    /**
     * True as soon as any item's quantity parses to more than zero; text that does not parse
     * counts as 0, so an empty or invalid count is treated as not selected.
     */
    private boolean hasSelectedItems(){
        boolean has = false;
        for(int i=0;i<items.size();i++){
            if(StringUtils.toDouble(items.get(i).quantity, 0)>0){
                has = true;
                break;
            }
        }
        return has;
    }
    /**
     * Submit path for the activity tab: gathers every item with a positive count, checks the total
     * for each product against stock, then posts all of them in one request.
     */
    final void submitProducts(){
        List<DuiFuHuoWuItem> selectList = new ArrayList<DuiFuHuoWuItem>();
        HashMap<String, Double> prodCountMap0 = new HashMap<String, Double>();
        for(int i=0;i<items.size();i++){
            DuiFuHuoWuItem item = items.get(i);
            
            // Quantity is the number of times the activity is redeemed; item.num is how much of
            // the product one redemption gives.
            double selectedCount = StringUtils.toDouble(item.quantity, 0);
            if(selectedCount>0){
                //验证产品库存
                OfflineProduct unit = OfflineProductStore.getInstance(mContext).getTopUnit(item.inputUnit);
                
                double numValue = StringUtils.toDouble(item.quantity, 0);
                double calCount = StringUtils.toDouble(item.num, 0)*numValue;
                if(unit!=null){
                    calCount = calCount*StringUtils.toDouble(unit.getRate(), 1);
                }
                
                // Several activities can use the same product, so counts are summed per prodId;
                // two items of 72 and 10 for one product give 82 to check against its stock.
                if(prodCountMap0.containsKey(item.prodId)){
                    double prodCount = prodCountMap0.get(item.prodId);
                    prodCount += calCount;
                    
                    prodCountMap0.remove(item.prodId);
                    prodCountMap0.put(item.prodId, prodCount);
                }else{
                    prodCountMap0.put(item.prodId, calCount);
                }
                selectList.add(item);
            }
        }
        // Nothing to send when every count is zero or empty, so the user is asked for a quantity
        // instead.
        if(selectList.size()==0){
            showToast(getString(R.string.dfsl_tips));
            return;
        }
        
        // Stops at the first product whose summed base-unit count is above its stock; stock that
        // does not parse counts as 0, so any positive count then fails.
        Iterator<String> iter = prodCountMap0.keySet().iterator();
        while(iter.hasNext()){
            String prodId = iter.next();
            Product product = OfflineProductStore.getInstance(mContext).getProductById(prodId);
            if(prodCountMap0.get(prodId)>StringUtils.toDouble(product.getStock(), 0)){
                showToast(product.getName()+getString(R.string.num_check_tips_4));
                return;
            }       
        }
        
        // Builds one JSON object per selected item; a failed put skips that item and the loop goes
        // on with the rest.
        JSONArray jsArray = new JSONArray();
        for (int i = 0; i < selectList.size(); i++) {
            DuiFuHuoWuItem prod = selectList.get(i);
             JSONObject js = new JSONObject();
            try {
                js.put("business_id", prod.businessId);//id
                js.put("prod_id", prod.prodId);
                // The count is sent in the input unit without the rate: quantity "3" and num "2"
                // give the string "6.0", and ticket_num below becomes "3.0".
                js.put("num", "" + StringUtils.toDouble(prod.quantity, 0)
                        * StringUtils.toDouble(prod.num, 0));
                js.put("unit", prod.inputUnit);
                js.put("ticket_num", "" + StringUtils.toDouble(prod.quantity, 0));
                js.put("remark", prod.name);
                
                // Links the line to the activity it was redeemed under.
                js.put("activity_id", prod.id);//选中的活动的ID
                jsArray.put(js);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        // Fields are sent without the "data." prefix used by submit; visit_implement_id is an
        // empty string unless a senior visit id was passed in.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("token", token);
        request.put("car_id", CarSaleHelper.getCarInfo().first);
        request.put("cm_id", cmName.getCmCustomerInfo().id);
        request.put("visit_implement_id", getIntent().hasExtra("seniorVisitId") ?
                getIntent().getStringExtra("seniorVisitId") : "");
        request.put("products", jsArray.toString());
        
        showProgressDialog("");
        SaveExchangeProductsRequest request1 = new SaveExchangeProductsRequest(auth_code, request);
        RequestThread thread = new RequestThread(handler, request1);
        thread.start();
    }

    /**
     * True if any full-form field holds something, which selectDuiJiangTab uses to block leaving
     * the full tab.
     */
    private boolean hasInput(){
        return !StringUtils.isEmpty(ywlx.getSelectedValue())
                || !StringUtils.isEmpty(dfsp.getSelectedProductId())
                || quantity!=0
                || !StringUtils.isEmpty(etSL.getText().toString())
                || !StringUtils.isEmpty(etRemark.getText().toString());
    }
    
    /**
     * Submit path for the full-form tab: checks customer, business type, product, a nonzero
     * quantity and stock in that order, stopping with a toast at the first failure, then collects
     * the extra fields.
     */
    final void submit(){
        if(cmName.getCmCustomerInfo()==null){
            showToast(getString(R.string.photo_customer_name_hint));
            return;
        }
        
        if(StringUtils.isEmpty(ywlx.getSelectedValue())){
            showToast(getString(R.string.ywlx_tips));
            return;
        }
        
        if(StringUtils.isEmpty(dfsp.getSelectedProductId())){
            showToast(getString(R.string.please_select_pd));
            return;
        }
        if(quantity==0){
            showToast(getString(R.string.dfsl_tips));
            return;
        }
        
        // Here quantity is compared with stock as entered, with no unit-rate conversion as in
        // submitProducts.
        Product product = OfflineProductStore.getInstance(mContext).getProductById(dfsp.getSelectedProductId());
        if(quantity>StringUtils.toDouble(product.getStock(), 0)){
            showToast(product.getName()+getString(R.string.num_check_tips_4));
            return;
        }
        
        HashMap<String, String> request = new HashMap<String, String>();
        
        // Walks only the direct LinearLayout children of contentLayout and their direct children,
        // which matches the nesting that buildFormLayout puts into contentLayout; fields nested
        // any deeper are not read.
        for(int i=0;i<contentLayout.getChildCount();i++){
            if(contentLayout.getChildAt(i) instanceof LinearLayout){
                LinearLayout ll = (LinearLayout) contentLayout.getChildAt(i);
                for(int j=0;j<ll.getChildCount();j++){
                    View v = ll.getChildAt(j);
                    // Each custom field gives a string under "data." plus its field key; image and
                    // attachment fields give their upload JSON, and every other field gives its
                    // value as text.
                    if(v instanceof CMCustomView){
                        CMCustomView customView = (CMCustomView) v;
                        String value = customView.getFieldKey();
                        String result = null;
                      //图片
                        if(v instanceof ImagePreview_Vertical){
                            // The view is collected before the required check, so startUploads can
                            // later find it.
                            previewViews.add((ImagePreview_Vertical) v);
                            
                            ((ImagePreview_Vertical)v).setCusFormPrefix(CarSaleHelper.getCarSalePictureUrl());
                            result = ((ImagePreview_Vertical)v).getUploadJson();
                          //附件
                        }else if(v instanceof AttachUploadView_vertical){
                            attachViews.add((AttachUploadView_vertical) v);
                            result = ((AttachUploadView_vertical)v).getUploadJson();
                          //字符串、数字、日期，值为单值
                        }else{
                            result = customView.getValue().toString();
                        }
                        
                        // A required field with an empty result stops the submit with a toast
                        // naming its label, and nothing is sent.
                        if(customView.isRequired() && TextUtils.isEmpty(result)){
                            showToast(String.format(getString(R.string.cm_str_submit_hint_customvalue), customView.getLabel()));
                            return;
                        }
                        request.put("data."+value, result);
                      //地点
                    }else if(v instanceof LocationView_Vertical){
                        String value = ((LocationView_Vertical) v).getFieldKey();
                        String result = "";
                        LocationInfo locInfo = ((LocationView_Vertical) v).getLocationInfo();
                        JSONObject obj;
                        if(locInfo!=null){
                            try{
                                obj = new JSONObject();
                                obj.put("latlonType", ""+locInfo.getLocType());
                                obj.put("latlon", locInfo.getLatitude()+","+locInfo.getLongitude());
                                obj.put("addr", locInfo.getAddress());
                                obj.put("province", locInfo.province);
                                obj.put("city", locInfo.city);
                                obj.put("area", locInfo.district);
                                obj.put("street", locInfo.street);
                                obj.put("locateLie", ""+locInfo.mockLocation);
                                result = obj.toString();
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                        if( ((LocationView_Vertical) v).isRequired() && TextUtils.isEmpty(result)){
                            showToast(String.format(getString(R.string.cm_str_submit_hint_customvalue), ((LocationView_Vertical) v).getLabel()));
                            return;
                        }
                        request.put("data."+value, result);
                    }
                }
            }
        }
        // Fixed fields are written after the extra fields, so they win if a field key matches one
        // of these names.
        request.put("data.token", token);
        request.put("data.car_id", CarSaleHelper.getCarInfo().first);
        request.put("data.cm_id", cmName.getCmCustomerInfo().id);
        request.put("data.business_id", ywlx.getSelectedValue());
        request.put("data.prod_id", dfsp.getSelectedProductId());
        // String concatenation of a double, so a quantity of 5 is sent as "5.0".
        request.put("data.num", ""+quantity);
        request.put("data.unit", unitInfo.getUnitCode());
        request.put("data.ticket_num", etSL.getText().toString());
        request.put("data.remark", etRemark.getText().toString());
        request.put("data.visit_implement_id", getIntent().hasExtra("seniorVisitId") ?
                getIntent().getStringExtra("seniorVisitId") : "");
        
        showProgressDialog("");
        // Uploads are started before the save request is sent.
        startUploads();
        SaveExchangeProductBasRequest request1 = new SaveExchangeProductBasRequest(auth_code, request);
        RequestThread thread = new RequestThread(handler, request1);
        thread.start();
    }

    /**
     * Gives every collected image field its upload parameters and starts the upload service once
     * for each such field.
     */
    private void startUploads(){
        uploadFileIDs.clear();
        for(ImagePreview_Vertical previewView : previewViews){
            UploadParams uploadParams = new UploadParams();
            uploadParams.serverUrl = LoginConfig.getInstance().getUploadUrl(mContext);
            if(!uploadParams.serverUrl.endsWith("/fhUpload/")){
                uploadParams.serverUrl += "/fhUpload/";
            }
            uploadParams.tenantId = LoginConfig.getInstance().getPersonTenantId(mContext);
            uploadParams.formPrefix = CarSaleHelper.getCarSalePictureUrl();
            uploadParams.moduleId = "6348961129055486481";
            
            // Every image in the view is recorded by url, whatever its upload state.
            for(int i=0;i<previewView.getImageList().size();i++){
                ImageInfo imgInfo = (ImageInfo) previewView.getImageList().get(i);
                uploadFileIDs.add(imgInfo.url);
            }
            
            previewView.setUploadParams(uploadParams);
            
            Intent serv_intent = new Intent("android.intent.action.RUN");
            serv_intent.setClass(mContext, UpLoadService.class);
            startService(serv_intent);
        }
    }
    
    
    /**
     * Switches to the full-form tab unless an activity count is already entered; then a plain
     * confirm dialog with no listener explains why, and the tab stays as it is.
     */
    final void selectFullTab(){
        if(hasSelectedItems()){
            new ConfirmDialog(mContext, "", getString(R.string.check_full_tips),
                    ConfirmDialog.STYLE_DEFAULT, null).show();
            return;
        }
        
        // The chosen tab gets the highlight color and its indicator line; the other tab's line is
        // made invisible rather than gone, so the tab row keeps its layout.
        tabFull.setTextColor(Color.parseColor("#ff9008"));
        tabHuoDong.setTextColor(Color.parseColor("#666666"));
        imageView1.setVisibility(View.VISIBLE);
        imageview2.setVisibility(View.INVISIBLE);
        scroll1.setVisibility(View.VISIBLE);
        scroll2.setVisibility(View.GONE);
        tabState="2";
    }
    /**
     * Mirror of selectFullTab: leaving the full form is refused while hasInput finds any entered
     * value.
     */
    final void selectDuiJiangTab(){
        if(hasInput()){
            new ConfirmDialog(mContext, "", getString(R.string.check_duijiang_tips),
                    ConfirmDialog.STYLE_DEFAULT, null).show();
            return;
        }
        tabFull.setTextColor(Color.parseColor("#666666"));
        tabHuoDong.setTextColor(Color.parseColor("#ff9008"));
        imageView1.setVisibility(View.INVISIBLE);
        imageview2.setVisibility(View.VISIBLE);
        scroll1.setVisibility(View.GONE);
        scroll2.setVisibility(View.VISIBLE);
        tabState="1";
    }
    
    /**
     * Rebuilds the activity list from items each time it is called; only entries whose runStatus
     * is "1" get a row.
     */
    final void loadHuoDongItems(){
        llHuoDong.removeAllViews();
        for(int i=0;i<items.size();i++){
            DuiFuHuoWuItem item = items.get(i);
            if("1".equals(item.runStatus)){
                View convertView = View.inflate(mContext, R.layout.cx_duijiang_huodong_item, null);
                TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
                TextView tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
                TextView tvEndTime = (TextView) convertView.findViewById(R.id.tvEndTime);
                CountView count = (CountView) convertView.findViewById(R.id.count);

                tvName.setText(item.name);
                // Shows what one redemption gives: the label, the formatted num, then unit name,
                // product name and spec.
                tvDesc.setText(getString(R.string.exchange)
                        +ProductPriceHelper.formatNumber(item.num, ProductPriceHelper.getDecimalMaxLength(), true)
                        +item.inputUnitName
                        +item.prodName+item.prodSpec);
                tvEndTime.setText(getString(R.string.end_date_time)+item.endDate);
                // Number input class only, so the count field takes whole numbers.
                count.getCountInput().setInputType(InputType.TYPE_CLASS_NUMBER);
                // The item is kept on the CountView so the shared listener can tell which entry a
                // change belongs to.
                count.setTag(item);
                count.setUnitButtonShown(false);
                count.setUnitLabelVisible(false);

                count.setDataListener(new DuiFuHuoWuCountChangeListener(DuiFuHuoWuActivity.this));
                llHuoDong.addView(convertView);
            }
        }
    }
    
    /**
     * Each listener gets this activity; the submit button, back button, record button, both tabs,
     * the product picker and the count field are all wired here.
     */
    private void bindListeners(){
        tvSubmit.setOnClickListener(new DuiFuHuoWuToggleClickListener(this));
        titleBar.leftButton.setOnClickListener(new DuiFuHuoWuBackClickListener(this));
        titleBar.actionButton.setOnClickListener(new DuiFuHuoWuListClickListener(this));
        tabFull.setOnClickListener(new DuiFuHuoWuSaveClickListener(this));
        tabHuoDong.setOnClickListener(new DuiFuHuoWuCommitClickListener(this));
        
        dfsp.setOnProcudtSelectListener(new DuiFuHuoWuProductSelectListener(this));
        
        countView.setDataListener(new DuiFuHuoWuCountListener(this));
        
        // Count input is capped at ProductPriceHelper.getMaxQuantity(), and the message passed in
        // ends with that limit.
        DuiFuHuoWuQuantityWatcher countWatcher = new DuiFuHuoWuQuantityWatcher(this, ProductPriceHelper.getMaxQuantity(),
                countView.getCountInput(),getString(R.string.num_check_tips_25)+ProductPriceHelper.getMaxQuantity());
        countView.addCountWatcher(countWatcher);
    }
    
    /**
     * Order matters: the handler must exist before any request thread posts to it, and views must
     * be bound before labels and listeners are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new ActivityHandler(this);
        setContentView(R.layout.cx_dfhw_layout);
        initViews();
        setupLabels();
        bindListeners();
        // The main content stays invisible while the first request runs.
        findViewById(R.id.llContent).setVisibility(View.INVISIBLE);
        loadBaseInfo();
    }
    
    /**
     * Holds the activity only through a weak reference, so a pending message does not keep a
     * closed screen in memory; messages that arrive after it is collected are dropped.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<DuiFuHuoWuActivity> activityRef;

        public ActivityHandler(DuiFuHuoWuActivity activity) {
            activityRef = new WeakReference<DuiFuHuoWuActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DuiFuHuoWuActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissProgressDialog();
                String errorHint;
                switch (msg.what) {
                // Form metadata: on success builds the extra fields, or hides the divider when
                // there are none, fills the business-type options and loads customers; on failure
                // shows the server message or a timeout text and closes the screen.
                case 32:
                    MetadataListResponse metaRes = (MetadataListResponse) msg.obj;
                    if(metaRes.isSuccess() && "1".equals(metaRes.code)){
                        activity.buyList = metaRes.fields;
                        if(activity.buyList!=null && activity.buyList.size()>0){
                            activity.contentLayout.addView(CarSaleHelper.buildFormLayout(activity, activity.buyList, 15, colorGray, 15, colorDarkText, true));
                        }else{
                            activity.findViewById(R.id.contentLine).setVisibility(View.GONE);
                        }
                        
                        if(metaRes.businessField!=null){
                            activity.ywlx.setValueItems(metaRes.businessField.options);
                        }
                        
                        // Customer loading is chained after the metadata with a listener that gets
                        // both this handler and the activity.
                        CustomerLoader.load(activity, true, false, new ProgressResultListener(this, activity));
                    }else{
                        errorHint = metaRes.message;
                        CustomToast.showToast(activity, StringUtils.isEmpty(errorHint) ? activity.getString(R.string.connect_timeout) : errorHint, 1);
                        activity.finish();
                    }
                    break;
                // Item list: on success replaces items and then calls loadItemList; on failure
                // shows the message, or the timeout text if it is empty, and closes the screen.
                case 41:
                    ExpireBatchListResponse listRes = (ExpireBatchListResponse) msg.obj;
                    errorHint = listRes.message;
                    if(StringUtils.isEmpty(errorHint)){
                        errorHint = activity.getString(R.string.connect_timeout);
                    }
                    if(listRes.isSuccess() && "1".equals(listRes.code)){
                        activity.items.clear();
                        activity.items.addAll(listRes.batches);
                        activity.loadItemList();
                    }else{
                        activity.showToast(errorHint);
                        activity.finish();
                    }
                    break;
                // Full-form save result: on success notifies the senior-visit module when in that
                // flow and shows a success dialog whose button listener handles what follows; on
                // failure the screen stays open with its input.
                case 30:
                    SaveIdResponse saveRes = (SaveIdResponse) msg.obj;
                    if(saveRes.isSuccess() && "1".equals(saveRes.code)){
                        if(activity.getIntent().getBooleanExtra("isSeniorVisit", false)){
                            EventCenter.getInstance().postModule(ModuleType.Module.DFHW);
                        }
                        new ConfirmDialog(activity, "", activity.getString(R.string.duifuhuoqu_success),
                                ConfirmDialog.STYLE_SUCCESS, new ResultButtonClickListener(this, activity)).show();
                    }else{
                        errorHint = saveRes.message;
                        CustomToast.showToast(activity, StringUtils.isEmpty(errorHint) ? activity.getString(R.string.connect_timeout) : errorHint, 1);
                    }
                    break;
                // Activity-tab save result: on success notifies the senior-visit module when in
                // that flow, opens the record list and closes this screen; on failure shows the
                // error and keeps the input.
                case 42:
                    SimpleResultResponse commonRes = (SimpleResultResponse) msg.obj;
                    if(commonRes.isSuccess() && "1".equals(commonRes.code)){
                        if(activity.getIntent().getBooleanExtra("isSeniorVisit", false)){
                            EventCenter.getInstance().postModule(ModuleType.Module.DFHW);
                        }
                        activity.startActivity(new Intent(activity, DuiFuHuoWuListActivity.class));
                        activity.finish();
                    }else{
                        errorHint = commonRes.message;
                        CustomToast.showToast(activity, StringUtils.isEmpty(errorHint) ? activity.getString(R.string.connect_timeout) : errorHint, 1);
                    }
                    break;
                }
            }
        }
    }
    
}
