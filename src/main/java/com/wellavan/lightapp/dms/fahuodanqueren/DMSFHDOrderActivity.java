/*
 * Shows a sale order so its shipment can be confirmed, then submits the sent quantities. onCreate
 * reads the order id, builds the handler and a load-failure dialog, and starts customer loading
 * with an FhdOrderCallback. requestConfirm sends a SaleOrderDetailRequest through DeliveryTask
 * with FhdOrderHandler as the target. initViews needs the loaded order and fills a list header
 * from it, including the warehouse choice. submitOrder checks each product against stock and
 * unsent counts, then sends a SaveOrderSentRequest through the same handler, tagged with a request
 * id that stays fixed for the life of the screen.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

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
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dms.fahuodanqueren.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderItem;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.DeliveryTask;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaleOrderDetailRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaveOrderSentRequest;
import com.wellavan.lightapp.dms.fahuodanqueren.setting.OrderSettings;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMSFHDOrderActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
    private ImageView backButton;
    private TextView titleView;

    private ImagePreview imagePreview;
    private LinearLayout picContainer;
    private TextView nameView;
    private TextView codeView;

    private TextView yqrView;
    private TextView dateView;

    private LinearLayout dateLayout;
    private LinearLayout remarkLayout;
    private TextView remarkView;
    private LinearLayout fhDateLayout;
    private TextView fhDateView;
    private LinearLayout addressLayout;
    private TextView addressView;
    private TextView typeView;
    private SingleSelectViewNew_vertical warehouseSelector;
    private TextView submitView;
    private TextView printPreviewView;
    private ListView productList;

    BaseAdapter adapter;


    /**
     * The loaded sale order is package-visible, so the handler and callback classes in this
     * package can reach it; initViews and submitOrder dereference it and its product list.
     */
    OrderItem order;

    /**
     * Taken from the "orderId" intent extra in onCreate; it is null when the extra is absent.
     */
    String orderId;

    private Handler handler;
    ConfirmDialog dialog;

    /**
     * A random UUID made once per activity instance, in the constructor, and sent with every save
     * from this screen, so repeated submits carry the same id.
     */
    private String requestId;

    public DMSFHDOrderActivity() {
        this.requestId = UUID.randomUUID().toString();
    }

    /**
     * Both requestConfirm and submitOrder pass this handler to DeliveryTask, so it has to exist
     * before either of them runs; onCreate builds it right after reading the intent.
     */
    private void initHandler() {
        handler = new FhdOrderHandler(this);
    }

    /**
     * Shows the progress dialog, then starts a DeliveryTask that asks for the sale order detail
     * using the current login token; the reply goes to handler.
     */
    final void requestConfirm(String saleOrderId) {
        showProgressDialog("");
        String auth = LoginConfig.getInstance().getToken(this);

        SaleOrderDetailRequest request = new SaleOrderDetailRequest(auth, saleOrderId);
        DeliveryTask task = new DeliveryTask(handler, request);
        task.start();
    }

    /**
     * Requires order to be loaded already; order.products and order.storeHouses are read without
     * null checks.
     */
    final void initViews(){
        backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
        submitView = (TextView) findViewById(R.id.order_topbar_tv_right);
        printPreviewView = (TextView) findViewById(R.id.print_preview_iv);
        printPreviewView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.fhd_confrim));
        productList = (ListView) findViewById(R.id.order_detail_product_lv);
        // The adapter fills the list rows from order.products; the header inflated below goes
        // above those rows.
        adapter = new OrderDetailAdapter(this,order.products);

        View header = LayoutInflater.from(this).inflate(R.layout.dms_fhd_header, null);

        dateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_date_ll);
        yqrView = (TextView) header.findViewById(R.id.order_detail_info_yqr_iv);
        yqrView.setVisibility(View.GONE);
        nameView = (TextView) header.findViewById(R.id.order_detail_info_name_tv);
        nameView.setText(order.cmName);
        codeView = (TextView) header.findViewById(R.id.order_detail_info_code_tv);
        codeView.setText(order.orderNo);

        if (StringUtils.isEmpty(order.createTime)) {
            header.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
        } else {
            ((TextView) header.findViewById(R.id.order_detail_info_submit_date_tv))
                    .setText(order.createTime);
        }

        // The top-right view becomes the submit button (onClick routes it to submitOrder), and
        // print preview is hidden on this screen.
        submitView.setVisibility(View.VISIBLE);
        submitView.setText(getString(R.string.submit));
        printPreviewView.setVisibility(View.GONE);
        typeView = (TextView) header.findViewById(R.id.order_detail_info_type_tv);
        // saleKinds is parsed to an int with 0 as the fallback, formatted into sum_type, and that
        // same number is highlighted in the given color; "3" shows 3 highlighted, and "abc" shows
        // 0.
        typeView.setText(ReportTextUtils.highlight(String.format(getString(R.string.sum_type),StringUtils.parseInt(order.saleKinds, 0)),String.valueOf(StringUtils.parseInt(order.saleKinds, 0)), Color.parseColor("#ff9008")));

        dateView = (TextView) header.findViewById(R.id.order_detail_info_date_tv);

        // A null or empty consignment date hides the whole date row and clears its text; sent time
        // and address below follow the same rule.
        if (order.consignmentDate != null && !"".equals(order.consignmentDate)) {
            dateView.setText(order.consignmentDate);
        } else {
            dateLayout.setVisibility(View.GONE);
            dateView.setText("");
        }

        fhDateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_fh_date_ll);
        fhDateView = (TextView) header.findViewById(R.id.order_detail_info_fh_date_tv);
        if (order.sentTime != null && !"".equals(order.sentTime)) {
            fhDateView.setText(order.sentTime);
        } else {
            fhDateLayout.setVisibility(View.GONE);
            fhDateView.setText("");
        }
        addressView = (TextView) header.findViewById(R.id.order_detail_info_shdz_tv);
        addressLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_shdz_ll);
        if (order.receiveAddr!=null &&!"".equals(order.receiveAddr)) {
            addressView.setText(order.receiveAddr);
        } else {
            addressLayout.setVisibility(View.GONE);
            addressView.setText("");
        }

        warehouseSelector = (SingleSelectViewNew_vertical) header.findViewById(R.id.selectWarehouse);
        warehouseSelector.setBottomLineStatus(false);
        warehouseSelector.setMustinput("1");
        warehouseSelector.setLabel(getString(R.string.delivery_warehouse));
        warehouseSelector.setHint(getString(R.string.select_warehouse));
        // order.storeHouses must be non-null here, because it is also read by size below.
        warehouseSelector.setValueItems(order.storeHouses);
        warehouseSelector.setSelectable(true);
        warehouseSelector.setOnChangeListener(new FhdOrderSelectCallback(this));
        // For "FH_DQS" the selector is hidden and nothing is pre-selected. Otherwise one warehouse
        // is pre-selected and hidden; with several, the default (or else the first) is
        // pre-selected and left visible; with none, nothing is selected.
        if ("FH_DQS".equals(order.signStatus)) {
            warehouseSelector.setVisibility(View.GONE);
        } else {
            if (order.storeHouses.size() == 1) {
                warehouseSelector.setSelectedItem(order.storeHouses.get(0));
                warehouseSelector.setVisibility(View.GONE);
            } else {
                if (order.defaultStoreHouse != null) {
                    warehouseSelector.setSelectedItem(order.defaultStoreHouse);
                } else {
                    if (order.storeHouses.size() > 1) {
                        warehouseSelector.setSelectedItem(order.storeHouses.get(0));
                    }
                }
            }
        }

        remarkLayout = (LinearLayout) header
                .findViewById(R.id.order_detail_info_remark_ll);
        remarkView = (TextView) header
                .findViewById(R.id.order_detail_info_remark_tv);

        // Only a null or empty remark hides its row; unlike the date rows, the text view is left
        // as it is.
        if (order.orderRemark != null && !"".equals(order.orderRemark)) {
            remarkView.setText(order.orderRemark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        picContainer = (LinearLayout) header.findViewById(R.id.order_detail_info_pic_ll);
        imagePreview = (ImagePreview) header
                .findViewById(R.id.order_detail_info_pic_btn);

        imagePreview.setEdit(false);
        imagePreview.setTitlevisibility(View.GONE);
        imagePreview.setBottomLineStatus(false);
        // Pictures arrive as one comma-separated string; empty entries such as the middle one in
        // "a.jpg,,b.jpg" are skipped.
        if (order.pictures != null && !"".equals(order.pictures.trim())) {
            picContainer.setVisibility(View.VISIBLE);
            String[] pics = order.pictures.split(",");

            for (String p : pics) {
                if (!StringUtils.isEmpty(p)) {
                    int index = p.lastIndexOf('.');

                    // 缩略图路径：在扩展名前插入 "_small"
                    StringBuffer buf = new StringBuffer(p);
                    // Example: "a/b.jpg" becomes "a/b_small.jpg". A name with no dot uses the
                    // full picture as its thumbnail.
                    if (index >= 0) {
                        buf.insert(index, "_small");
                    }
                    String smallPic = buf.toString();

                    ImageInfo image = new ImageInfo();

                    // Both the thumbnail and the full picture paths are turned into URLs by
                    // LoginConfig.resolveUrl before they are shown.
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


        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        productList.addHeaderView(header);
        productList.setAdapter(adapter);
    }

    /**
     * Only the back button is wired here, while submit and print preview get their listeners in
     * initViews; backButton is assigned in initViews, so this must run after it.
     */
    final void bindListeners(){
        backButton.setOnClickListener(this);
    }

    private void submitOrder() {
        List<ProductInfo> products = order.products;
        // With no products, submit does nothing and shows no message.
        if (products == null ||products.size() == 0) {
            return;
        }

        // Nothing is sent without a selected warehouse; the prompt reuses the selector's hint
        // text.
        if (StringUtils.isEmpty(warehouseSelector.getSelectedValue())) {
            new ConfirmDialog(mContext, "", getString(R.string.select_warehouse), ConfirmDialog.TYPE_CONFIRM, null).show();
            return;
        }

        JSONArray goods = new JSONArray();
        double total = 0;
        for (ProductInfo product : products) {
            // Skipped when OrderSettings allows negative inventory. Otherwise a nonzero sent count
            // above the stock of the chosen warehouse stops the submit: sending 5 with a stock of
            // 3 shows the product name with fhd_confrim_tips. Unparsable values count as 0, so an
            // unparsable stock blocks any nonzero send.
            if (!OrderSettings.getInstance().isNegativeInventoryAllowed()) {
                if (StringUtils.parseDouble(product.getSentNum(), 0.0) != 0.0
                        && StringUtils.parseDouble(product.getSentNum(), 0.0) > StringUtils.parseDouble(
                        product.getStock(warehouseSelector.getSelectedValue()), 0.0)) {
                    new ConfirmDialog(mContext, "", product.productName + getString(R.string.fhd_confrim_tips), ConfirmDialog.TYPE_CONFIRM, null).show();
                    return;
                }
            }

            // This check applies whatever the inventory setting: sending 3 where 2 remain unsent
            // stops with fhd_tips. Checks stop at the first failing product, so no request is made
            // while any line fails.
            if (StringUtils.parseDouble(product.getSentNum(), 0.0) > StringUtils.parseDouble(product.getUnsentNum(), 0.0)) {
                new ConfirmDialog(mContext, "", product.productName + getString(R.string.fhd_tips), ConfirmDialog.TYPE_CONFIRM, null).show();
                return;
            }
            // Unparsable sent counts add 0, so products left blank contribute nothing to the
            // total.
            total += StringUtils.parseDouble(product.getSentNum(), 0.0);
            try {
                JSONObject obj = new JSONObject();
                // Each goods entry carries the detail id, product id, the sent count parsed as a
                // double, and the input unit of that count.
                obj.put("detail_id", product.getDetailId());
                obj.put("product_id", product.getProductId());
                obj.put("sent_num",
                        StringUtils.parseDouble(product.getSentNum(), 0.0));
                obj.put("sent_input_unit",
                        product.getSentInputUnit());
                goods.put(obj);
            } catch (Exception ex) {

            }
        }

        // When every sent count is zero or unparsable there is nothing to ship, so
        // num_check_tips_7 is shown and no request goes out.
        if (total == 0) {
            new ConfirmDialog(mContext, "", getString(R.string.num_check_tips_7), ConfirmDialog.TYPE_CONFIRM, null).show();
            return;
        }
        showProgressDialog("");
        // The goods array goes out as JSON text, together with the customer and order ids, the
        // selected warehouse value and the screen's fixed requestId.
        SaveOrderSentRequest request = new SaveOrderSentRequest(auth_code, order.cmId, order.orderId, goods.toString(), warehouseSelector.getSelectedValue(), requestId);
        DeliveryTask task = new DeliveryTask(handler, request);
        task.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_tv_right:
                submitOrder();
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
        setContentView(R.layout.dms_order_layout_fhd);
        // Read before anything else so that later steps driven by the callback and handler have
        // the id available.
        orderId = getIntent().getStringExtra("orderId");
        initHandler();
        // Built here with this activity as its listener, so its confirm click comes back to
        // onClick as button3.
        dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.fhd_get_failed), ConfirmDialog.TYPE_CONFIRM, this);
        // Customer loading starts the screen's flow; requestConfirm, initViews and bindListeners
        // are not called from onCreate, and their package access lets the callback and handler
        // classes in this package call them.
        CustomerLoader.load(mContext, true, false, new FhdOrderCallback(this));
        // Registers this activity with EventCenter so it receives events posted there.
        EventCenter.getInstance().addObserver(this);
    }
}
