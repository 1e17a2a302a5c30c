/*
 * Lets the user pick how a receivable is paid: cash, an Alipay account, a WeChat account or one of
 * the other settlement accounts, each shown as a row with a check icon. Callers load accounts
 * through setXianjin and the set...Accounts methods, which also keep allAccounts as their union.
 * Row taps go to the four click listeners. Those that need a choice open a selection screen, and
 * update(), observing ResultEventCenter, stores the chosen account on the row's text tag and calls
 * selectPayType. startPayCodeActivity observes EventCenter so update() can forward pay_success and
 * pay_failure to the PayResultListener. Both observers are removed on detach.
 */
package com.wellavan.lightapp.pay.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.model.OptionItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.pay.PayCodeActivity;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.view.event.ResultEventCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 *
 * @ClassName: PayTypeView
 * @Description:支付类型view
 */
public class PayTypeView extends LinearLayout implements Observer {

    /**
     * Package-private so the click listeners can set labels and tags. Each tag holds that row's
     * chosen OptionItem, or null when another row is chosen.
     */
    TextView alipayText,weixinText,moreText;
    private TextView alipayTips,weixinTips;
    private View alipayRow,weixinRow,moreRow,xianjinRow,rootView;
    private View alipayIcon,weixinIcon,moreIcon,xianjinIcon;
    private CustomerInfo customer;

    ArrayList<OptionItem> otherAccounts = new ArrayList<>();//其他类型列表
    ArrayList<OptionItem> weixinAccounts = new ArrayList<>();//微信列表
    ArrayList<OptionItem> alipayAccounts = new ArrayList<>();//支付宝列表

    private OptionItem xianjinAccount; //现金
    /**
     * Null until a row is chosen; getSelectedAccount then falls back to the cash account.
     */
    private OptionItem selectedAccount;

    /**
     * Union of the cash, Alipay, WeChat and other accounts, kept up to date by the setters;
     * setSelectedAccount only accepts codes found here.
     */
    private ArrayList<OptionItem> allAccounts = new ArrayList<>();
    private PayResultListener payResultListener;

    public PayTypeView(Context context) {
        super(context);
        initViews();
    }

    public PayTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Random per instance and sent as returnTo with each selection request, so update() can tell
     * which row a result belongs to.
     */
    public final String alipayKey = UUID.randomUUID().toString();
    public final String weixinKey = UUID.randomUUID().toString();
    public final String moreKey = UUID.randomUUID().toString();

    /**
     * 支付方式选择
     * @param id 所选行的控件ID
     */
    final void selectPayType(int id) {
        // Shows only the chosen row's check icon and copies that row's tag into selectedAccount,
        // so the tag must be set before this call; an unknown id changes nothing.
        switch(id) {
            case R.id.rl_xianjin:
                xianjinIcon.setVisibility(View.VISIBLE);
                alipayIcon.setVisibility(View.GONE);
                weixinIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
                this.selectedAccount = xianjinAccount;
                break;
            case R.id.rl_alipay:
                xianjinIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.VISIBLE);
                weixinIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
                this.selectedAccount = (OptionItem) alipayText.getTag();
                break;
            case R.id.rl_weixin:
                xianjinIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.GONE);
                weixinIcon.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.GONE);
                selectedAccount = (OptionItem) weixinText.getTag();
                break;
            case R.id.rl_more:
                xianjinIcon.setVisibility(View.GONE);
                alipayIcon.setVisibility(View.GONE);
                weixinIcon.setVisibility(View.GONE);
                moreIcon.setVisibility(View.VISIBLE);
                selectedAccount = (OptionItem) moreText.getTag();
                break;
        }
    }

    private void initViews(){
        // Inflates the layout into this LinearLayout. Every constructor calls this, so the row
        // views exist before any setter runs.
        rootView = View.inflate(getContext(), R.layout.pay_type_layout, this);

        xianjinRow = rootView.findViewById(R.id.rl_xianjin);
        alipayRow = rootView.findViewById(R.id.rl_alipay);
        weixinRow = rootView.findViewById(R.id.rl_weixin);
        moreRow = rootView.findViewById(R.id.rl_more);

        xianjinIcon = rootView.findViewById(R.id.ivXianJin);
        alipayIcon = rootView.findViewById(R.id.ivAlipay);
        weixinIcon = rootView.findViewById(R.id.ivWeiXin);
        moreIcon = rootView.findViewById(R.id.ivMore);

        moreText = (TextView) rootView.findViewById(R.id.tvMore);
        alipayText = (TextView) rootView.findViewById(R.id.tvAliPay);
        alipayTips = (TextView) rootView.findViewById(R.id.tvAliPayTips);
        weixinText = (TextView) rootView.findViewById(R.id.tvWeiXin);
        weixinTips = (TextView) rootView.findViewById(R.id.tvWeiXinTips);

        xianjinRow.setOnClickListener(new XianjinClickListener(this));
        alipayRow.setOnClickListener(new AlipayClickListener(this));
        weixinRow.setOnClickListener(new WeixinClickListener(this));
        moreRow.setOnClickListener(new MoreClickListener(this));
    }

    public OptionItem getSelectedAccount() {
        // Returns null if no row was chosen and setXianjin was never given an account.
        return selectedAccount != null ? selectedAccount : xianjinAccount;
    }

    /**
     * 打开支付宝或微信二维码
     * @param cstId 客户ID
     * @param receiveId 应收ID
     */
    public void startPayCodeActivity(String cstId, String receiveId) {
        EventCenter.getInstance().addObserver(this);//监听支付状态
        Intent intent = new Intent(getContext(), PayCodeActivity.class);
        intent.putExtra("dataId", cstId);
        intent.putExtra("receiveId", receiveId);
        // An empty name is sent when setCustomerInfo was not called.
        intent.putExtra("cmName", customer!=null ? customer.name : "");
        getContext().startActivity(intent);
    }

    /**
     * 其他结算方式
     */
    public boolean isOtherPayType(){
        // Extra "1" marks a WeChat account and "2" an Alipay account, as in setSelectedAccount;
        // uses the cash fallback if no account is selected yet.
        OptionItem account = getSelectedAccount();
        return !"1".equals(account.extra) && !"2".equals(account.extra);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters from both event centers so a detached view receives no further selection or
        // payment events.
        ResultEventCenter.getInstance().deleteObserver(this);
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    public void setAlipayAccounts(List<OptionItem> alipayAccounts, boolean enabled) {
        // Removes the previous Alipay entries from allAccounts before replacing the list, so
        // repeated calls leave no stale entries. The tip shows for a null or empty list, and the
        // row's visibility depends only on enabled.
        allAccounts.removeAll(this.alipayAccounts);
        this.alipayAccounts.clear();
        if(alipayAccounts != null) {
            this.alipayAccounts.addAll(alipayAccounts);
            allAccounts.addAll(this.alipayAccounts);
        }
        alipayTips.setVisibility(alipayAccounts == null || alipayAccounts.size() <= 0 ?
                View.VISIBLE : View.GONE);
        alipayRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setCustomerInfo(CustomerInfo customer) {
        this.customer = customer;
    }

    public void setOtherAccounts(List<OptionItem> otherAccounts) {
        // Same replace pattern as setAlipayAccounts, but the row shows only when at least one
        // account is given, with no flag involved.
        allAccounts.removeAll(this.otherAccounts);
        this.otherAccounts.clear();
        if(otherAccounts != null) {
            this.otherAccounts.addAll(otherAccounts);
            allAccounts.addAll(this.otherAccounts);
        }
        moreRow.setVisibility(otherAccounts != null && otherAccounts.size() > 0 ?
                View.VISIBLE : View.GONE);
    }

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * Looks for an entry in allAccounts with the same code, then picks the row. The cash code
     * selects cash and returns at once. Extra "1" selects WeChat, "2" selects Alipay and anything
     * else selects More. The passed item then overrides selectedAccount, because the row's tag may
     * not hold it. A null argument or an unknown code leaves the selection unchanged.
     */
    public void setSelectedAccount(OptionItem selectedAccount) {
        if(selectedAccount != null) {
                for(OptionItem account : allAccounts){
                    if(account.code.equals(selectedAccount.code)){
                        if(xianjinAccount != null && xianjinAccount.code.equals(selectedAccount.code)) {
                            selectPayType(R.id.rl_xianjin);
                            return;
                        } else if("1".equals(selectedAccount.extra)) {
                            selectPayType(R.id.rl_weixin);
                        } else if("2".equals(selectedAccount.extra)) {
                            selectPayType(R.id.rl_alipay);
                        } else {
                            selectPayType(R.id.rl_more);
                        }
                        this.selectedAccount = selectedAccount;
                    }
                }
        }
    }

    public void setWeiXinAccounts(List<OptionItem> weixinAccounts, boolean enabled) {
        // Same replace pattern as setAlipayAccounts, applied to the WeChat list, tip and row.
        allAccounts.removeAll(this.weixinAccounts);
        this.weixinAccounts.clear();
        if (weixinAccounts != null) {
            this.weixinAccounts.addAll(weixinAccounts);
            allAccounts.addAll(this.weixinAccounts);
        }
        weixinTips.setVisibility(weixinAccounts == null || weixinAccounts.size() <= 0 ?
                View.VISIBLE : View.GONE);
        weixinRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setXianjin(OptionItem xianjin) {
        // Replaces the old cash entry in allAccounts; a null argument is not added to the list
        // and hides the row.
        if(this.xianjinAccount != null) {
            allAccounts.remove(this.xianjinAccount);
        }
        this.xianjinAccount = xianjin;
        if(xianjin != null) {
            allAccounts.add(xianjin);
        }
        xianjinRow.setVisibility(xianjin != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void update(Observable observable, Object data) {
        // A ResultEvent carrying a HashMap is a single-choice reply: its resultObject goes onto
        // the Alipay or WeChat row, whichever returnTo names, the other rows are reset, and that
        // row is selected. A ResultEvent carrying a List whose returnTo equals moreKey does the
        // same for the More row using the list's first item.
        if (data != null && data instanceof ResultEvent) {
            if(((ResultEvent) data).data != null && ((ResultEvent) data).data instanceof HashMap) {
                HashMap result = (HashMap) ((ResultEvent) data).data;
                // The observer is dropped as soon as a reply arrives, even if returnTo matches no
                // row; each listener registers again before opening its screen.
                ResultEventCenter.getInstance().deleteObserver(this);
                if (result != null && result.get("resultObject") != null) {
                    OptionItem moveb = (OptionItem) result.get("resultObject");
                    if (alipayKey.equals(((ResultEvent) data).returnTo)) {
                        // The label joins the row's name, "-" and the chosen account's toString().
                        alipayText.setText(getContext().getResources().getString(R.string.alipay) + "-"
                                + moveb.toString());
                        alipayText.setTag(moveb);
                        moreText.setText(getContext().getString(R.string.more));
                        moreText.setTag(null);
                        weixinText.setText(getContext().getString(R.string.weixin));
                        weixinText.setTag(null);
                        selectPayType(R.id.rl_alipay);
                    } else if (weixinKey.equals(((ResultEvent) data).returnTo)) {
                        weixinText.setText(getContext().getResources().getString(R.string.weixin)
                                + "-" + moveb.toString());
                        weixinText.setTag(moveb);
                        moreText.setText(getContext().getString(R.string.more));
                        moreText.setTag(null);
                        alipayText.setText(getContext().getString(R.string.alipay));
                        alipayText.setTag(null);
                        selectPayType(R.id.rl_weixin);
                    }
                }
            } else if(((ResultEvent) data).data != null && ((ResultEvent) data).data instanceof List
                    && moreKey.equals(((ResultEvent) data).returnTo)) {
                List result = (List) ((ResultEvent) data).data;
                ResultEventCenter.getInstance().deleteObserver(this);
                // With an empty list nothing on screen changes, although the observer has already
                // been removed.
                if (result != null && result.size() > 0) {
                    moreText.setText(getContext().getResources().getString(R.string.more) + "-"
                            + ((SelectableOption) result.get(0)).toString());
                    moreText.setTag(result.get(0));
                    weixinText.setText(getContext().getString(R.string.weixin));
                    weixinText.setTag(null);
                    alipayText.setText(getContext().getString(R.string.alipay));
                    alipayText.setTag(null);
                    selectPayType(R.id.rl_more);
                }
            }
        } else if(data != null && data instanceof EventCenter.EventMessage
                && ((EventCenter.EventMessage) data).targetClasses.contains(getClass())) {
            // The observer is removed before dispatch, so each startPayCodeActivity call delivers
            // at most one payment message, and other message names are dropped.
            EventCenter.getInstance().deleteObserver(this);
            if(payResultListener != null) {
                HashMap<String, String> paramMap = (HashMap<String, String>) ((EventCenter.EventMessage) data).data;
                // A missing data map gives empty strings, while a missing key gives null from get.
                String amount = paramMap != null ? paramMap.get("amount") : "";
                String cstId = paramMap != null ? paramMap.get("dataId") : "";
                String receiveId = paramMap != null ? paramMap.get("receiveId") : "";
                if("pay_success".equals(((EventCenter.EventMessage) data).name)) {
                    payResultListener.onPaySuccess(amount, cstId, receiveId);
                } else if("pay_failure".equals(((EventCenter.EventMessage) data).name)) {
                    payResultListener.onPayFailure(cstId);
                }
            }
        }
    }

    /**
     * Receives the outcome forwarded by update(): amount, customer ID and receivable ID on
     * success, and customer ID alone on failure.
     */
    public interface PayResultListener {
        void onPaySuccess(String amount, String cstId, String receiveId);
        void onPayFailure(String cstId);
    }
}
