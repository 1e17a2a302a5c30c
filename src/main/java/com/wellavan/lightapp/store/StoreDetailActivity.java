/*
 * Shows one store visit record, read-only. onCreate reads the record's number and id from the
 * intent, prepares the failure dialog and the query, and runs CustomerLoader; DetailLoadCallback
 * then calls loadDetail, which sends an OrderDetailRequest on a StoreReportThread whose reply
 * reaches DetailMessageHandler. That handler stores the order in storeInfo and calls initViews and
 * then bindListeners. Together these build a list with a header (customer, number, time, remarks,
 * photos), the product rows and a total footer. Failures show the one-button dialog, whose button
 * leaves the screen.
 */
package com.wellavan.lightapp.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.store.adapter.ProductListAdapter;
import com.wellavan.lightapp.store.adapter.StoreDetailStockAdapter;
import com.wellavan.lightapp.store.model.OrderInfo;
import com.wellavan.lightapp.store.model.StoreQueryParams;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.upload.protocol.OrderDetailRequest;
import com.wellavan.lightapp.store.helper.StoreCountHelper;
import com.wellavan.lightapp.view.ImagePreview;

/**
 * <p/>
 * Title: StoreDetailActivity
 * </p>
 * <p/>
 * Description: 巡店记录管理详情界面
 * </p>
 */
public class StoreDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener
{

    private ListView productListView;

    private TextView titleText;
    private ImageView backImage;

    private TextView nameText;
    private TextView codeText;
    private TextView typeText;
    private LinearLayout submitLayout;
    private LinearLayout remarkLayout;
    private TextView submitText;
    private TextView remarkText;
    private ImagePreview picPreview;

    private TextView totalText;

    private Handler handler;

    private String storeId;
    private String storeNo;

    private BaseAdapter adapter;

    /**
     * Set by DetailMessageHandler just before initViews; initViews reads its fields directly, so
     * it must be non-null by then.
     */
    OrderInfo storeInfo;

    /**
     * One-button failure dialog with this activity as listener; its button reaches onClick as
     * button3.
     */
    ConfirmDialog dialog;

    /**
     * Filled in onCreate and read by DetailLoadCallback when loading starts.
     */
    StoreQueryParams request = new StoreQueryParams();

    private void initHandler()
    {
        handler = new DetailMessageHandler(this);
    }

    /**
     * Runs the request off the UI thread and delivers the reply through handler, so initHandler
     * must have run first; DetailMessageHandler closes the progress dialog.
     */
    final void loadDetail(StoreQueryParams params)
    {
        showProgressDialog(getString(R.string.store_getstores_loading));
        String token = LoginConfig.getInstance().getToken(this);
        OrderDetailRequest response = new OrderDetailRequest(token, params);
        StoreReportThread thread = new StoreReportThread(handler, response);
        thread.start();
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        storeNo = intent.getStringExtra("storeNo");
        storeId = intent.getStringExtra("storeId");
    }

    final void initViews()
    {
        backImage = (ImageView) findViewById(R.id.store_topbar_img_left);
        titleText = (TextView) findViewById(R.id.store_topbar_tv_center);
        titleText.setText(getResources().getString(R.string.store_detail));

        productListView = (ListView) findViewById(R.id.store_detail_product_lv);
        // Count-only mode uses the plain product adapter and other modes use the stock adapter;
        // both receive the spec-enabled flag.
        if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT)
        {
            adapter = new ProductListAdapter(this, storeInfo.products, StoreCountHelper.getInstance().isSpecEnabled());
        }
        else
        {
            adapter = new StoreDetailStockAdapter(this, storeInfo.products, StoreCountHelper.getInstance().isSpecEnabled());
        }

        View header = LayoutInflater.from(this).inflate(R.layout.store_detail_header, null);
        nameText = (TextView) header.findViewById(R.id.name_tv);
        nameText.setText(storeInfo.cmName);
        codeText = (TextView) header.findViewById(R.id.code_tv);
        codeText.setText(storeInfo.orderNo);
        typeText = (TextView) header.findViewById(R.id.type_tv);
        // The type count is the number of products in the order, as given by StringUtils.sizeOf.
        typeText.setText(String.format(getString(R.string.sum_type),
                StringUtils.sizeOf(storeInfo.products)));

        submitLayout = (LinearLayout) header.findViewById(R.id.submit_ll);
        submitText = (TextView) header.findViewById(R.id.submit_tv);
        String submitTime = storeInfo.submitTime;
        // The time is cut to its first 16 characters, so a 19-character value keeps 16, and a
        // shorter value stays whole.
        if (!TextUtils.isEmpty(submitTime) && submitTime.length() >= 16)
        {
            submitTime = submitTime.substring(0, 16);
        }
        // With no time the whole submit row is hidden, so the employee name is not shown either.
        if (submitTime != null && !"".equals(submitTime))
        {
            submitText.setText(submitTime + "  " + storeInfo.empName);
        }
        else
        {
            submitLayout.setVisibility(View.GONE);
        }
        remarkLayout = (LinearLayout) header.findViewById(R.id.remark_ll);
        remarkText = (TextView) header.findViewById(R.id.remark_tv);
        if (storeInfo.remarks != null && !"".equals(storeInfo.remarks))
        {
            remarkText.setText(storeInfo.remarks);
        }
        else
        {
            remarkLayout.setVisibility(View.GONE);
        }

        picPreview = (ImagePreview) header.findViewById(R.id.pic_btn);
        picPreview.setEdit(false);
        picPreview.setTitlevisibility(View.GONE);
        // Pictures arrive as comma-separated ids; a null or blank value hides the preview
        // entirely.
        if (storeInfo.pictures != null && !"".equals(storeInfo.pictures.trim()))
        {
            picPreview.setVisibility(View.VISIBLE);

            String picIDs[] = storeInfo.pictures.split(",");
            if (picIDs.length > 0)
            {
                String viewUrl = LoginConfig.getInstance().getViewUrl(mContext);
                // The base is the view URL up to, but not including, its last slash: "a/b/c" gives
                // "a/b", and the id "p.jpg" then gives "a/b/p.jpg".
                String subUrl = viewUrl.substring(0, viewUrl.lastIndexOf("/"));
                for (int i = 0; i < picIDs.length; i++)
                {
                    String imgUrl = subUrl + "/" + picIDs[i];
                    String smallImgUrl = subUrl + "/" + picIDs[i];

                    // For an id with a dot, "_small" goes before the last dot of the thumbnail
                    // URL, so "a/b/p.jpg" becomes "a/b/p_small.jpg"; an id without a dot uses the
                    // same URL for both sizes.
                    if (picIDs[i].contains("."))
                    {
                        smallImgUrl = smallImgUrl.substring(0, smallImgUrl.lastIndexOf(".")) + "_small"
                                + smallImgUrl.substring(smallImgUrl.lastIndexOf("."));
                    }
                    ImageInfo demoInfo = new ImageInfo();
                    demoInfo.url = imgUrl;
                    demoInfo.smallUrl = smallImgUrl;
                    picPreview.addPhoto(demoInfo);
                }
            }
        }
        else
        {
            picPreview.setVisibility(View.GONE);
        }

        productListView.addHeaderView(header);
        productListView.setAdapter(adapter);

        View footer = LayoutInflater.from(this).inflate(R.layout.store_detail_footer, null);
        totalText = (TextView) footer.findViewById(R.id.je_tv);
        // The total is prefixed with the ¥ sign and formatted by ProductPriceHelper to the
        // configured maximum number of amount decimals.
        totalText.setText("\u00A5" + ProductPriceHelper.formatNumberFixed("" + storeInfo.amount,
                ProductPriceHelper.getAmountDecimalMaxLength(), true));
        productListView.addFooterView(footer);
    }

    final void bindListeners()
    {
        // Only the back image gets a listener here, because the dialog received its listener when
        // it was constructed.
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.store_topbar_img_left:
                back();
                break;
            // Comes from the failure dialog's single button: close it and leave the screen.
            case R.id.button3:
                dialog.dismiss();
                back();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_layout_detail);

        StoreCountHelper.getInstance().saveCreateStoreFlag();

        readIntent();
        // The handler must exist before loading starts, because loadDetail passes it to the worker
        // thread.
        initHandler();
        dialog = new ConfirmDialog(this, this.getString(R.string.res_msg_tip),
                this.getString(R.string.store_get_failed), ConfirmDialog.TYPE_ONE_BUTTON, this);

        // refreshFlag "1" with an empty lastTime matches the values StoreListActivity sends for
        // its first page.
        request.refreshFlag = "1";
        request.lastTime = "";
        request.storeId = this.storeId;
        request.storeNo = this.storeNo;

        // Detail loading waits for CustomerLoader; DetailLoadCallback starts it in onFinish unless
        // the error code is 2.
        CustomerLoader.load(mContext, true, false, new DetailLoadCallback(this));
    }
}
