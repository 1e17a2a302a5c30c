/*
 * Shows the detail of one car-sale record and offers void, delete, print and copy actions for it.
 * onCreate reads the record id from the intent, sends a DetailXSRequest on a RequestThread whose
 * results go to the handler, and binds the views. bindDetail then fills the header, the five
 * amount fields and three item lists from recordDetail, and picks which actions to show from the
 * record's state and submit time. printRecord and copy both read recordDetail and the lists
 * bindDetail filled, so they only make sense after a detail has been bound.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.device.CipherHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.print.OrderInfo;
import com.wellavan.base.print.OrderItem;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.base.print.ReceiptPrinter;
import com.wellavan.lightapp.chexiao.adapter.LoadRecordAdapter;
import com.wellavan.lightapp.chexiao.cache.CarSaleCache;
import com.wellavan.lightapp.chexiao.cart.CartManager;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.chexiao.model.RecordDetail;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.net.CancelResult;
import com.wellavan.lightapp.chexiao.net.DeleteResult;
import com.wellavan.lightapp.chexiao.net.protocol.DetailXSRequest;
import com.wellavan.lightapp.chexiao.net.DetailXSResult;
import com.wellavan.lightapp.kaoqin.util.DateUtil;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.share.entity.Employee;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.ProductModule;
import com.wellavan.lightapp.product.helper.ProductUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Holds the view references, the three item lists and the loaded record; the lists are filled only
 * by bindDetail and later read by printRecord when building receipt rows.
 */
public class CXRecordsDetailXSActy extends CXBaseActivity implements View.OnClickListener {
    TitleBar titleBar;
    LinearLayout voidLayout;
    private TextView customerText;
    private TextView codeText;
    private TextView timeText;
    private TextView carNoText;
    private TextView nameText;
    private TextView remarkText;
    private TextView saleAmountText;
    private TextView returnAmountText;
    private TextView changeAmountText;
    private TextView discountAmountText;
    private TextView debtAmountText;
    private ListViewInScroller saleListView;
    private ListViewInScroller returnListView;
    private ListViewInScroller changeListView;
    /**
     * Raw lists of PromotionItem; one item can sit in more than one list, because bindDetail tests
     * each list's condition separately.
     */
    private List saleList = new ArrayList();
    private List returnList = new ArrayList();
    private List changeList = new ArrayList();
    TextView deleteButton;
    String sessionId = UUID.randomUUID().toString();
    String traceId = UUID.randomUUID().toString();
    String baseTime;
    RecordDetail recordDetail;
    DetailXSResult detailResult;
    ImageView checkStateImage;
    /**
     * When true, leaving through the back key or the left title button returns RESULT_OK with
     * isModify set, so the caller can refresh.
     */
    boolean modified = false;
    /**
     * Comes from the isShowCopy extra and decides whether the copy button in the title bar is
     * shown at all.
     */
    private boolean showCopy = false;

    CancelResult saleItemRequest;
    DeleteResult returnItemRequest;

    /**
     * Passed to RequestThread in onCreate, so the detail, cancel and delete results are delivered
     * through this object.
     */
    public Handler handler = new DetailXSResultHandler(this);
    private String recordId = "";
    private TextView saleListTitle;
    private TextView saleListCount;
    private TextView returnListTitle;
    private TextView returnListCount;
    private TextView changeListTitle;
    private TextView changeListCount;
    private LinearLayout saleListLayout;
    private LinearLayout returnListLayout;
    private LinearLayout changeListLayout;
    private View returnLineTop;
    private View changeLineTop;
    private View printLine;

    private CipherHelper cipherHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexiao_record_xs_detail_acty);
        // A non-String "id" extra would make this cast throw ClassCastException; a missing extra
        // gives null, which the empty check below treats like an empty string.
        recordId = (String) getIntent().getSerializableExtra("id");
        showCopy = getIntent().getBooleanExtra("isShowCopy", false);
        // finish() does not return from onCreate, so an empty recordId returns here before the
        // request is sent and the views are bound.
        if(TextUtils.isEmpty(recordId)){
        	finish();
        	return;
        }
        // The request is keyed by record id under the "conditions.id" parameter, so one detail is
        // asked for.
        HashMap<String, String> front = new HashMap<String, String>();
		front.put("conditions.id", recordId);
		// The progress dialog is shown before the request starts, so the user cannot act on the
		// empty screen while the detail loads.
		showProgressDialog("");
		String token = LoginDataManager.getInstance().getToken(context);
		DetailXSRequest request = new DetailXSRequest(
				token, front);
		// The request thread starts before the views below are found; result handling that calls
		// bindDetail relies on these fields being set by the time the result arrives.
		new RequestThread(handler, request).start();
		
		
		titleBar = (TitleBar)this.findViewById(R.id.cxrxda_tb);
		titleBar.titleText.setText("销售单详情");
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightImageLayout.setVisibility(View.GONE);
		titleBar.rightButtonLayout.setVisibility(View.VISIBLE);
		titleBar.rightButton.setText("");
		titleBar.rightButton.setBackgroundResource(R.drawable.cx_copy_click);
		titleBar.rightButton.setOnClickListener(this);
		// The copy button stays hidden unless the caller asked for it, so copy() is reachable only
		// when isShowCopy was true.
		titleBar.rightButton.setVisibility(showCopy ? View.VISIBLE : View.GONE);
		titleBar.printPreviewButton.setOnClickListener(this);
		// Print preview starts hidden; bindDetail turns it on only for a state "1" record that
		// passes the date check.
		titleBar.printPreviewButton.setVisibility(View.GONE);
		
		customerText = (TextView) this.findViewById(R.id.cxrxda_tv_customer);
		codeText = (TextView) this.findViewById(R.id.cxrxda_tv_code);
		timeText = (TextView) this.findViewById(R.id.cxrxda_tv_time);
		carNoText = (TextView) this.findViewById(R.id.cxrxda_tv_carno);
		nameText = (TextView) this.findViewById(R.id.cxrxda_tv_name);
		remarkText = (TextView) this.findViewById(R.id.cxrxda_tv_remark);
		saleAmountText = (TextView) this.findViewById(R.id.cxrxda_tv_syq);
		returnAmountText = (TextView) this.findViewById(R.id.cxrxda_tv_yh);
		changeAmountText = (TextView) this.findViewById(R.id.cxrxda_tv_ys);
		discountAmountText = (TextView) this.findViewById(R.id.cxrxda_tv_ss);
		debtAmountText = (TextView) this.findViewById(R.id.cxrxda_tv_qk);
		saleListLayout = (LinearLayout) this.findViewById(R.id.cxrxda_ll_sale_list);
		saleListTitle = (TextView) this.findViewById(R.id.cxrxda_tv_sale_list);
		saleListCount = (TextView) this.findViewById(R.id.cxrxda_tv_sale_list_count);
		returnListLayout = (LinearLayout) this.findViewById(R.id.cxrxda_ll_return_list);
		returnListTitle = (TextView) this.findViewById(R.id.cxrxda_tv_return_list);
		returnListCount = (TextView) this.findViewById(R.id.cxrxda_tv_return_list_count);
		changeListLayout = (LinearLayout) this.findViewById(R.id.cxrxda_ll_change_list);
		changeListTitle = (TextView) this.findViewById(R.id.cxrxda_tv_change_list);
		changeListCount = (TextView) this.findViewById(R.id.cxrxda_tv_change_list_count);
		deleteButton = (TextView)findViewById(R.id.cxrxda_tv_delete);
		deleteButton.setOnClickListener(this);
		printLine = this.findViewById(R.id.cxrxda_tv_print_line);
		saleListView = (ListViewInScroller)this.findViewById(R.id.cxrxda_lvis_sale_list);
		returnListView = (ListViewInScroller)this.findViewById(R.id.cxrxda_lvis_return_list);
		changeListView = (ListViewInScroller)this.findViewById(R.id.cxrxda_lvis_change_list);
		returnLineTop = this.findViewById(R.id.cxrxda_return_list_line_top);
		changeLineTop = this.findViewById(R.id.cxrxda_change_list_line_top);
		
		
		voidLayout = (LinearLayout)this.findViewById(R.id.zuofei);
		// Tapping the void area does not void at once; onClick first opens a confirm dialog.
		voidLayout.setOnClickListener(this);
    }

    /**
     * Renders recordDetail; does nothing while it is null. Each header text is hidden when its
     * value is empty, and the lists are appended to without clearing, so a second call would add
     * every item again.
     */
    final void bindDetail() {
        if (recordDetail != null) {
            if (!TextUtils.isEmpty(recordDetail.customerName)) {
                customerText.setText(recordDetail.customerName);
                customerText.setVisibility(View.VISIBLE);
            } else {
                customerText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(recordDetail.orderCode)) {
                codeText.setVisibility(View.VISIBLE);
                codeText.setText(recordDetail.orderCode);
            } else {
                codeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(recordDetail.submitTime)) {
                timeText.setVisibility(View.VISIBLE);
                // Reparses the submit time and drops the seconds, so a value such as "… 10:30:45"
                // shows as "… 10:30".
                timeText.setText("提交时间：" + DateUtil.format(DateUtil.parse(recordDetail.submitTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm"));
            } else {
                timeText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(recordDetail.carNo)) {
                carNoText.setVisibility(View.VISIBLE);
                carNoText.setText("车号：" + recordDetail.carNo);
            } else {
                carNoText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(recordDetail.submitterName)) {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText("提交人：" + recordDetail.submitterName);
            } else {
                nameText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(recordDetail.remark)) {
                remarkText.setVisibility(View.VISIBLE);
                remarkText.setText("备注：" + recordDetail.remark);
            } else {
                remarkText.setVisibility(View.GONE);
            }

            // Each amount shows "¥0.00" when its string is empty or cannot be parsed as a double;
            // the catch keeps one bad value from stopping the remaining fields.
            try {
                saleAmountText.setText("¥" + (TextUtils.isEmpty(recordDetail.totalAmount) ? "0.00" : DisplayUtils.formatMoney(Double.parseDouble(recordDetail.totalAmount))));
            } catch (NumberFormatException e1) {
            	saleAmountText.setText("¥0.00");
                e1.printStackTrace();
            }
            try {
                returnAmountText.setText("¥" + (TextUtils.isEmpty(recordDetail.discountAmount) ? "0.00" : DisplayUtils.formatMoney(Double.parseDouble(recordDetail.discountAmount))));
            } catch (NumberFormatException e1) {
            	returnAmountText.setText("¥0.00");
                e1.printStackTrace();
            }
            try {
                changeAmountText.setText("¥" + (TextUtils.isEmpty(recordDetail.receivableAmount) ? "0.00" : DisplayUtils.formatMoney(Double.parseDouble(recordDetail.receivableAmount))));
            } catch (NumberFormatException e1) {
            	changeAmountText.setText("¥0.00");
                e1.printStackTrace();
            }
            try {
                discountAmountText.setText("¥" + (TextUtils.isEmpty(recordDetail.receivedAmount) ? "0.00" : DisplayUtils.formatMoney(Double.parseDouble(recordDetail.receivedAmount))));
            } catch (NumberFormatException e1) {
            	discountAmountText.setText("¥0.00");
                e1.printStackTrace();
            }
            try {
                debtAmountText.setText("¥" + (TextUtils.isEmpty(recordDetail.debtAmount) ? "0.00"
                        : DisplayUtils.formatMoney(Double.parseDouble(recordDetail.debtAmount))));
            } catch (NumberFormatException e1) {
            	debtAmountText.setText("¥0.00");
                e1.printStackTrace();
            }

            // Sorts detail lines into the three lists by separate tests: cxCount (or the first
            // sub-item's cxCount) for the first list, totalPrice for the second, unitPrice for the
            // third.
            List<PromotionItem> detailList = recordDetail.details;
            if(detailList != null && detailList.size() > 0){
	            for (int i = 0; i < detailList.size(); i++) {
					PromotionItem item = detailList.get(i);
					if(item != null){
						// An item whose own cxCount is 0 still counts when its first sub-item has
						// a positive cxCount, so a line with only a sub-item quantity is listed.
						if(item.cxCount > 0 || ((item.subItems.size() > 0) && (item.subItems.get(0).cxCount > 0))){
							saleList.add(item);
						}
						if(item.totalPrice > 0){
							returnList.add(item);
						}
						if(item.unitPrice > 0){
							changeList.add(item);
						}
					}
				}
            }
            
            // An empty list hides its whole section; sections are never set visible here, so they
            // rely on the layout's initial visibility.
            if(saleList != null && saleList.size() > 0){
	            // The last adapter argument (0, 1, 2) tells LoadRecordAdapter which of the three
	            // lists it is showing.
	            LoadRecordAdapter adapter = new LoadRecordAdapter(context, saleList,0);
	            saleListView.setAdapter(adapter);
	            saleListCount.setText("共"+saleList.size()+"种");
            }else {
            	saleListLayout.setVisibility(View.GONE);
            	saleListView.setVisibility(View.GONE);
			}
            
            if(returnList != null && returnList.size() > 0){
	            LoadRecordAdapter adapter2 = new LoadRecordAdapter(context, returnList,1);
	            returnListView.setAdapter(adapter2);
	            returnListCount.setText("共"+returnList.size()+"种");
            }else {
            	returnListLayout.setVisibility(View.GONE);
            	returnListView.setVisibility(View.GONE);
			}
            
            if(changeList != null && changeList.size() > 0){
	            LoadRecordAdapter adapter3 = new LoadRecordAdapter(context, changeList,2);
	            changeListView.setAdapter(adapter3);
	            changeListCount.setText("共"+changeList.size()+"种");
            }else {
            	changeListLayout.setVisibility(View.GONE);
            	changeListView.setVisibility(View.GONE);
			}
            
            checkStateImage = (ImageView) findViewById(R.id.cxrxda_iv_check_state);
            // State "0" shows the stamp and the delete button and hides void, print preview and
            // copy-related actions except printLine; state "1" may allow void and print; any other
            // state hides every action.
            if ("0".equals(recordDetail.state)) {// 已作废
                checkStateImage.setImageDrawable(getResources().getDrawable(R.drawable.chexiao_search_item_yzf_icon));
                checkStateImage.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                voidLayout.setVisibility(View.GONE);
                printLine.setVisibility(View.VISIBLE);
                titleBar.printPreviewButton.setVisibility(View.GONE);
            } else if ("1".equals(recordDetail.state)) {// 未作废
            	// Without both baseTime and a submit time, void and print stay hidden for a state
            	// "1" record.
            	if(!TextUtils.isEmpty(baseTime) && !TextUtils.isEmpty(recordDetail.submitTime)){
	             	Date base = DateUtil.parse(baseTime,"yyyy-MM-dd HH:mm:ss");
					Calendar baseDate = Calendar.getInstance();
					baseDate.setTime(base);
					Date cur = DateUtil.parse(recordDetail.submitTime, "yyyy-MM-dd HH:mm:ss");
					Calendar curDate = Calendar.getInstance();
					curDate.setTime(cur);
					// Voiding is offered only when year and month match and the day-of-month gap
					// is under 3: base day 12 with submit day 10 gives 2 and shows it, submit day
					// 9 gives 3 and hides it.
					if(baseDate.get(Calendar.YEAR)==curDate.get(Calendar.YEAR)
							&& baseDate.get(Calendar.MONTH)==curDate.get(Calendar.MONTH)
							&& baseDate.get(Calendar.DAY_OF_MONTH) - curDate.get(Calendar.DAY_OF_MONTH)<3)//同一月份的三天内的销售单可作废，跨月份的不能作废
					{
						voidLayout.setVisibility(View.VISIBLE);
						printLine.setVisibility(View.VISIBLE);
						titleBar.printPreviewButton.setVisibility(View.VISIBLE);
					}else{
						voidLayout.setVisibility(View.GONE);
						printLine.setVisibility(View.GONE);
						titleBar.printPreviewButton.setVisibility(View.GONE);
					}
	             }else{
	            	voidLayout.setVisibility(View.GONE);
				 	printLine.setVisibility(View.GONE);
				 	titleBar.printPreviewButton.setVisibility(View.GONE);
	             }
                // A state "1" record never shows the delete button or the stamp, whatever the date
                // check decided.
                deleteButton.setVisibility(View.GONE);
                checkStateImage.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                voidLayout.setVisibility(View.GONE);
                printLine.setVisibility(View.GONE);
                titleBar.printPreviewButton.setVisibility(View.GONE);
                checkStateImage.setVisibility(View.GONE);
            } 
            // Drops the divider above the third section when a section above it is shown, and the
            // divider above the second section when the first is shown.
            if(this.saleListLayout.getVisibility() == View.VISIBLE || returnListLayout.getVisibility() == View.VISIBLE){
            	changeLineTop.setVisibility(View.GONE);
            }
            if(this.saleListLayout.getVisibility() == View.VISIBLE){
            	returnLineTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false for a null item or when either stock check fails, showing a toast with the
     * product name; the quantity checked is cxCount plus unitPrice, e.g. 5 and 2 check 7.
     */
    private boolean checkStock(PromotionItem item) {
        boolean res = true;
        if (item == null) {
            res = false;
        } else {
            String serialNum = "";
            double serialCount = 0;

            // Only the first sub-item is passed to the stock checks; with no sub-items the serial
            // id is empty and its count 0.
            if (item.subItems.size() > 0) {
                serialNum = item.subItems.get(0).productId;
                serialCount = item.subItems.get(0).cxCount;
            }
            // The change check runs first and the return check only if it passes, so at most one
            // toast is shown per item.
            if (!CarSaleCache.checkChangeStock(item.productId
            		,item.cxCount + item.unitPrice, serialNum, serialCount)) {
                showToast(item.productName + "已超出库存，请重新输入！");
                res = false;
            } else if (!CarSaleCache.checkReturnStock(item.productId
            		,item.cxCount + item.unitPrice, serialNum, serialCount)) {
                showToast(item.productName + "已超出库存，请重新输入！");
                res = false;
            }
        }
        return res;
    }

    /**
     * Builds receipt rows from the three lists (types "1", "2", "3") plus an OrderInfo header from
     * recordDetail, hands both to ReceiptPrinter and opens PrintPreviewActivity with them as
     * extras.
     */
    private void printRecord() {
    	// "###.##" keeps up to two decimals and drops trailing zeros: 3.456 prints "3.46", 2.0
    	// prints "2".
    	DecimalFormat df = new DecimalFormat("###.##");
		List<OrderItem> infos = new ArrayList<OrderItem>();
		OrderItem orderItem;
		for (int i = 0; saleList!=null &&  i < saleList.size(); i++) {
			PromotionItem item = (PromotionItem)saleList.get(i);
			orderItem = new OrderItem();
			orderItem.quantity = ProductUtils.formatQuantity(item, item.cxCount);
			orderItem.specification = item.specification;
			orderItem.productName = item.productName;
			orderItem.type = "1";
			orderItem.price = df.format(item.cxPrice);
			orderItem.unit = "";
			orderItem.productCode = item.productCode;
			// Line amount is quantity times price, e.g. cxCount 4 at cxPrice 2.5 gives "10".
			double heji = item.cxCount * item.cxPrice;
			orderItem.amount = df.format(heji);
			if(item.subItems != null && item.subItems.size() > 0 && item.subItems.get(0).cxCount > 0 ){
				PromotionItem child = item.subItems.get(0);
				// The gift text names the sub-item product only when it differs from the main
				// product; otherwise it shows just the formatted quantity.
				orderItem.giftText = "赠品:" + ProductUtils.formatQuantity(child, child.cxCount) + (item.productId.equals(child.productId) ? "" : "("+child.productName+")");
			}
			infos.add(orderItem);
		}
		
		for (int i = 0; returnList!=null && i < returnList.size(); i++) {
			PromotionItem item = (PromotionItem)returnList.get(i);
			orderItem = new OrderItem();
			// With a unit ratio the count is split into big and small units: totalPrice 25 with
			// ratio 12 gives 2 big and 1 small; a ratio of 0 or less prints the whole count in
			// small units.
			if (item.unitRatio > 0) {
				int bigQty = (int) (item.totalPrice / item.unitRatio);
				double smallQty = item.totalPrice % item.unitRatio;
				orderItem.quantity = df.format(bigQty)+item.bigUnitName+df.format(smallQty)+item.smallUnitName;
			} else {
				orderItem.quantity = df.format(item.totalPrice)+item.smallUnitName;
			}
			orderItem.specification = item.specification;
			orderItem.productName = item.productName;
			orderItem.type = "2";
			orderItem.price = df.format(item.basePrice);
			orderItem.unit = item.unit;
			orderItem.productCode = item.productCode;
			// Second-list rows are priced by basePrice, e.g. 3 at 1.5 gives "4.5".
			double heji = item.totalPrice * item.basePrice;
			orderItem.amount = df.format(heji);
			infos.add(orderItem);
		}
		
		for (int i = 0;changeList!=null && i < changeList.size(); i++) {
			PromotionItem item = (PromotionItem)changeList.get(i);
			orderItem = new OrderItem();
			if (item.unitRatio > 0) {
				int bigQty = (int) (item.unitPrice / item.unitRatio);
				double smallQty = item.unitPrice % item.unitRatio;
				orderItem.quantity = df.format(bigQty)+item.bigUnitName+df.format(smallQty)+item.smallUnitName;
			} else {
				orderItem.quantity = df.format(item.unitPrice)+item.smallUnitName;
			}
			orderItem.specification = item.specification;
			orderItem.productName = item.productName;
			// Third-list rows carry no price, unit or amount, only the split quantity and product
			// data.
			orderItem.type = "3";
			orderItem.price = "";
			orderItem.unit = "";
			orderItem.productCode = item.productCode;
			orderItem.amount = "";
			infos.add(orderItem);
		}
		
		// The employee looked up here supplies the receipt's employee name and the optional
		// password below.
		String userId = LoginDataManager.getInstance().getUserId(this);
		Employee emp = OfflineDataManager2.getInstance(this).getEmployee(userId);
		try {
			// The cipher key is the first eight characters of the user id; a failure is only
			// logged, leaving cipherHelper as it was.
			cipherHelper = new CipherHelper(userId.substring(0, 8));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		String pwd = "";
		// Only a stored password starting with "&&" is decrypted; the text after the prefix, up to
		// any further "&&", is taken, so "&&abc" yields "abc", and otherwise the receipt password
		// stays empty.
		if ((emp.password != null) && (!"".equals(emp.password)) && (emp.password.startsWith("&&"))) {
			// This overwrites the password field on the Employee object returned by
			// OfflineDataManager2.
			emp.password = (emp.password.split("&&")[1]);
			try {
				pwd = cipherHelper.decrypt(emp.password);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		OrderInfo baseInfo = new OrderInfo();
		baseInfo.carNo = this.recordDetail.carNo;
		baseInfo.customerName = this.recordDetail.customerName;
		baseInfo.employeeName = emp.name;
		baseInfo.password = pwd;
		// An empty or null customer address is sent as an empty string so the receipt gets no
		// "null" text.
		baseInfo.customerAddress = TextUtils.isEmpty(this.recordDetail.customerAddress) ? "": this.recordDetail.customerAddress;
		baseInfo.orderCode = this.recordDetail.orderCode;
		baseInfo.remark = this.recordDetail.remark;
		baseInfo.header = "";
		baseInfo.submitTime = DateUtil.format(DateUtil.parse(this.recordDetail.submitTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
		// The header amounts are the raw strings from recordDetail with a prefix, not reformatted
		// as bindDetail does.
		baseInfo.totalAmount = "￥" + this.recordDetail.totalAmount;
		baseInfo.discountAmount = "￥" + this.recordDetail.discountAmount;
		baseInfo.receivableAmount = "￥" + this.recordDetail.receivableAmount;
		baseInfo.receivedAmount = "￥" + this.recordDetail.receivedAmount;
		baseInfo.debtAmount = "￥" + this.recordDetail.debtAmount;
    	
		// The printer gets the same header and rows that are serialized into the intent for the
		// preview screen.
		ReceiptPrinter printer = new ReceiptPrinter(CXRecordsDetailXSActy.this);
		printer.setBaseInfo(baseInfo);
		printer.setItems(infos);
		
		Intent intent = new Intent(CXRecordsDetailXSActy.this,PrintPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("baseInfo", baseInfo);
		bundle.putSerializable("infos", (Serializable) infos);
		intent.putExtras(bundle);
		// function_type "2" is the mode this screen passes to PrintPreviewActivity.
		intent.putExtra("function_type", "2");
		startActivity(intent);
    }
    
    /**
     * 复制
     */
	private void copy() {
		// A non-empty seniorVisitId sends the copy to the GJBF cart; otherwise the MENU cart is
		// used, and the same choice is repeated at each cart call.
		boolean isSeniorVisit = !DisplayUtils.isEmpty(this.recordDetail.seniorVisitId);
		// The cart is started before details are checked, so a null detail list returns with an
		// empty started cart and no new screen.
		ProductCartManager.getInstance().start(ProductModule.CXXS, isSeniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
		List<PromotionItem> details = this.recordDetail.details;
		if (details == null)
			return;
		// Items are added one by one; the first one failing checkStock clears the whole cart and
		// stops, so a partial copy never reaches CXXSActivity.
		for (PromotionItem it : details) {
			if (!checkStock(it)) {
				ProductCartManager.getInstance().clear(isSeniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
				return;
			}
			ProductCartManager.getInstance().addItem(it, isSeniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
		}
		
		// Only id and name are copied into the customer; both the product cart and CartManager get
		// it before the sale screen opens.
		CustomerInfo customerInfo = new CustomerInfo();
		customerInfo.id = this.recordDetail.customerId;
		customerInfo.name = this.recordDetail.customerName;
		ProductCartManager.getInstance().setCustomer(customerInfo);
		
		CartManager.getInstance(context)
			.saveCustomer(customerInfo, isSeniorVisit ? "1" : "2", "2");
		
		Intent intent = new Intent(context, CXXSActivity.class);
		intent.putExtra("isSeniorVisit", isSeniorVisit);
		// The new sale screen is told not to raise its cache prompt, since the cart was just
		// filled here.
		intent.putExtra("isShowCacheAlert", false); // 不提示缓存
		intent.putExtra("seniorVisitId", this.recordDetail.seniorVisitId);
		intent.putExtra("cmId", this.recordDetail.customerId);
		intent.putExtra("cmName", this.recordDetail.customerName);
		startActivity(intent);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request code 999999 with isSuccess true prints the record; any other code, a null intent
        // or a false flag does nothing.
        case 999999:
            if (data != null) {
                if (data.getBooleanExtra("isSuccess", false)) {
                	printRecord();
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (modified) {
                Intent intent = new Intent();
                intent.putExtra("isModify", true);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

	@Override
	public void onClick(View v) {
		// Dispatches by view id; void and delete only open confirm dialogs, whose listeners
		// receive this activity and do the work.
		switch (v.getId()) {
		case R.id.btb_ib_left:
			if (modified) {
				Intent intent = new Intent();
				intent.putExtra("isModify", true);
				setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.zuofei:
			ConfirmDialog dialog1 = new ConfirmDialog(context, "", "确认作废？",ConfirmDialog.MODE_DUAL, new DetailXSCancelClickListener(this));
			dialog1.setButtonText("确认作废", R.id.button1);
			dialog1.show();
			break;
		// The bottom print button and the title-bar preview button both call printRecord.
		case R.id.cxrxda_tv_print:
			printRecord();
			break;
		case R.id.btb_btn_right:
			copy();
			break;
		case R.id.print_preview:
			printRecord();
			break;
		case R.id.cxrxda_tv_delete:
			  // Delete is shown only for state "0" records, so this dialog is reachable only for
			  // those.
			  ConfirmDialog dialog2 = new ConfirmDialog(context, "", "确认删除？",ConfirmDialog.MODE_DUAL, new DetailXSDeleteClickListener(this));
              dialog2.setButtonText("确认删除", R.id.button1);
              dialog2.show();
			break;
		default:
			break;
		}
		
	}
}
