/*
 * Fragment that shows a customer's visit analysis page in a full-size WebView. The customer id
 * comes from the "cmid" argument. onCreateView builds the WebView, and loadCockpit configures it,
 * sets cookies for the page and loads it with an auth header. Link taps are routed by
 * VisitAnalysisWebViewClient.
 */
package com.wellavan.lightapp.kehu;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class VisitAnalysisFragment extends Fragment implements View.OnClickListener {
    private String cmid;
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.webView = new WebView(getActivity());
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fragment must be created with arguments. The id is read here, before loadCockpit
        // appends it to the page URL.
        this.cmid = getArguments().getString("cmid");
        loadCockpit();
        return this.webView;
    }

    @Override
    public void onClick(View view) {
    }

    private void loadCockpit() {
        this.webView.setWebViewClient(new VisitAnalysisWebViewClient(this));
        WebSettings settings = this.webView.getSettings();
        String userAgentString = settings.getUserAgentString();
        // The check keeps the app version and login token from being appended a second time when
        // the user agent already carries them.
        if (!userAgentString.contains("WqAppVersion")) {
            settings.setUserAgentString(userAgentString + " WqAppVersion/" + GlobalSettings.getInstance().getSoftVersion() + " WqAc/" + LoginConfig.getInstance().getToken(getActivity()));
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // The same login token is sent as the "auth-code" request header on the initial load.
        hashMap.put("auth-code", LoginConfig.getInstance().getToken(getActivity()));
        String absoluteUrl = LoginUtils.absoluteUrl("/app/customer_visit/report/h5/visit_analy.html?cmid=" + this.cmid);
        // Cookies are written before loadUrl so they go out with the first page request.
        setCookies(absoluteUrl);
        settings.setJavaScriptEnabled(true);
        // These settings exist only from API 16 and API 21 onward, so each one is guarded by its
        // own version check.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        this.webView.loadUrl(absoluteUrl, hashMap);
    }

    // Copies the stored cookies to the page, replacing or adding the x-token cookie
    public void setCookies(String url) {
        CookieSyncManager createInstance = CookieSyncManager.createInstance(this.webView.getContext());
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        ArrayList<String> arrayList = new ArrayList<>();
        // The stored host setting is split on ';' into cookie strings, and each is written for the
        // page URL with Path=/ appended.
        StringUtils.split(GlobalSettings.getInstance().appHost, ';', arrayList);
        FileLog.writeErrorLog("token cockpit url:" + url);
        String zkToken = LoginConfig.getInstance().getZkToken(getActivity());
        boolean z = false;
        for (int i = 0; i < arrayList.size(); i++) {
            String str = arrayList.get(i);
            // An existing x-token entry takes the current token when one is stored and is written
            // unchanged otherwise. Either way z records that the entry was seen.
            if (str.startsWith("x-token=")) {
                if (StringUtils.isEmpty(zkToken)) {
                    FileLog.writeErrorLog("token cockpit noreplace");
                } else {
                    str = String.format("x-token=%s", new Object[]{zkToken});
                    FileLog.writeErrorLog("token cockpit after");
                }
                z = true;
            }
            instance.setCookie(url, str + ";Path=/");
        }
        // When no x-token entry existed, one is added with the current token.
        if (!z) {
            instance.setCookie(url, String.format("x-token=%s", new Object[]{zkToken}) + ";Path=/");
            FileLog.writeErrorLog("token cockpit add");
        }
        // Flushes the cookie changes through CookieSyncManager.
        createInstance.sync();
    }
}
