/*
 * Lets the user pick a country and its dialing code. onCreate creates the comparator, then
 * loadCountries parses a JSON asset into CountryInfo records, sorts them and resolves the default
 * country, then initViews builds the list, the side bar and the search box. Text changes and the
 * clear button lead to filterCountries and showSearchResults, which switch the adapter between the
 * full list and searchResults. These methods also show either the default-country row with the
 * side bar, or a no-data view. Both the sorting and the filtering read GlobalSettings.locale and
 * use English names under Locale.ENGLISH, local names otherwise.
 */
package com.wellavan.base.login;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.model.CountryInfo;
import com.wellavan.base.login.ui.CountryAdapter;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightapp.view.NoNetView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSelectCountryActivity extends BaseLoginCheckActivity implements View.OnClickListener{
	
	EditText searchEdit;
	private ImageView clearButton;
	private RelativeLayout dataLayout;
	private TextView defaultNameView;
	private TextView defaultCodeView;
	private TextView letterDialog;
	private SideBar sideBar;
	private RelativeLayout defaultLayout;
	private View defaultLine;
	private String defaultCountryCode;
	private String defaultCountryName;
	CountryAdapter adapter;
	CustomListview countryList;
	private NoNetView noNetView;
	
	/**
	 * countries holds the full sorted list, loaded once. searchResults is the same list object,
	 * cleared and refilled on each filter, and handed to the adapter while searching.
	 */
	ArrayList<CountryInfo> countries = new ArrayList<CountryInfo>();
	ArrayList<CountryInfo> searchResults = new ArrayList<CountryInfo>();
	private TextWatcher searchWatcher = new CountrySearchWatcher(this);
	private CountryComparator comparator;
	/**
	 * Records whether the adapter currently shows searchResults (true) or the full list (false).
	 */
	boolean isSearching;
	
	/**
	 * Any exception while reading or parsing returns early, which skips both the sort and the
	 * default-country lookup.
	 */
	private void loadCountries() {
		try {
			AssetManager assets = getResources().getAssets();
			InputStream inputStream = assets.open("sys/CMCountry.wqdata");
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			String recordString = new String(buffer, "UTF-8");
			if (!TextUtils.isEmpty(recordString)) {
				JSONArray jsonArray = new JSONArray(recordString);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject element = jsonArray.getJSONObject(i);
						CountryInfo country = new CountryInfo();
						// optString with "" defaults keeps every field non-null, which the
						// comparator and filterCountries need when they call compareTo and
						// contains.
						country.id = element.optString("id", "");
						country.dialCode = element.optString("country_code", "");
						country.englishName = element.optString("en", "");
						country.localName = element.optString("name", "");
						country.indexLetter = element.optString("letter", "");
						country.shortEnglishName = element.optString("short_en", "");
						countries.add(country);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		if (countries != null && countries.size() > 0){
			// Uses the comparator, so onCreate must create it before calling loadCountries.
			Collections.sort(countries, comparator);
		}
		
		// Reads a stored dialing code. If none is stored, the code falls back to "86" with a fixed
		// name. The name is then replaced by the matching country's English or local name when a
		// country with that dialCode exists.
		defaultCountryCode = AppHelper.getString2(this, "cuslogin_select_country_code", "");
		if (TextUtils.isEmpty(defaultCountryCode)){
			defaultCountryCode = "86";
			defaultCountryName = "中国";
		}
		if (countries != null && countries.size() > 0){
			for (int i=0; i<countries.size(); i++){
				if (defaultCountryCode.equals(countries.get(i).dialCode)){
					if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
						defaultCountryName = countries.get(i).englishName;
					}else{
						defaultCountryName = countries.get(i).localName;
					}
					break;
				}
			}
		}
	}

	/**
	 * true shows searchResults and hides the default row, its divider, the letter dialog and the
	 * side bar. false restores the full list with those controls, setting the letter dialog
	 * INVISIBLE rather than GONE so it keeps its layout space.
	 */
	void showSearchResults(boolean doSearch) {
		isSearching = doSearch;
		noNetView.setVisibility(View.GONE);
		dataLayout.setVisibility(View.VISIBLE);
		if (doSearch){
			adapter.setCountries(searchResults);
			adapter.notifyDataSetChanged();
			defaultLayout.setVisibility(View.GONE);
			defaultLine.setVisibility(View.GONE);
			letterDialog.setVisibility(View.GONE);
			sideBar.setVisibility(View.GONE);
		}else{
			adapter.setCountries(countries);
			adapter.notifyDataSetChanged();
			defaultLayout.setVisibility(View.VISIBLE);
			defaultLine.setVisibility(View.VISIBLE);
			letterDialog.setVisibility(View.INVISIBLE);
			sideBar.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews(){
		((ImageView)findViewById(R.id.login_select_country_back)).setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.login_select_country_search_edit);
		searchEdit.addTextChangedListener(searchWatcher);
		clearButton = (ImageView)findViewById(R.id.login_select_country_search_clear);
		clearButton.setOnClickListener(this);
		defaultLayout = (RelativeLayout)findViewById(R.id.login_select_country_default_rl);
		defaultNameView = (TextView)findViewById(R.id.login_select_country_default_name);
		// The default name and code are set here, so loadCountries must already have run.
		defaultNameView.setText(defaultCountryName);
		defaultCodeView = (TextView)findViewById(R.id.login_select_country_default_code);
		defaultCodeView.setText("+" + defaultCountryCode);
		defaultLine = findViewById(R.id.login_select_country_default_line);
		dataLayout = (RelativeLayout) findViewById(R.id.login_select_country_data);
		letterDialog = (TextView) findViewById(R.id.login_select_country_dialog);
		sideBar = (SideBar) findViewById(R.id.login_select_country_sidebar);
		sideBar.setTextView(letterDialog);
		sideBar.setOnTouchingLetterChangedListener(new CountrySideBarListener(this));
		adapter = new CountryAdapter(this);
		adapter.setCountries(countries);
		countryList = (CustomListview) findViewById(R.id.login_select_country_lv);
		countryList.setAdapter(adapter);
		countryList.setupDefaults();
		countryList.setOnItemClickListener(new CountryItemClickListener(this));
		noNetView = (NoNetView) findViewById(R.id.login_select_country_nnv);
		// noNetView is prepared in no-data mode, then hidden at once by showSearchResults(false).
		// It becomes visible only when a filter matches nothing.
		noNetView.showNoData();
		showSearchResults(false);
	}

	/**
	 * Matches by case-sensitive substring on either the locale's name or the dial code. For
	 * example, "86" matches dial code "86" and also any code containing it, such as "886". An
	 * empty search text matches every country, because contains("") is true.
	 */
	final void filterCountries(String searchText){
		searchResults.clear();
		for (int i=0; i<countries.size(); i++){
			if (Locale.ENGLISH.equals(GlobalSettings.locale)){
				if (countries.get(i).englishName.contains(searchText) || countries.get(i).dialCode.contains(searchText)){
					searchResults.add(countries.get(i));
				}
			}else{
				if (countries.get(i).localName.contains(searchText) || countries.get(i).dialCode.contains(searchText)){
					searchResults.add(countries.get(i));
				}
			}
		}
		// When nothing matches, the list and the default row are hidden and the no-data view is
		// shown; isSearching is left unchanged.
		if (searchResults != null && searchResults.size() > 0){
			showSearchResults(true);
		}else{
			noNetView.setVisibility(View.VISIBLE);
			defaultLayout.setVisibility(View.GONE);
			defaultLine.setVisibility(View.GONE);
			dataLayout.setVisibility(View.GONE);
		}
	}
	
	/********************************* 繼承或接口的方法 **************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_select_country);
		comparator = new CountryComparator();
		loadCountries();
		initViews();
	}
	
	/********************************* 繼承或接口的方法 end **************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_select_country_back:
			finish();
			break;
		case R.id.login_select_country_search_clear:
			// Clearing the text also notifies searchWatcher. The explicit call then makes sure the
			// full list and the side bar are restored.
			searchEdit.setText("");
			showSearchResults(false);
			break;

		default:
			break;
		}
		
	}
	
	/********************************* 內部類 **************************************/
	/**
	 * 國家比較器,英文環境按英文名排序,否則按首字母排序(首字母相同時按區號數值排序)
	 *
	 */
	class CountryComparator implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {
			return compareCountries((CountryInfo)arg0, (CountryInfo)arg1);
		}
		/***
		 * 排序比較方法,先按照首字母排序,若首字母相同,則按區號排序
		 */
		public int compareCountries(CountryInfo u1, CountryInfo u2) {
			// Under the English locale, countries are ordered by English name only. Otherwise they
			// are ordered by index letter, with ties broken by numeric dial code and unparsable
			// codes counted as 0. Example: two "A" entries with codes "93" and "355" give 93 - 355
			// = -262, so "93" sorts first.
			if (Locale.ENGLISH.equals(GlobalSettings.locale)) {
				return u1.englishName.compareTo(u2.englishName);
			}else if (u1.indexLetter.equals(u2.indexLetter)){	// 首字母相同,按區號排序
				return StringUtils.parseIntOrDefault(u1.dialCode, 0) - StringUtils.parseIntOrDefault(u2.dialCode, 0);
			}
			// 按首字母排序
			return u1.indexLetter.compareTo(u2.indexLetter);
		}
	}
}
