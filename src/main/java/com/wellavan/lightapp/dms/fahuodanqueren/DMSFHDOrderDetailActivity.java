/*
 * Shows a delivery record read-only and lets it be printed. onCreate reads the sentId extra,
 * builds the FhdOrderDetailHandler and a load-failure dialog, and starts customer loading with a
 * FhdOrderDetailCallback. requestDetail sends a SentDataRequest through DeliveryTask with that
 * handler as the target. initViews needs the loaded detail and fills a list header and, when
 * prices are visible, a footer with the total. The top-right button opens print preview, the
 * settings button opens template settings, and a "has_print" event from EventCenter marks the
 * record as printed.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.DMSPrintPreviewActivity;
import com.wellavan.base.print.DMSPrintTemplateSettingActivity;
import com.wellavan.base.print.PrintModel;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.fahuodanqueren.adapter.ShipmentItemAdapter;
import com.wellavan.lightapp.dms.fahuodanqueren.model.DeliveryOrder;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryTask;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentDataRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.setting.OrderSettings;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;
import java.util.List;

public class DMSFHDOrderDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
    private ImageView backButton;
    private TextView titleView;
    private ImagePreview imagePreview;
    private LinearLayout picContainer;

    private TextView nameView;
    private TextView codeView;
    private TextView printedView;
    private TextView dateView;
    private LinearLayout dateLayout;
    private LinearLayout remarkLayout;
    private TextView remarkView;

    private LinearLayout addressLayout;
    private TextView addressView;

    private LinearLayout supplyLayout;
    private TextView supplyView;

    private TextView typeView;
    private TextView printSettingView;
    private TextView printView;
    private ListView productList;
    private BaseAdapter adapter;

    /**
     * The loaded delivery record is package-visible for the handler and callback classes in this
     * package; initViews, printOrder and the settings click all read it without null checks.
     */
    DeliveryOrder detail;

    /**
     * Taken from the "sentId" intent extra and passed on to print preview as "fhdId".
     */
    String sentId;

    private Handler handler;
    ConfirmDialog dialog;

    /**
     * requestDetail passes this handler to DeliveryTask, so it must be built before any request
     * starts.
     */
    private void initHandler() {
        handler = new FhdOrderDetailHandler(this);
    }

    /**
     * Shows the progress dialog, then starts a DeliveryTask that asks for the record with the
     * current login token; the reply goes to handler.
     */
    final void requestDetail(String detailId) {
        showProgressDialog("");
        String auth = LoginConfig.getInstance().getToken(this);

        SentDataRequest request = new SentDataRequest(auth, detailId);
        DeliveryTask task = new DeliveryTask(handler, request);
        task.start();
    }

    /**
     * Needs detail loaded, with non-null products and a non-null details map, because both are
     * read without checks.
     */
    final void initViews() {
        backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        printView = (TextView) findViewById(R.id.order_topbar_tv_right);
        printSettingView = (TextView) findViewById(R.id.print_preview_iv);
        printView.setOnClickListener(this);
        printSettingView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.fahuodan_detail_title));
        productList = (ListView) findViewById(R.id.order_detail_product_lv);
        adapter = new ShipmentItemAdapter(this,
                detail.products);

        View header = LayoutInflater.from(this).inflate(R.layout.dms_fhd_detail_header, null);

        dateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_date_ll);
        printedView = (TextView) header.findViewById(R.id.order_detail_info_yqr_iv);

        nameView = (TextView) header.findViewById(R.id.order_detail_info_name_tv);
        // The name row shows detail.cmId, and the same value is used as customerName in
        // printOrder.
        nameView.setText(detail.cmId);
        codeView = (TextView) header.findViewById(R.id.order_detail_info_code_tv);
        codeView.setText(detail.sentNo);

        if (StringUtils.isEmpty(detail.sentTime)) {
            header.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
        } else {
            ((TextView) header.findViewById(R.id.order_detail_info_submit_date_tv))
                    .setText(detail.sentTime);
        }

        // The settings button appears only when OrderSettings reports the setting feature; the
        // print button is always shown.
        printSettingView.setVisibility(OrderSettings.getInstance().hasSettingFeature() ? View.VISIBLE : View.GONE);
        printSettingView.setText(getString(R.string.setting));

        printView.setText(getString(R.string.print));
        printView.setVisibility(View.VISIBLE);

        // sentPrintCount is parsed as a number: "2" shows the printed mark, while "0", an empty
        // value or an unparsable value hides it. hasData can show it later without a reload.
        if (StringUtils.parseDouble(detail.sentPrintCount, 0.0) > 0.0) {
            printedView.setVisibility(View.VISIBLE);
        } else {
            printedView.setVisibility(View.GONE);
        }
        typeView = (TextView) header.findViewById(R.id.order_detail_info_type_tv);
        // Same type line as on the confirm screen: saleKinds is parsed with 0 as the fallback and
        // its number is highlighted, so "4" highlights 4.
        typeView.setText(ReportTextUtils.highlight(String.format(getString(R.string.sum_type),StringUtils.parseInt(detail.saleKinds, 0)), String.valueOf(StringUtils.parseInt(detail.saleKinds, 0)), Color.parseColor("#ff9008")));
        dateView = (TextView) header.findViewById(R.id.order_detail_info_date_tv);

        if (detail.date != null && !"".equals(detail.date)) {
            dateView.setText(detail.date);
        } else {
            dateLayout.setVisibility(View.GONE);
            dateView.setText("");
        }

        supplyView = (TextView) header.findViewById(R.id.order_detail_info_supply_tv);
        supplyLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_supply_ll);
        // An empty supplyId hides the supply row; otherwise the row is forced visible with the id
        // as its text.
        if (StringUtils.isEmpty(detail.supplyId)) {
            supplyLayout.setVisibility(View.GONE);
        } else {
            supplyView.setText(detail.supplyId);
            supplyLayout.setVisibility(View.VISIBLE);
        }

        addressView = (TextView) header.findViewById(R.id.order_detail_info_shdz_tv);
        addressLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_shdz_ll);
        // The address is read from the details map under "receive_addr", while printOrder uses the
        // receiveAddr field.
        if (!StringUtils.isEmpty(detail.details.get("receive_addr"))) {
            addressView.setText(detail.details.get("receive_addr"));
        } else {
            addressLayout.setVisibility(View.GONE);
            addressView.setText("");
        }

        remarkLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_remark_ll);
        remarkView = (TextView) header.findViewById(R.id.order_detail_info_remark_tv);

        // Only a null or empty remark hides its row, and its text is left untouched in that case.
        if (detail.remark != null && !"".equals(detail.remark)) {
            remarkView.setText(detail.remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        picContainer = (LinearLayout) header.findViewById(R.id.order_detail_info_pic_ll);
        imagePreview = (ImagePreview) header.findViewById(R.id.order_detail_info_pic_btn);
        imagePreview.setEdit(false);
        imagePreview.setTitlevisibility(View.GONE);
        imagePreview.setBottomLineStatus(false);
        // Thumbnail rule: "_small" goes before the last dot, and a name without a dot uses the
        // full picture as its thumbnail.
        if (detail.pictures!=null &&!"".equals(detail.pictures.trim())) {
            picContainer.setVisibility(View.VISIBLE);
            String[] pics = detail.pictures.split(",");

            for (String p : pics) {
                if (!StringUtils.isEmpty(p)) {
                    int index = p.lastIndexOf('.');

                    // 缩略图路径：在扩展名前插入 "_small"
                    StringBuffer buf = new StringBuffer(p);
                    if (index >= 0) {
                        buf.insert(index, "_small");
                    }
                    String smallPic = buf.toString();

                    ImageInfo image = new ImageInfo();

                    image.smallUrl = LoginConfig.getInstance().resolveUrl(
                            mContext, smallPic);
                    image.url = LoginConfig.getInstance().resolveUrl(
                            mContext, p);
                    image.description = "";

                    imagePreview.addPhoto(image);
                }
            }
        } else {
            picContainer.setVisibility(View.GONE);
        }

        // The footer total is "¥" followed by totalSentAmount, formatted to the configured number
        // of amount decimals.
        View footer = View.inflate(mContext, R.layout.dms_fhd_detail_footer, null);
        TextView totalView1 = (TextView) footer.findViewById(R.id.tv_hj);
        totalView1.setText("¥" + ProductPriceHelper.formatNumberFixed(""
                + detail.totalSentAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true));


        productList.addHeaderView(header);
        // The footer is added only when PurchaseConfig shows prices. Header and footer both go in
        // before setAdapter, which older ListView versions require.
        if (PurchaseConfig.getInstance().isPriceVisible()) {
            productList.addFooterView(footer);
        }
        productList.setAdapter(adapter);
    }

    /**
     * backButton is assigned in initViews, so this must run after it.
     */
    final void bindListeners(){
        backButton.setOnClickListener(this);
    }


    private void printOrder() {
        PrintModel.PrintBaseInfo printBaseInfo = new PrintModel.PrintBaseInfo();
        printBaseInfo.code = detail.sentNo;
        printBaseInfo.customerName = detail.cmId;
        printBaseInfo.address =  detail.receiveAddr;
        printBaseInfo.supplyName = detail.supplyId;
        printBaseInfo.orderCode = detail.orderNo;
        printBaseInfo.contact = detail.receiveName + " " + detail.receivePhone;
        printBaseInfo.submitDate = detail.sentTime;
        printBaseInfo.remark = detail.remark;
        printBaseInfo.totalAmount = ProductPriceHelper.formatNumberFixed(""
                + detail.totalSentAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true);

        ArrayList<PrintModel.PrintItem> printItems = new ArrayList<PrintModel.PrintItem>();
        List<ProductInfo> list = detail.products;

        for (int i = 0; list != null && i < list.size(); i++) {
            ProductInfo module = list.get(i);
            OfflineProductStore store = OfflineProductStore.getInstance(mContext);
            store.getDefaultUnit(module.getProductId());

            PrintModel.PrintItem item = new PrintModel.PrintItem();
            item.code = module.code;
            item.spec = module.spec;
            item.productName = module.name;

            item.count = "" + module.count;
            item.productId = module.getProductId();

            item.type = "9";
            item.priceText = ProductPriceHelper.formatNumberFixed(""
                            + StringUtils.parseDouble(module.getPrice(), 0.0),
                    ProductPriceHelper.getPriceDecimalMaxLength(), true)
                    + "/" + module.getUnitName();
            item.barcode = module.barcode;
            item.amountText = ProductPriceHelper.formatNumberFixed("" + module.amount,
                    ProductPriceHelper.getAmountDecimalMaxLength(), true);
            item.description = module.getDescription();

            printItems.add(item);
        }

        // Print preview receives the supplier id, template type 1, the sent id as "fhdId", and the
        // whole detail object as "data".
        Intent intent = new Intent(mContext,
                DMSPrintPreviewActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("supply_id", detail.supplyId);
        intent.putExtra("template_type", 1);
        intent.putExtra("fhdId", sentId);
        intent.putExtra("data", detail);
        startActivity(intent);
    }

    @Override
    public void hasData(EventCenter.EventMessage msg) {
        // A null message is ignored; otherwise msg.data is turned into text by concatenation, so
        // null data becomes "null" and matches nothing.
        if (msg == null) {
            return;
        }

        Object obj = msg.data;
        String event = obj + "";

        // "has_print" shows the printed mark in place; the activity gets these events because
        // onCreate registers it with EventCenter.
        if ("has_print".equals(event)) {
            printedView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_tv_right:
                printOrder();
                break;
            case R.id.print_preview_iv:
                // Template settings open with the same template type 1 and supplier id that print
                // preview receives, so both screens refer to the same template.
                Intent printIntent = new Intent(this,DMSPrintTemplateSettingActivity.class);
                printIntent.putExtra("template_type", 1);
                printIntent.putExtra("supply_id", detail.supplyId);
                startActivity(printIntent);
                break;
            // button3 belongs to the load-failure dialog built in onCreate; confirming it closes
            // the dialog and leaves the screen.
            case R.id.button3: //confirm button
                dialog.dismiss();
                back();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_order_layout_detail_fhd);
        sentId = getIntent().getStringExtra("sentId");
        initHandler();
        // Built with this activity as its listener, so its confirm click comes back to onClick as
        // button3.
        dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.fhd_get_failed), ConfirmDialog.TYPE_CONFIRM, this);
        // Customer loading starts the screen's flow; requestDetail, initViews and bindListeners
        // are not called from onCreate, and their package access lets the callback and handler
        // classes here call them.
        CustomerLoader.load(mContext, true, false, new FhdOrderDetailCallback(this));
        // The registration is what lets hasData receive the "has_print" event.
        EventCenter.getInstance().addObserver(this);
    }
}
