/*
 * Drives the setup of XiaoShouDanDetailActy from a CustomerLoader load. A progress dialog goes up
 * when loading starts. When loading ends, the screen either closes on result 2 or loads the bill
 * detail and binds every view field the activity uses. The activity itself is the click listener
 * for the title bar buttons, the footer, the pay entry and the pay layout, so its onClick must
 * tell them apart by view. Fields assigned here, such as titleBar and payLayout, are later read by
 * XiaoShouDanDetailHandler when a void reply arrives.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;

class DetailViewInitCallback
        implements CustomerLoader.LoadCallback
{
    final XiaoShouDanDetailActy activity;
    
    DetailViewInitCallback(XiaoShouDanDetailActy xiaoshoudandetailacty)
    {
        activity = xiaoshoudandetailacty;
    }
    
    @Override
    public void onStart()
    {
        // The dialog opened here stays up until something calls dismissProgressDialog, which
        // XiaoShouDanDetailHandler does for every message it handles.
        activity.showProgressDialog("");
    }
    
    @Override
    public void onLoaded(int loadRslt)
    {
        // Only a result of exactly 2 aborts; every other value goes on to load and bind.
        if (2 == loadRslt)
        {
            activity.showToast(activity.getString(R.string.update_offline_failure));
            activity.finish();
        }
        else
        {
            // loadBillDetail runs before the view lookups below, so none of these fields has been
            // assigned by this method at the moment it is called.
            activity.loadBillDetail();
            
            activity.titleBar = (TitleBar)activity.findViewById(R.id.cxrxda_tb);
            activity.titleBar.titleText.setText(activity.getString(R.string.cx_record_detail));
            activity.titleBar.leftButton.setOnClickListener(activity);
            activity.titleBar.actionButton.setVisibility(View.GONE);
            activity.titleBar.rightLayout.setVisibility(View.VISIBLE);
            // The right button drops any image and uses the cx_copy_click background instead, and
            // it is shown only when isShowCopy is true.
            activity.titleBar.rightButton.setImageDrawable(null);
            activity.titleBar.rightButton.setBackgroundResource(R.drawable.cx_copy_click);
            activity.titleBar.rightButton.setOnClickListener(activity);
            activity.titleBar.rightButton.setVisibility(activity.isShowCopy ? View.VISIBLE : View.GONE);
            activity.titleBar.rightSecondButton.setOnClickListener(activity);
            // The second right button gets the activity as listener but starts hidden, and
            // XiaoShouDanDetailHandler sets it to GONE again after a successful void.
            activity.titleBar.rightSecondButton.setVisibility(View.GONE);
            activity.titleBar.printPreviewIcon.setOnClickListener(activity);
            
            activity.customerNameView = (TextView)activity.findViewById(R.id.cxrxda_tv_customer);
            activity.contactView = (TextView)activity.findViewById(R.id.cxrxda_tv_code);
            activity.submitTimeView = (TextView)activity.findViewById(R.id.cxrxda_tv_time);
            activity.carNoView = (TextView)activity.findViewById(R.id.cxrxda_tv_carno);
            
            activity.submitterView = (TextView)activity.findViewById(R.id.cxrxda_tv_name);
            activity.remarkView = (TextView)activity.findViewById(R.id.cxrxda_tv_remark);
            
            activity.receivableView = (TextView)activity.findViewById(R.id.cxrxda_tv_syq);
            activity.paidView = (TextView)activity.findViewById(R.id.cxrxda_tv_yh);
            activity.unpaidView = (TextView)activity.findViewById(R.id.cxrxda_tv_ys);
            
            activity.debtAmountView = (TextView)activity.findViewById(R.id.tvQK);
            activity.discountAmountView = (TextView)activity.findViewById(R.id.tvYSK);
            activity.footerView = activity.findViewById(R.id.tv_view_sk);
            activity.footerView.setOnClickListener(activity);
            
            activity.toPayView = activity.findViewById(R.id.toPay);
            activity.toPayView.setOnClickListener(activity);
            
            // Field names and layout ids pair as goods with sale_list, gift with return_list,
            // return with change_list and exchange with huanhuo_list, and the same pairing holds
            // for the title, count and list views.
            activity.goodsLayout = (LinearLayout)activity.findViewById(R.id.cxrxda_ll_sale_list);
            activity.goodsTitleView = (TextView)activity.findViewById(R.id.cxrxda_tv_sale_list);
            activity.goodsCountView = (TextView)activity.findViewById(R.id.cxrxda_tv_sale_list_count);
            
            activity.giftLayout = (LinearLayout)activity.findViewById(R.id.cxrxda_ll_return_list);
            activity.giftTitleView = (TextView)activity.findViewById(R.id.cxrxda_tv_return_list);
            activity.giftCountView = (TextView)activity.findViewById(R.id.cxrxda_tv_return_list_count);
            
            activity.returnLayout = (LinearLayout)activity.findViewById(R.id.cxrxda_ll_change_list);
            activity.returnTitleView = (TextView)activity.findViewById(R.id.cxrxda_tv_change_list);
            activity.returnCountView = (TextView)activity.findViewById(R.id.cxrxda_tv_change_list_count);
            
            activity.exchangeLayout = (LinearLayout)activity.findViewById(R.id.cxrxda_ll_huanhuo_list);
            activity.exchangeTitleView = (TextView)activity.findViewById(R.id.cxrxda_tv_huanhuo_list);
            activity.exchangeCountView = (TextView)activity.findViewById(R.id.cxrxda_tv_huanhuo_list_count);
            
            activity.goodsListView = (ListViewInScroller)activity.findViewById(R.id.cxrxda_lvis_sale_list);
            activity.giftListView = (ListViewInScroller)activity.findViewById(R.id.cxrxda_lvis_return_list);
            activity.returnListView = (ListViewInScroller)activity.findViewById(R.id.cxrxda_lvis_change_list);
            activity.exchangeListView = (ListViewInScroller)activity.findViewById(R.id.cxrxda_lvis_huanhuo_list);
            
            // Only three separator lines are bound: the lines above the return, change and huanhuo
            // lists, stored as goodsTopLine, giftTopLine and returnTopLine.
            activity.goodsTopLine = activity.findViewById(R.id.cxrxda_return_list_line_top);
            activity.giftTopLine = activity.findViewById(R.id.cxrxda_change_list_line_top);
            activity.returnTopLine = activity.findViewById(R.id.cxrxda_huanhuo_list_line_top);
            
            activity.payLayout = (LinearLayout)activity.findViewById(R.id.zuofei);
            activity.payLayout.setOnClickListener(activity);
            // The two dist rows share one condition, so label and value appear or hide together
            // according to CarSaleHelper.isCarSaleDistAllowed.
            activity.findViewById(R.id.lladyhLabel)
                    .setVisibility(CarSaleHelper.isCarSaleDistAllowed() ? View.VISIBLE : View.GONE);
            activity.findViewById(R.id.lladyhValue)
                    .setVisibility(CarSaleHelper.isCarSaleDistAllowed() ? View.VISIBLE : View.GONE);
        }
    }
}
