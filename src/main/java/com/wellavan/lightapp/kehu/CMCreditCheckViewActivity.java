/*
 * Searches company credit records by keyword, optionally narrowed to a province. searchCredit and
 * searchByProvince share requestParams, currentPage and pageSize. Each one posts a request on a
 * RequestThread whose reply goes to requestHandler, a CreditCheckHandler. A province comes back
 * from CMCreditProvinceActivity under request code 131 and starts a province search at page 1. A
 * result under code 132 that carries "checkInfo" closes this screen. onCreate must create
 * requestParams and creditItems before initViews and any search, because the adapter and both
 * searches use them.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CreditInfo;
import com.wellavan.lightapp.kehu.model.CreditSearchAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CreditDataSearchRequest;
import com.wellavan.lightapp.kehu.response.CreditSearchRequest;
import com.wellavan.lightapp.kehu.view.CountDownDialog;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class CMCreditCheckViewActivity extends WqBaseActivity implements View.OnClickListener {
    private EditText searchInput;
    ImageView clearButton;
    /**
     * Text of the last search attempt; both searches re-read it from the input box.
     */
    private String keyword = "";
    CustomListview resultList;
    TextView resultTipView;
    CreditSearchAdapter creditAdapter;
    View moreFooterView;
    /**
     * The list the adapter shows; clearSearch empties it and hands it back to the adapter.
     */
    ArrayList<CreditInfo> creditItems;
    /**
     * Non-empty means the current results are province-filtered; the reload button uses this to
     * pick which search to repeat.
     */
    String selectedProvince;
    /**
     * 1-based page sent as "page.currentPage"; reset to 1 when a province is picked or when
     * leaving province mode.
     */
    int currentPage = 1;
    /**
     * Sent as "page.recPerPage" with every search.
     */
    int pageSize = 10;
    /**
     * Shown in onActivityResult just before a province search, and dismissed here when the keyword
     * is too short.
     */
    CountDownDialog provincePicker;
    private HashMap<String,String> requestParams;
    private Handler requestHandler;
    NoNetView noNetView;
    LinearLayout resultContainer;
    private void initHandler(){
        requestHandler = new CreditCheckHandler(this);
    }

    private void initViews(){
        TextView titleView = (TextView)findViewById(R.id.cm_topbar_tv_center);
        ImageView back = (ImageView)findViewById(R.id.cm_topbar_img_left);
        back.setOnClickListener(this);
        titleView.setText(getString(R.string.cm_str_query_one_query));
        TextView rightLabel = (TextView)findViewById(R.id.cm_topbar_tv_right);
        rightLabel.setVisibility(View.GONE);
        clearButton = (ImageView)findViewById(R.id.cm_credit_clear);
        clearButton.setOnClickListener(this);
        searchInput = (EditText)findViewById(R.id.cm_credit_search);
        resultTipView = (TextView)findViewById(R.id.cm_credit_result);
        resultContainer = (LinearLayout)findViewById(R.id.cm_credit_havedata);
        noNetView  = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);
        resultList = (CustomListview)findViewById(R.id.listview);
        resultList.setonHistoryListener(new CreditCheckLoadMoreListener(this));
        resultList.setonRefreshListener(new CreditCheckRefreshListener(this));
        creditAdapter = new CreditSearchAdapter(this,creditItems);
        resultList.setAdapter(creditAdapter);
        // Inflated with no parent and not attached here; tapping its "more" row opens province
        // selection.
        moreFooterView = LayoutInflater.from(this).inflate(R.layout.cm_credit_more_layout,null);
        moreFooterView.findViewById(R.id.cm_credit_more_ll).setOnClickListener(this);
        provincePicker = new CountDownDialog(this);
        provincePicker.setCountDownListener(new CreditCheckResultListener(this));
    }

    private void bindListeners(){
        searchInput.addTextChangedListener(new CreditSearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        resultList.setOnItemClickListener(new CreditItemClickListener(this));
    }

    /**
     * 条件搜索
     */
    final void searchCredit(){
        // Going back from province mode to a plain keyword search restarts at page 1 and drops the
        // province. A search after province "X" on page 3 becomes a keyword search on page 1.
        if(!TextUtils.isEmpty(selectedProvince)){
            currentPage = 1;
            selectedProvince = "";
        }
        keyword = searchInput.getText().toString();
        // Keywords shorter than 2 characters only show a toast: "a" is rejected and "ab" is
        // searched.
        if(keyword == null||keyword.length()<2){
            CustomToast.showToast(mContext,getString(R.string.search_tips),0);
        }else {
            // Removes any province left over from an earlier province search, so this search is
            // not narrowed.
            requestParams.remove("conditions.province");
            requestParams.put("conditions.keyword", keyword);
            requestParams.put("page.currentPage","" + currentPage);
            requestParams.put("page.recPerPage","" + pageSize);
            if(!TextUtils.isEmpty(keyword)){
                showProgressDialog("");
                String token = LoginConfig.getInstance().getToken(this);
                CreditSearchRequest creditSearchRequest = new CreditSearchRequest(token,requestParams);
                RequestThread requestThread = new RequestThread(requestHandler,creditSearchRequest);
                requestThread.start();
            }
        }
    }

    /**
     * 根据省份查询
     */
    final void searchByProvince(){
        keyword = searchInput.getText().toString();
        // Same 2-character rule, but the picker shown before this call is also dismissed.
        if(keyword == null||keyword.length()<2){
            CustomToast.showToast(mContext,getString(R.string.search_tips),0);
            provincePicker.dismiss();
            return;
        }
        // The province is sent with the keyword; paging values are the same as in searchCredit.
        requestParams.put("conditions.province", selectedProvince);
        requestParams.put("conditions.keyword", keyword);
        requestParams.put("page.currentPage","" + currentPage);
        requestParams.put("page.recPerPage","" + pageSize);
        // Unlike searchCredit, this request is built with auth_code and not the login token, and
        // no progress dialog is shown.
        CreditDataSearchRequest creditDataSearchRequest = new CreditDataSearchRequest(auth_code,requestParams);
        RequestThread requestThread = new RequestThread(requestHandler,creditDataSearchRequest);
        requestThread.start();
    }

    /**
     * 清除搜索条件
     */
    final void clearSearch(){
        // The footer is removed only while attached to the list, which getParent() reveals.
        if(moreFooterView.getParent() != null){
            resultList.removeFooterView(moreFooterView);
            resultList.invalidate();
        }
        creditItems.clear();
        creditAdapter.setData(creditItems);
        creditAdapter.notifyDataSetChanged();
        searchInput.getText().clear();
        resultList.resetState();
        resultTipView.setVisibility(View.GONE);
    }

    /**
     * 获取待查询的值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // A province pick sets page 1, removes the "more" footer and runs the province search.
            // Backing out with no data clears the province.
            case 131:
                if(null != data){
                    currentPage = 1;
                    selectedProvince = data.getStringExtra("provinceCode");
                    resultList.removeFooterView(moreFooterView);
                    provincePicker.show();
                    searchByProvince();
                }else{
                    selectedProvince = "";
                }
                break;
            case 132:
                // Only a result carrying "checkInfo" closes this screen; any other result keeps it
                // open.
                if(null != data&&null != data.getSerializableExtra("checkInfo")){
                    back();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cm_topbar_img_left:
                back();
                break;
            case R.id.cm_credit_clear:
                clearSearch();
                break;
            // The no-network view's reload button repeats whichever kind of search produced the
            // current state.
            case R.id.id_newkaoqin_tv_reloaddata:
                if(!TextUtils.isEmpty(selectedProvince)){
                    searchByProvince();
                }else {
                    searchCredit();
                }
                break;
            case R.id.cm_credit_more_ll:
                Intent provinceIntent = new Intent(this,CMCreditProvinceActivity.class);
                startActivityForResult(provinceIntent,131);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.cm_credit_check_layout);
        // Must exist before initViews builds the adapter and before the prefilled search below.
        requestParams = new HashMap<String, String>();
        String checkKey = getIntent().getStringExtra("checkKey");
        creditItems = new ArrayList<>();
        initHandler();
        initViews();
        bindListeners();
        // A "checkKey" extra fills the input and starts a keyword search right away.
        if(!TextUtils.isEmpty(checkKey)){
            searchInput.setText(checkKey);
            searchCredit();
        }
    }
}
