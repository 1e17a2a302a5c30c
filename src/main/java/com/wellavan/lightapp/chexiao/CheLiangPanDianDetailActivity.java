/*
 * Displays one record fetched by the "id" intent extra, with its status, date, remark and a
 * two-step footer, above a product list. onCreate prepares the handler and the alert dialog, then
 * starts requestDetail on a RequestThread tied to that handler. bindViews, refreshProducts and the
 * approve and void requests all read detailData, so detailData must be set before any of them run.
 * bindViews also finds the header, footer and button views, so it has to run before
 * bindClickListeners or refreshProducts touch them. The rows shown depend on the switch tag and on
 * which tab carries the "checked" tag: each of the two switch states offers three lists of
 * detailData, and refreshProducts copies the chosen list into items.
 */
package com.wellavan.lightapp.chexiao;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.CancelDetailAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoProductList;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarCheckApproveRequest;
import com.wellavan.lightapp.chexiao.response.CarCheckRecordByIdRequest;
import com.wellavan.lightapp.chexiao.response.VoidVehicleInventoryRequest;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.product.model.ProductItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CheLiangPanDianDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
    private ImageView backImage;
    private TextView titleView;
    private TextView rightTitleView;
    private TextView printPreviewView;
    private TextView nameView;

    private TextView codeView;
    private TextView statusView;
    private TextView dateView;
    private LinearLayout dateLayout;

    private LinearLayout remarkLayout;
    private LinearLayout switchLayout;
    private LinearLayout tabLayout;
    /**
     * Its tag carries the switch state, either "open" or "close", and refreshProducts reads it.
     */
    TextView switchView;
    /**
     * These three tabs keep their selection in their tags: the selected tab holds "checked" and
     * the other two hold "".
     */
    TextView tabZc;
    TextView tabChange;
    TextView tabCheck;
    private View tabLineZc;
    private View tabLineChange;
    private View tabLineCheck;

    private TextView remarkView;
    private ListView productList;
    private CancelDetailAdapter adapter;
    private Button okButton, cancelButton;
    private LinearLayout bottomLayout;
    /**
     * Backing rows for the adapter built in bindViews. refreshProducts clears and refills this
     * same list before notifying the adapter.
     */
    private List<ProductItem> items = new ArrayList<ProductItem>();

    /**
     * Generated once per screen instance, so an approve request and a void request sent from the
     * same screen carry the same request id.
     */
    private String requestId = UUID.randomUUID().toString();
    private Handler handler;

    ConfirmDialog dialog;

    private void initHandler() {
        // The handler must exist before any request starts, because requestDetail, requestApprove
        // and requestVoid all pass it to RequestThread.
        handler = new DetailMessageHandler(this);
    }

    private void requestDetail(String id) {
        this.showProgressDialog("");

        CarCheckRecordByIdRequest request = new CarCheckRecordByIdRequest(auth_code, id);
        new RequestThread(handler, request).start();
    }

    final void requestApprove() {
        this.showProgressDialog("");

        // Needs detailData to be set already, because brand is read from it. The record id is
        // taken again from the intent extra, not from detailData.
        CarCheckApproveRequest request = new CarCheckApproveRequest(auth_code, requestId, getIntent().getStringExtra("id"), detailData.brand);
        new RequestThread(handler, request).start();
    }

    /**
     * Same precondition as requestApprove(): detailData must already be set.
     */
    final void requestVoid() {
        this.showProgressDialog("");

        VoidVehicleInventoryRequest request = new VoidVehicleInventoryRequest(auth_code, requestId, getIntent().getStringExtra("id"), detailData.brand);
        new RequestThread(handler, request).start();
    }

    final void bindViews() {
        backImage = (ImageView) findViewById(R.id.order_topbar_img_left);
        rightTitleView = (TextView) findViewById(R.id.order_topbar_tv_right);
        printPreviewView = (TextView) findViewById(R.id.print_preview_iv);
        printPreviewView.setOnClickListener(this);
        printPreviewView.setBackgroundResource(R.drawable.print_preview_selector);
        rightTitleView.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(this.getResources().getString(R.string.chexiao_pd_detail));

        productList = (ListView) findViewById(R.id.product_lv);
        adapter = new CancelDetailAdapter(this, items);

        // Inflated with a null parent because the ListView takes the view as a header further
        // down.
        View headerView = LayoutInflater.from(this).inflate(R.layout.cxpd_detail_header, null);

        dateLayout = (LinearLayout) headerView.findViewById(R.id.date_ll);

        statusView = (TextView) headerView.findViewById(R.id.yqr_iv);
        nameView = (TextView) headerView.findViewById(R.id.name_tv);
        // This reads detailData straight away, so calling bindViews before detailData is set
        // throws a NullPointerException.
        nameView.setText(detailData.productName);
        codeView = (TextView) headerView.findViewById(R.id.code_tv);
        codeView.setText(detailData.barcode);
        // Both strings must be non-empty and must parse in the "yyyy-MM-dd HH:mm:ss" format before
        // the date gap is checked; any failure falls to GONE.
        if (!TextUtils.isEmpty(detailData.category) && !TextUtils.isEmpty(detailData.batchNo)) {
            Date parsedDate = KaoqinUtils.parseDate(detailData.category, "yyyy-MM-dd HH:mm:ss");
            Date startDate = KaoqinUtils.parseDate(detailData.batchNo, "yyyy-MM-dd HH:mm:ss");
            if (parsedDate != null && startDate != null) {
                // The long cast makes the multiplication run in long. With 30 days, 30 ×
                // 86,400,000 ms gives 2,592,000,000, which would overflow an int.
                if (parsedDate.getTime() - startDate.getTime() < (long)CarSaleHelper.getCarSaleDisableDay() * 24 * 60 * 60 * 1000) {
                    printPreviewView.setVisibility(View.VISIBLE);
                } else {
                    printPreviewView.setVisibility(View.GONE);
                }

            } else {
                printPreviewView.setVisibility(View.GONE);
            }
        } else {
            printPreviewView.setVisibility(View.GONE);
        }

        // 打印预览始终隐藏
        printPreviewView.setVisibility(View.GONE);
        // Comparing from the literal side keeps a null price harmless: null falls through to the
        // no_approval label, as does any value other than "1" or "2".
        if ("1".equals(detailData.price)) {
            statusView.setText(mContext.getString(R.string.approved));
            statusView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
        } else if ("2".equals(detailData.price)) {
            statusView.setText(mContext.getString(R.string.dbd_status_3));
            statusView.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
        } else {
            statusView.setText(mContext.getString(R.string.no_approval));
            statusView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
        }

        dateView = (TextView) headerView.findViewById(R.id.date_tv);
        // An empty or null spec hides the whole date row instead of showing an empty value; the
        // remark row below follows the same rule with unit.
        if (detailData.spec != null && !"".equals(detailData.spec)) {
            dateView.setText(detailData.spec);
        } else {
            dateLayout.setVisibility(View.GONE);
            dateView.setText("");
        }

        remarkLayout = (LinearLayout) headerView.findViewById(R.id.remark_ll);
        remarkView = (TextView) headerView.findViewById(R.id.remark_tv);
        if (detailData.unit != null && !"".equals(detailData.unit)) {
            remarkView.setText(detailData.unit);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        switchLayout = (LinearLayout) headerView.findViewById(R.id.llSwitch);
        switchView = (TextView) headerView.findViewById(R.id.tv_switch);

        tabLayout = (LinearLayout) headerView.findViewById(R.id.llTab);
        tabZc = (TextView) headerView.findViewById(R.id.tab1);
        tabChange = (TextView) headerView.findViewById(R.id.tab2);
        tabCheck = (TextView) headerView.findViewById(R.id.tab3);
        tabLineZc = headerView.findViewById(R.id.tabLine1);
        tabLineChange = headerView.findViewById(R.id.tabLine2);
        tabLineCheck = headerView.findViewById(R.id.tabLine3);

        View view = LayoutInflater.from(this).inflate(R.layout.cxpd_detail_footer, null);
        submitView = (TextView) view.findViewById(R.id.tvSp);
        confirmView = (TextView) view.findViewById(R.id.tvQr);
        spQrLayout = view.findViewById(R.id.ll_sp_qr);

        // String concatenation turns a null amount or batchNo into the text "null".
        submitView.setText(detailData.amount + " " + detailData.batchNo + " [" + getString(R.string.submit) + "]");
        // A value of "0" shows only the submit step, marked with the #51bd89 dot and text colour,
        // and hides the second row. Any other value greys the submit dot and shows the second row,
        // whose label ends with chexiao_cancle for "2" and with rg_check_pass otherwise.
        if ("0".equals(detailData.price)) {
            ((ImageView) view.findViewById(R.id.iv_dot_tj)).setImageDrawable(getResources().getDrawable(R.drawable.shape_dot_51bd89_6dp));
            submitView.setTextColor(Color.parseColor("#51bd89"));
            spQrLayout.setVisibility(View.GONE);
        } else {
            ((ImageView) view.findViewById(R.id.iv_dot_tj)).setImageDrawable(getResources().getDrawable(R.drawable.shape_dot_e0e0e0_6dp));
            submitView.setTextColor(Color.parseColor("#1a1a1a"));
            spQrLayout.setVisibility(View.VISIBLE);
            if ("2".equals(detailData.price)) {
                confirmView.setTextColor(Color.parseColor("#51bd89"));
                confirmView.setText(detailData.productionDate + " " + detailData.expiryDate + " [" + getString(R.string.chexiao_cancle) + "]");
            } else {
                confirmView.setTextColor(Color.parseColor("#51bd89"));
                confirmView.setText(detailData.productionDate + " " + detailData.expiryDate + " [" + getString(R.string.rg_check_pass) + "]");
            }
        }

        // The header and footer are attached before setAdapter, which older ListView versions
        // require.
        productList.addHeaderView(headerView);
        productList.addFooterView(view);
        productList.setAdapter(adapter);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
        cancelButton = (Button) findViewById(R.id.cancle_btn);
        okButton = (Button) findViewById(R.id.ok_btn);

        // The action buttons appear only when price is "0" and CarSaleHelper.canInvalidProduct()
        // returns true.
        if ("0".equals(detailData.price) && CarSaleHelper.canInvalidProduct()) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses views found in bindViews, so it must run after that method.
     */
    final void bindClickListeners() {
        backImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        switchView.setOnClickListener(this);
        tabZc.setOnClickListener(this);
        tabChange.setOnClickListener(this);
        tabCheck.setOnClickListener(this);
    }

    final void refreshProducts() {
        // Cleared before every refill, so a tab or switch change never appends to the previous
        // rows.
        items.clear();

        // A view with no tag yields the string "null" here, which counts as the closed state. The
        // tab test below likewise falls back to the third tab when neither of the first two tabs
        // is "checked".
        if ("open".equals(String.valueOf(switchView.getTag()))) {
            if ("checked".equals(String.valueOf(tabZc.getTag()))) {
                // In the open state the three tabs show promotionItems, sampleItems and
                // otherItems. Every label always carries the size of its list, so four promotion
                // items give the chexiao_zc label with "(4)", and an empty list shows "(0)".
                items.addAll(detailData.promotionItems);
                adapter.notifyDataSetChanged();

                // Labels and colours are reset for all three tabs in every branch: the selected
                // tab turns #ff9008 with its underline VISIBLE, and the others turn #1a1a1a with
                // their underlines INVISIBLE.
                tabZc.setText(this.getString(R.string.chexiao_zc) + "(" + detailData.promotionItems.size() + ")");
                tabZc.setTextColor(Color.parseColor("#ff9008"));

                tabChange.setText(this.getString(R.string.chexiao_change_products) + "(" + detailData.sampleItems.size() + ")");
                tabChange.setTextColor(Color.parseColor("#1a1a1a"));

                tabCheck.setText(this.getString(R.string.rg_pd) + "(" + detailData.otherItems.size() + ")");
                tabCheck.setTextColor(Color.parseColor("#1a1a1a"));

                tabLineZc.setVisibility(View.VISIBLE);
                tabLineChange.setVisibility(View.INVISIBLE);
                tabLineCheck.setVisibility(View.INVISIBLE);
            } else if ("checked".equals(String.valueOf(tabChange.getTag()))) {
                items.addAll(detailData.sampleItems);
                adapter.notifyDataSetChanged();

                tabZc.setText(this.getString(R.string.chexiao_zc) + "(" + detailData.promotionItems.size() + ")");
                tabZc.setTextColor(Color.parseColor("#1a1a1a"));

                tabChange.setText(this.getString(R.string.chexiao_change_products) + "(" + detailData.sampleItems.size() + ")");
                tabChange.setTextColor(Color.parseColor("#ff9008"));

                tabCheck.setText(this.getString(R.string.rg_pd) + "(" + detailData.otherItems.size() + ")");
                tabCheck.setTextColor(Color.parseColor("#1a1a1a"));

                tabLineZc.setVisibility(View.INVISIBLE);
                tabLineChange.setVisibility(View.VISIBLE);
                tabLineCheck.setVisibility(View.INVISIBLE);
            } else {
                items.addAll(detailData.otherItems);
                adapter.notifyDataSetChanged();

                tabZc.setText(this.getString(R.string.chexiao_zc) + "(" + detailData.promotionItems.size() + ")");
                tabZc.setTextColor(Color.parseColor("#1a1a1a"));

                tabChange.setText(this.getString(R.string.chexiao_change_products) + "(" + detailData.sampleItems.size() + ")");
                tabChange.setTextColor(Color.parseColor("#1a1a1a"));

                tabCheck.setText(this.getString(R.string.rg_pd) + "(" + detailData.otherItems.size() + ")");
                tabCheck.setTextColor(Color.parseColor("#ff9008"));

                tabLineZc.setVisibility(View.INVISIBLE);
                tabLineChange.setVisibility(View.INVISIBLE);
                tabLineCheck.setVisibility(View.VISIBLE);
            }
        } else {
            // The closed state uses orderItems, giftItems and returnItems in the same three tab
            // positions.
            if ("checked".equals(String.valueOf(tabZc.getTag()))) {
                // Every list read in these branches must be non-null, because addAll and size()
                // dereference it.
                items.addAll(detailData.orderItems);
                adapter.notifyDataSetChanged();

                tabZc.setText(this.getString(R.string.chexiao_zc) + "(" + detailData.orderItems.size() + ")");
                tabZc.setTextColor(Color.parseColor("#ff9008"));

                tabChange.setText(this.getString(R.string.chexiao_change_products) + "(" + detailData.giftItems.size() + ")");
                tabChange.setTextColor(Color.parseColor("#1a1a1a"));

                tabCheck.setText(this.getString(R.string.rg_pd) + "(" + detailData.returnItems.size() + ")");
                tabCheck.setTextColor(Color.parseColor("#1a1a1a"));

                tabLineZc.setVisibility(View.VISIBLE);
                tabLineChange.setVisibility(View.INVISIBLE);
                tabLineCheck.setVisibility(View.INVISIBLE);
            } else if ("checked".equals(String.valueOf(tabChange.getTag()))) {
                items.addAll(detailData.giftItems);
                adapter.notifyDataSetChanged();

                tabZc.setText(this.getString(R.string.chexiao_zc) + "(" + detailData.orderItems.size() + ")");
                tabZc.setTextColor(Color.parseColor("#1a1a1a"));

                tabChange.setText(this.getString(R.string.chexiao_change_products) + "(" + detailData.giftItems.size() + ")");
                tabChange.setTextColor(Color.parseColor("#ff9008"));

                tabCheck.setText(this.getString(R.string.rg_pd) + "(" + detailData.returnItems.size() + ")");
                tabCheck.setTextColor(Color.parseColor("#1a1a1a"));

                tabLineZc.setVisibility(View.INVISIBLE);
                tabLineChange.setVisibility(View.VISIBLE);
                tabLineCheck.setVisibility(View.INVISIBLE);
            } else {
                items.addAll(detailData.returnItems);
                adapter.notifyDataSetChanged();

                tabZc.setText(this.getString(R.string.chexiao_zc) + "(" + detailData.orderItems.size() + ")");
                tabZc.setTextColor(Color.parseColor("#1a1a1a"));

                tabChange.setText(this.getString(R.string.chexiao_change_products) + "(" + detailData.giftItems.size() + ")");
                tabChange.setTextColor(Color.parseColor("#1a1a1a"));

                tabCheck.setText(this.getString(R.string.rg_pd) + "(" + detailData.returnItems.size() + ")");
                tabCheck.setTextColor(Color.parseColor("#ff9008"));

                tabLineZc.setVisibility(View.INVISIBLE);
                tabLineChange.setVisibility(View.INVISIBLE);
                tabLineCheck.setVisibility(View.VISIBLE);
            }
        }


    }

    private void printPreview() {
    }

        @Override
        public void onClick (View v){
            switch (v.getId()) {
                case R.id.order_topbar_img_left:
                    back();
                    break;
                case R.id.cancle_btn:
                    // The listener receives this activity, and requestApprove() runs only after
                    // the user confirms, although this dialog's text asks to void the record.
                    new ConfirmDialog(mContext, "", CheLiangPanDianDetailActivity.this.getString(R.string.invaild_pass_pd_record),
                            ConfirmDialog.TYPE_CONFIRM, new PanDianDetailCancelClickListener(this)).show();
                    break;
                case R.id.ok_btn:
                    new ConfirmDialog(mContext, "", CheLiangPanDianDetailActivity.this.getString(R.string.confirm_pass_pd_record),
                            ConfirmDialog.TYPE_CONFIRM, new PanDianDetailOkClickListener(this)).show();
                    break;
                case R.id.print_preview_iv:
                    printPreview();
                    break;

                // Each tab case tags exactly one tab "checked" and blanks the other two, so
                // refreshProducts sees a single selection.
                case R.id.tab1:
                    tabZc.setTag("checked");
                    tabChange.setTag("");
                    tabCheck.setTag("");
                    refreshProducts();
                    break;
                case R.id.tab2:
                    tabZc.setTag("");
                    tabChange.setTag("checked");
                    tabCheck.setTag("");
                    refreshProducts();
                    break;
                case R.id.tab3:
                    tabZc.setTag("");
                    tabChange.setTag("");
                    tabCheck.setTag("checked");
                    refreshProducts();
                    break;
                case R.id.tv_switch:
                    // Flips between the "open" and "close" tags with matching switch images. The
                    // tab tags are left untouched, so the same tab position stays selected while
                    // its list changes.
                    if ("open".equals(String.valueOf(switchView.getTag()))) {
                        switchView.setBackgroundResource(R.drawable.setting_switch_off);
                        switchView.setTag("close");
                    } else {
                        switchView.setBackgroundResource(R.drawable.setting_switch_on);
                        switchView.setTag("open");
                    }
                    refreshProducts();
                    break;
                // Belongs to the alert built in onCreate, which has this activity as its listener:
                // the case dismisses that alert and leaves the screen.
                case R.id.button3:
                    dialog.dismiss();
                    back();
                    break;

                default:
                    break;
            }
        }

        @Override
        protected void onCreate (Bundle bundle){
            super.onCreate(bundle);
            // The layout must be set before bindViews calls findViewById.
            setContentView(R.layout.cxpd_layout_detail);

            CarSaleHelper.loadPermissions();

            // Created before requestDetail below, which hands the handler to the request thread.
            initHandler();

            // Built once here with the getdata_fail_2 message and this activity as its listener;
            // the R.id.button3 case in onClick dismisses it and goes back.
            dialog = new ConfirmDialog(CheLiangPanDianDetailActivity.this, CheLiangPanDianDetailActivity.this.getString(R.string.res_msg_tip),
                    CheLiangPanDianDetailActivity.this.getString(R.string.getdata_fail_2),
                    ConfirmDialog.TYPE_ALERT, CheLiangPanDianDetailActivity.this);

            EventCenter.getInstance().addObserver(this);

            // Starts the fetch. Nothing in onCreate binds views, so the header, footer and product
            // list wait until detailData is available.
            requestDetail(getIntent().getStringExtra("id"));
        }

        private TextView submitView;
        private TextView confirmView;
        private View spQrLayout;
        /**
         * Null until a detail response is stored; bindViews, refreshProducts, requestApprove and
         * requestVoid all dereference it.
         */
        ChexiaoProductList detailData;
    }
