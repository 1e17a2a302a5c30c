/*
 * Lets the user search for places near a known position with Baidu's nearby POI search and returns
 * the chosen place to the caller. initData reads the centre from the "lat"/"lng" extras and builds
 * the PoiSearch, list and adapter, which initViews and bindListeners then wire up. A query goes
 * from the search button or keyboard action through searchPoi, and results come back
 * asynchronously in onGetPoiResult, which fills poiList. Scrolling to the end of the list calls
 * loadNextPage to append further pages. Tapping a row sets an RESULT_OK result carrying a PoiItem
 * under "cmPoiInfo" and closes the screen.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.LocationService;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.PoiItem;
import com.wellavan.lightapp.kehu.model.PoiSearchAdapter;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.VerticalAlign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CMPoiSearchActivity extends WqBaseActivity implements TextWatcher, View.OnClickListener, android.view.View.OnTouchListener, android.widget.AdapterView.OnItemClickListener, OnGetPoiSearchResultListener, CustomListview.HistoryListener {

   private InputMethodManager inputMethodManager;
   private EditText searchInput;
   private TextView searchButton;
   private ImageView clearButton;
   private ImageView backButton;
   private CustomListview resultList;
   private TextView noResultView;
   
   /**
    * Created in initData and released in onDestroy; this activity is its result listener, so both
    * callbacks arrive here.
    */
   private PoiSearch poiSearch = null ; 
   
   LocationInfo locationInfo; 
   private PoiSearchAdapter poiAdapter;
   /**
    * Backing list shared with poiAdapter; it is changed in place and the adapter is notified, so
    * it must never be reassigned.
    */
   private List poiList;
   /**
    * Zero-based page of the current query: reset to 0 by the search button and incremented by
    * loadNextPage.
    */
   int pageNum = 0;
   /**
    * Search centre from the intent; it stays 0.0 when the extra is missing, which makes searchPoi
    * locate instead of search.
    */
   double latitude;
   double longitude;
   
   private LocationService locationClient;

   private PoiSearchCallback searchCallback;

   private TipPopup tipPopup;

   private void initData() {
      Intent it = this.getIntent();
      // The intent defaults of 0.0 fail the greater-than-zero check in searchPoi.
      latitude = it.getDoubleExtra("lat", 0.0D);
      longitude = it.getDoubleExtra("lng", 0.0D);
      poiSearch = PoiSearch.newInstance();
      poiSearch.setOnGetPoiSearchResultListener(this);
      poiList = new ArrayList();
      poiAdapter = new PoiSearchAdapter(this, poiList);
      inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
   }

   private void initViews() {
      searchInput = (EditText)findViewById(R.id.et);
      searchButton = (TextView)findViewById(R.id.search);
      clearButton = (ImageView)findViewById(R.id.ivClear);
      backButton = (ImageView)findViewById(R.id.cm_topbar_img_left);
      resultList = (CustomListview)findViewById(R.id.lv);
      noResultView = (TextView)findViewById(R.id.noresult);
      resultList.setPullRefreshEnable(false);
      resultList.setonHistoryListener(this);
      resultList.setOnItemClickListener(this);
      resultList.setOnTouchListener(this);
      resultList.setAdapter(poiAdapter);
      resultList.hideFooter();
   }

   private void bindListeners() {
      searchButton.setOnClickListener(this);
      clearButton.setOnClickListener(this);
      searchInput.addTextChangedListener(this);
      backButton.setOnClickListener(this);
      searchInput.setOnEditorActionListener(new PoiEditorActionListener(this));
   }

   /**
    * Only a centre with both coordinates strictly positive counts as known; a centre at 0.0 or on
    * a negative coordinate falls through to locating.
    */
   final void searchPoi() {
      if (latitude > 0.0D && longitude > 0.0D) {
         showProgressDialog("正在搜索中...");
         // The adapter gets the same text as the query, so rows can highlight the searched
         // keyword.
         poiAdapter.setHighlightKeyword(searchInput.getText().toString());
         // Asks for one page of 10 places within 10,000 metres of the centre; the answer arrives
         // later in onGetPoiResult, which dismisses the progress dialog shown above.
         poiSearch.searchNearby((new PoiNearbySearchOption())
                 .keyword(searchInput.getText().toString())
                 .pageNum(pageNum)
                 .pageCapacity(10)
                 .location(new LatLng(latitude, longitude))
                 .radius(10000)
         );
      } else {
         // no position yet: locate first
         startLocating();
      }

   }

   final void hideKeyboard() {
      // Skips the call when the window's soft input mode is the hidden state, and needs a focused
      // view to supply the window token.
      if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
         if (this.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
      }

   }

   /**
    * Callback and LocationService are created lazily on first use and reused on later calls; each
    * call reloads provider settings and restarts locating with a 10-second timeout.
    */
   private void startLocating() {
      if (searchCallback == null) {
         searchCallback = new PoiSearchCallback(this);
      }

      if (locationClient == null) {
         locationClient = new LocationService(searchCallback);
      }

      locationClient.loadProviderSetting(this);
      locationClient.setTimeoutMillis(10000);
      locationClient.start(this);
      locationClient.startLocating();
   }

   /**
    * Safe to call before any locating has started, because the client only exists after
    * startLocating.
    */
   final void stopLocating() {
      if (locationClient != null) {
         locationClient.stopLocating();
      }

   }

   @Override
   public void onLoadMore() {
      loadNextPage();
   }

   /**
    * Emptying the box disables search, hides the clear icon and the load-more footer, and wipes
    * the current results.
    */
   public void afterTextChanged(Editable arg0) {
      if (TextUtils.isEmpty(arg0)) {
         searchButton.setEnabled(false);
         clearButton.setVisibility(View.GONE);
         resultList.hideFooter();
         poiList.clear();
         poiAdapter.notifyDataSetChanged();
      } else {
         searchButton.setEnabled(true);
         clearButton.setVisibility(View.VISIBLE);
      }

   }

   public void showSearchGuide() {
      // The popup field makes the guide show at most once per activity instance, even though this
      // runs on every window focus change; the stored flag "showCustomerMapLableGuide" defaults to
      // true.
      if (ActivityHelper.getBoolean(this, "showCustomerMapLableGuide", true) && tipPopup == null) {
         tipPopup = new TipPopup(this, findViewById(R.id.search));
         tipPopup.setMessage("搜索地点，可以更准确的标注客户位置。");
         tipPopup.setOnDismissListener(new GuideDismissListener(this));
         tipPopup.show(HorizontalAlign.CENTER, VerticalAlign.TOP, 123);
      }

   }

   public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
   }

   /**
    * pageNum is not reset here; a new query from the search button or the keyboard starts again
    * from page 0.
    */
   public void loadNextPage() {
      ++pageNum;
      searchPoi();
   }

   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.cm_topbar_img_left:
         back();
         break;
      case R.id.ivClear:
         searchInput.setText("");
         break;
      // A fresh query always starts at page 0, so onGetPoiResult clears the old list before adding
      // results.
      case R.id.search:
         pageNum = 0;
         searchPoi();
         hideKeyboard();
      }

   }

   /**
    * initData must run before initViews, because initViews hands poiAdapter to the list.
    */
   protected void onCreate(Bundle arg0) {
      super.onCreate(arg0);
      ActivityHelper.prepareActivity(this);
      setContentView(R.layout.cm_layout_poisearch);
      initData();
      initViews();
      bindListeners();
   }

   protected void onDestroy() {
      // The POI search always exists here, but the location client only exists if locating was
      // ever started.
      poiSearch.destroy();
      if (locationClient != null) {
         locationClient.destroy();
      }

      super.onDestroy();
   }

   public void onGetPoiDetailResult(PoiDetailResult arg0) {
      dismissProgressDialog();
      if (arg0.error != SearchResult.ERRORNO.NO_ERROR) {
         resultList.setVisibility(View.GONE);
         noResultView.setVisibility(View.VISIBLE);
      } else {
         resultList.setVisibility(View.VISIBLE);
         noResultView.setVisibility(View.GONE);
      }

   }

   /**
    * A null result or RESULT_NOT_FOUND clears the list and shows the empty view; every other
    * result, including other error codes, goes through the paging branch.
    */
   public void onGetPoiResult(PoiResult arg0) {
      dismissProgressDialog();
      if (arg0 != null && arg0.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
         // The footer is hidden on the last page: with 3 pages in total, page 2 hides it and pages
         // 0 and 1 show it.
         if (arg0.getTotalPageNum() - 1 == arg0.getCurrentPageNum()) {
            resultList.hideFooter();
         } else {
            resultList.showFooter();
         }

         // Page 0 replaces the list and later pages append to it.
         if (arg0.getCurrentPageNum() == 0) {
            poiList.clear();
         }

         // A result with no POI list shows the empty view, but still refreshes the adapter and
         // ends load-more below.
         if (arg0.getAllPoi() != null) {
            Iterator i = arg0.getAllPoi().iterator();

            while(i.hasNext()) {
               PoiInfo poiInfo = (PoiInfo)i.next();
               PoiItem poiItem = new PoiItem(poiInfo);
               poiList.add(poiItem);
               resultList.setVisibility(View.VISIBLE);
               noResultView.setVisibility(View.GONE);
            }
         } else {
            resultList.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
         }

         poiAdapter.notifyDataSetChanged();
         resultList.stopLoadMore();
      } else {
         poiList.clear();
         poiAdapter.notifyDataSetChanged();
         resultList.setVisibility(View.GONE);
         noResultView.setVisibility(View.VISIBLE);
      }

   }

   public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
      // List positions are one ahead of poiList indexes, so position 1 maps to poiList index 0.
      PoiItem item = (PoiItem)poiList.get(arg2-1);
      Intent it = new Intent();
      it.putExtra("cmPoiInfo", item);
      setResult(RESULT_OK, it);
      back();
   }

   public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
   }

   public boolean onTouch(View v, MotionEvent event) {
      hideKeyboard();
      return false;
   }

   /**
    * Showing the guide here rather than in onCreate means the anchor view is already laid out when
    * the popup is placed.
    */
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      showSearchGuide();
   }
}
