/*
 * Search screen that switches between customers and linkmen through a drop-down popup and pages
 * results into one list view. A customer search goes to the server with CustomerNearByRequest when
 * debug mode is on or the "isOnline" extra is true. Otherwise it reads the offline store and posts
 * the list to the handler as message 1010. A linkman search always reads the offline store and
 * posts message 1020. searchType selects both the branch in loadPage() and the adapter the list
 * shows. switchSearchType() changes it, empties both lists and reruns the search from the text
 * box. Child screens returning 114, 116 or 134 rerun the search and make exit() report 117.
 */
package com.wellavan.lightapp.kehu;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.kehu.response.LinkmanAccountRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightcrm.linkman.list.LinkManAdapter;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CMSearchingMainActivity extends WqBaseActivity implements
        View.OnClickListener {
    CustomListview listView;
    /**
     * params comes from the "intentHashMap" extra and must be present, because loadPage() writes
     * into it on every customer search and its keys outlive each request. linkmanParams is built
     * in onCreate and used only for linkman searches.
     */
    HashMap<String, String> params, linkmanParams;
    HashMap<String, String> jsonParams;
    boolean online = false;

    ArrayList<CustomerInfo> customers;
    ArrayList<LinkmanItem> linkmanItems;
    CustomerListAdapter customerAdapter;
    LinkManAdapter linkManAdapter;
    private Handler handler;
    TextView countText;
    /** Pages of the current online search, as the server counts them. */
    int totalPages = 1;

    int page = 1;
    int currentPage = 1;
    String keyword;
    private boolean needRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.customer_searching_main);

        online = getIntent().getBooleanExtra("isOnline", false);
        params = (HashMap<String, String>) getIntent().getSerializableExtra(
                "intentHashMap");
        jsonParams = (HashMap<String, String>) getIntent().getSerializableExtra(
                "jsonHashMap");

        linkmanParams = new HashMap<String, String>();
        linkmanItems = new ArrayList<LinkmanItem>();
        // Null when the extra is absent; only a non-empty value is added to offline customer
        // queries.
        cooperateStatus=getIntent().getStringExtra("cooperate_status");

        initHandler();
        initViews();
    }

    private void initHandler() {
        handler = new CMSearchingMainHandler(this);
    }

    /**
     * switchSearchType() takes 0 or 1 and stores 1 or 2 here; loadPage() does nothing for any
     * other value.
     */
    int searchType = 1; // 1客户，2 联系方式。
    LinearLayout countLayout;
    NoNetView noNetView;

    private ImageView arrow;
    /**
     * Set by rotateArrow() to the direction the arrow was last turned to.
     */
    boolean arrowUp = false;
    private TextView searchTypeName;
    private TextView customerTab, contactTab;

    private PopupWindow typePopup;
    EditText searchEdit;
    View clearView;
    Button cancelButton;

    private void initViews() {
        countLayout = (LinearLayout) findViewById(R.id.cm_search_count_ll);
        countLayout.setVisibility(View.GONE);
        countText = (TextView) findViewById(R.id.cm_search_count_tv);

        LinearLayout searchTypeLl = (LinearLayout) findViewById(R.id.search_type_ll);
        searchTypeLl.setOnClickListener(this);
        searchTypeName = (TextView) findViewById(R.id.search_type_name);
        searchTypeName.setOnClickListener(this);
        arrow = (ImageView) findViewById(R.id.search_type_arrow);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CMSearchingMainSearchButtonListener(
                this));

        clearView = findViewById(R.id.ivClear);
        clearView.setOnClickListener(new CMSearchingMainClearListener(this));

        searchEdit = (EditText) findViewById(R.id.et_searchtext);
        searchEdit
                .setOnEditorActionListener(new CMSearchingMainEditorActionListener(
                        this));
        searchEdit.addTextChangedListener(new CMSearchingMainTextWatcher(this));

        View popView = getLayoutInflater().inflate(R.layout.search_pop_layout,
                null);
        // The popup is focusable. The background drawable together with outside-touchable lets a
        // touch outside it close the popup, after which the dismiss listener runs.
        typePopup = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        typePopup.setBackgroundDrawable(new BitmapDrawable());
        typePopup.setOutsideTouchable(true);

        customerTab = (TextView) popView.findViewById(R.id.search_pop_cm);
        contactTab = (TextView) popView.findViewById(R.id.search_pop_contact);
        customerTab.setOnClickListener(this);
        contactTab.setOnClickListener(this);

        typePopup
                .setOnDismissListener(new CMSearchingMainDismissListener(this));

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        // The no-network view's reload button also uses onClick, where its id falls through to the
        // same search-and-hide-keyboard case as the search button.
        noNetView.reloadButton.setOnClickListener(this);

        listView = (CustomListview) findViewById(R.id.listView);
        listView.setHeadViewBackgroundColor(Color.parseColor("#f5f5f5"));
        listView.setRefreshEnabled(true);
        customers = new ArrayList<CustomerInfo>(1);
        // Both adapters exist from the start. The customer adapter is attached first, and
        // switchSearchType() swaps between the two.
        linkManAdapter = new LinkManAdapter(this, linkmanItems);
        customerAdapter = new CustomerListAdapter(this, customers);
        customerAdapter.setShowHead(false);
        listView.setAdapter(customerAdapter);
        listView.prepare();
        listView.setonRefreshListener(new CMSearchingMainRefreshListener(this));
        listView.setonHistoryListener(new CMSearchingMainLoadMoreListener(this));
        listView.setOnItemClickListener(new CMSearchingMainItemClickListener(
                this));
        listView.setCustomListviewOnScrollListener(new CMSearchingMainScrollListener(
                this));

    }

    /**
     * Linkman ids that are keys here are left out of account requests.
     */
    HashMap<String, String> checkedIds = new HashMap<String, String>();

    /**
     * Builds a comma list of linkman ids from linkmanItems, skipping ids that are in checkedIds,
     * and starts one LinkmanAccountRequest on a RequestThread with the handler. Items a, b and c
     * with b checked give "a,c,", which the trailing-comma trim turns into "a,c".
     */
    final void requestLinkmanAccounts() {
        String token = AppHelper.getString2(this, "_token", "");
        HashMap<String, String> params = new HashMap<String, String>();
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < linkmanItems.size(); i++) {
            String linkmanId = linkmanItems.get(i).id;
            if (!checkedIds.containsKey(linkmanId)) {
                sb.append(linkmanId);
                sb.append(",");
            }
        }
        String ids = sb.toString();
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }

        // If the list is empty or every id is already checked, no request is sent.
        if (!TextUtils.isEmpty(ids)) {

            params.put("param.ids", ids);

            LinkmanAccountRequest request = new LinkmanAccountRequest(token,
                    params);
            RequestThread thread = new RequestThread(handler, request);
            thread.start();
        }
    }

    /**
     * The keyword is read again from the text box on every call and no guard flag is checked, so
     * each call with text reloads page 1. Empty text returns without clearing anything.
     */
    final void search() {
        keyword = searchEdit.getText().toString();
        if (keyword.length() > 0) {
            params.put("queryStr", keyword);
            page = 1;
            customers.clear();
            loadPage(page);
        }
    }

    final void exit() {
        if (needRefresh) {
            setResult(117);
        }

        hideKeyboard();
        back();
    }

    private String cooperateStatus;
    /**
     * Page numbers and keys build up in the shared maps. A key once set, such as cooperate_status,
     * stays in place for later requests.
     */
    void loadPage(int nextPage) {
        if (searchType == 1) {
            params.put("page.currentPage", String.valueOf(nextPage));
            params.put("shortcutKey", "all");
            // Debug mode forces the server path even when the screen was opened offline. That
            // request fixes 10 rows per page and approvalStatus "1,2,3".
            if (GlobalSettings.debugMode || online) { // 联网
                showProgressDialog("");
                params.put("page.recPerPage", "10");
                params.put("queryStr", keyword);
                params.put("query.isNeedStopCooperation", "1");
                params.put("approvalStatus", "1,2,3");
                params.put("menuViewAll", "1");
                String token = AppHelper.getString2(this, "_token", "");
                CustomerNearByRequest crequest = new CustomerNearByRequest(
                        token, params);
                RequestThread customerThread = new RequestThread(handler,
                        crequest);
                customerThread.start();
            } else { // 离线
                // cooperate_status is added only for offline queries, and only when the extra was
                // non-empty.
                if (!TextUtils.isEmpty(cooperateStatus)) {
                    params.put("cooperate_status", cooperateStatus);
                }
                ArrayList<CustomerInfo> customers = OfflineDataManager
                        .getInstance(this).queryCustomerPage(params);
                Message msg = new Message();
                msg.what = 1010;
                msg.obj = customers;
                handler.sendMessage(msg);
            }

        } else if (searchType == 2) {
            // Linkman searches ignore both the online flag and debug mode and always read the
            // offline store. The page is sent as text, so page 2 becomes "2".
            linkmanParams.put("currentPage", nextPage + "");
            linkmanParams.put("searchKey", keyword);

            ArrayList<LinkmanItem> mLinkmanList = OfflineDataManager
                    .getInstance(this).queryLinkmenPage(linkmanParams);
            Message msg = handler.obtainMessage();
            msg.what = 1020;
            msg.obj = mLinkmanList;
            handler.sendMessage(msg);
        }

    }

    /**
     * Turns the arrow about its own centre over 200 ms: 0 to 180 degrees to point up, and 180 back
     * to 0 to point down. fillAfter keeps the final angle after the animation ends.
     */
    void rotateArrow(boolean expand) {
        if (expand) {
            RotateAnimation ra = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            ra.setDuration(200);
            ra.setFillAfter(true);

            arrow.startAnimation(ra);
        } else {
            RotateAnimation ra = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5F,
                    Animation.RELATIVE_TO_SELF, 0.5F);
            ra.setDuration(200);
            ra.setFillAfter(true);
            arrow.startAnimation(ra);
        }
        // Records the requested direction even when it matches the current one.
        arrowUp = expand;
    }

    /**
     * Type 0 selects customers (searchType 1) and type 1 selects linkmen (searchType 2), changing
     * the hint, label, highlighted tab and adapter. Whatever the type, both lists are emptied and
     * the count row hidden first.
     */
    private void switchSearchType(int type) {
        ColorStateList colors = getResources().getColorStateList(
                R.color.tv_bg_ff9008_selector);
        customers.clear();
        customerAdapter.setItems(customers);
        linkmanItems.clear();
        linkManAdapter.setItems(linkmanItems);
        countLayout.setVisibility(View.GONE);
        if (type == 0) {
            searchEdit.setHint(getString(R.string.customer_str_searchhint));
            customerTab.setTextColor(Color.parseColor("#ff790a"));
            contactTab.setTextColor(colors);
            searchTypeName.setText(getString(R.string.customer));
            searchType = 1;
            listView.setAdapter(customerAdapter);
        } else if (type == 1) {
            searchEdit.setHint(getString(R.string.cm_search_hint_3));
            searchTypeName.setText(getString(R.string.cm_str_contacttop));
            customerTab.setTextColor(colors);
            contactTab.setTextColor(Color.parseColor("#ff790a"));
            searchType = 2;
            listView.setAdapter(linkManAdapter);
        }
        // searchType is set before search(), so loadPage() takes the matching branch; the popup
        // closes afterwards.
        search();
        typePopup.dismiss();
    }

    final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Does nothing while the popup is open; otherwise it drops the popup below the type label.
     */
    public void showTypePopup() {
        if (!typePopup.isShowing()) {
            typePopup.setOutsideTouchable(true);
            typePopup.showAsDropDown(searchTypeName);
            typePopup.setFocusable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three codes marks the caller for refresh and reruns the search with the text
        // box's current content.
        switch (resultCode) {
        case 114:
            needRefresh = true;
            search();
            break;
        case 116:
            needRefresh = true;
            data.getIntExtra("labelType", 2);
            search();
            break;
        case 134:
            needRefresh = true;
            search();
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.id_newkaoqin_tv_reloaddata:
        case R.id.search:
            search();
            hideKeyboard();
            break;
        case R.id.search_pop_cm:
            switchSearchType(0);
            break;
        case R.id.search_pop_contact:
            switchSearchType(1);
            break;
        case R.id.search_type_ll:
        case R.id.search_type_name:
            // The arrow turns up first, then the popup is shown if it is not already open.
            rotateArrow(true);
            showTypePopup();
            break;
        case R.id.cm_topbar_img_left:
            exit();
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // exit() runs first, and the key then still reaches the base class.
            exit();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
