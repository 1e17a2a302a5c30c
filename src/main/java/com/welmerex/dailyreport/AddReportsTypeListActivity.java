/*
 * Shows a pickable list of report types for creating a new entry and opens the matching editor
 * when one is tapped. On creation it makes the handler, builds the list from a cached model file
 * or from four built-in types, and may start a network request for models. parseModels rebuilds
 * dataList in place around four default anchors, and the adapter shows that same list. A new entry
 * reported back by an editor is collected and returned to this screen's caller with result code
 * 30.
 */
package com.welmerex.dailyreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmerex.dailyreport.entity.Blog;
import com.welmerex.dailyreport.entity.DailyItemInfo;
import com.welmerex.dailyreport.net.WorkPlatformRequestThread;
import com.welmerex.dailyreport.net.request.ModelRequest;
import com.welmerex.dailyreport.util.ReportTextUtils;
import com.welmerex.dailyreport.view.AddReportAdapter;
import com.welmerex.gaea.client.base.config.AppConfig;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddReportsTypeListActivity extends WqBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Context context;
    private TitleBar titleBar;
    private ListView listView;

    public Handler handler;
    /**
     * Ordered type list shared with the adapter; parseModels mutates it in place, so the adapter
     * sees its changes.
     */
    ArrayList dataList;
    /**
     * Joined directly with a file name in loadData, so the directory string must end with a
     * separator for the file to sit inside it.
     */
    String cacheDir;
    
    AddReportAdapter adapter;
    
    /**
     *  本次新建的日志，返回时回传给调用方
     */
    private ArrayList newInfoList;
    

    /**
     * Resets to the four defaults, then inserts each server model before the next default anchor.
     * Example: with [daily, week, month, share], a model with blog_type "1" and id "9" goes before
     * week, giving [daily, m9, week, month, share]. A model with id "1" instead replaces daily in
     * place.
     */
    final void parseModels(String blogModels) {
        initDefaultTypes();

        try {
            JSONObject result = new JSONObject(blogModels);
            if (result.has("models")) {
                JSONArray modelArray = result.getJSONArray("models");
                int index = 0;
                
                StringBuffer sb=new StringBuffer();
                // 获取默认位置
                DailyItemInfo report = (DailyItemInfo)dataList.get(0);
                DailyItemInfo week = (DailyItemInfo)dataList.get(1);
                DailyItemInfo month = (DailyItemInfo)dataList.get(2);
                DailyItemInfo share = (DailyItemInfo)dataList.get(3);
                while (index < modelArray.length()) {
                    JSONObject model = modelArray.getJSONObject(index);
                    DailyItemInfo m = new DailyItemInfo();
                    m.id = model.getString("model_id");
                    m.name = model.getString("model_name");
                    if (model.has("model_format")) {
                        m.format = model.getString("model_format");
                    }
                    m.blogType = model.getString("blog_type");
                    if (model.has("model_key")) {
                        m.modelKey = model.getString("model_key");
                    }
                    
                    // Builds a comma-joined "id:modelKey" list; for models 1/a and 7/b it becomes
                    // "1:a,7:b", with no comma after the last entry.
                    sb.append(String.format("%s:%s", m.id,m.modelKey));
                    if (index!=modelArray.length()-1) {
                        sb.append(",");
                    }
                    
                    if("1".equals(m.blogType)){
                        // 取各自所在位置
                        int temp1 = dataList.indexOf(report);
                        int temp2 = dataList.indexOf(week);
                        if("1".equals(m.id)){
                            // 如果返回的id值为1--日报
                            dataList.set(temp1, m);
                        }else{
                            // 加在周报之前
                            dataList.add(temp2, m);
                        }
                    }else if("5".equals(m.blogType)){
                        int temp1 = dataList.indexOf(week);
                        int temp2 = dataList.indexOf(month);
                        if("5".equals(m.id)){
                            // 如果返回的id值为5--周报
                            dataList.set(temp1, m);
                            // The anchor is moved to the replacing model, so later blog_type "1"
                            // models are still inserted before the new weekly entry.
                            week = m;
                        }else{
                            // 加在月报之前
                            dataList.add(temp2, m);
                        }
                    }else if("6".equals(m.blogType)){
                        int temp1 = dataList.indexOf(month);
                        int temp2 = dataList.indexOf(share);
                        if("6".equals(m.id)){
                            // 如果返回的id值为6--月报
                            dataList.set(temp1, m);
                            month = m;
                        }else{
                            // 加在分享之前
                            dataList.add(temp2, m);
                        }
                    }
                    index++;
                }
                
                // Only written after every model parsed; a missing "models" key or any exception
                // clears the key instead, and dataList keeps whatever was changed before the
                // failure.
                ActivityHelper.putString(AddReportsTypeListActivity.this, "blogmodel_cache_key",sb.toString());
                
            }else{
                ActivityHelper.remove(AddReportsTypeListActivity.this, "blogmodel_cache_key");
            }
        } catch (Exception e) {
            ActivityHelper.remove(AddReportsTypeListActivity.this, "blogmodel_cache_key");
        }
    }

    private void initHandler() {
        // Must run before initViews, because loadData may call requestModels, which hands this
        // handler to the request thread.
        this.handler = new ReportTypeHandler(
                AddReportsTypeListActivity.this);
    }

    private void loadData() {

        this.dataList = new ArrayList();

        // An empty or missing cache file takes the else branch: defaults are shown and models are
        // always requested.
        String blogModelData = FileUtils2.readFile(cacheDir
                + "blogmodel_data", this);

        boolean blogModelHaveUpdate;
        if (blogModelData != null && !blogModelData.equals("")) {

            // With a non-empty cache, a refresh request is sent only when this flag is set;
            // otherwise the cached models are used as they are.
            blogModelHaveUpdate = ActivityHelper.getBoolean(this,
                    ReportTextUtils.blogModelHaveUpdateKey, false);

            parseModels(blogModelData);

            if (blogModelHaveUpdate) {
                requestModels();
            }
        } else {
            initDefaultTypes();
            requestModels();
        }

    }

    /**
     * The four anchors parseModels depends on, in fixed order daily(1), week(5), month(6),
     * share(2); each blogType equals its id.
     */
    private void initDefaultTypes() {
        dataList.clear();
        DailyItemInfo item1 = new DailyItemInfo();
        item1.id = "1";
        item1.blogType = item1.id;
        item1.format = "";
        item1.name = getString(R.string.dailyreport);

        dataList.add(item1);// 默认日报

        DailyItemInfo item5 = new DailyItemInfo();
        item5.id = "5";
        item5.blogType = item5.id;
        item5.format = "";
        item5.name = getString(R.string.weekreport);
        dataList.add(item5);// 默认周报

        DailyItemInfo item2 = new DailyItemInfo();
        item2.id = "6";
        item2.format = "";
        item2.blogType = item2.id;
        item2.name = getString(R.string.monthreport);
        dataList.add(item2);// 默认月报

        DailyItemInfo item3 = new DailyItemInfo();
        item3.id = "2";
        item3.format = "";
        item3.blogType = item3.id;
        item3.name = getString(R.string.share);
        dataList.add(item3);// 默认分享
    }

    /**
     * Runs on a new thread each call, and nothing here stops two requests from overlapping.
     */
    private void requestModels() {
        ModelRequest mRequest = new ModelRequest();
        WorkPlatformRequestThread mRequestThread = new WorkPlatformRequestThread(
                this.handler, mRequest);
        mRequestThread.start();
    }

    public void initViews() {

        this.titleBar = (TitleBar) findViewById(R.id.daal_tb);
        this.titleBar.setTitleText(getResources().getString(
                R.string.add_daily));
        this.titleBar.moreImageButton.setVisibility(View.GONE);
        this.titleBar.remindBtn.setVisibility(View.GONE);
        this.titleBar.leftImageButton.setOnClickListener(this);
        this.titleBar.backTextView.setOnClickListener(this);
        this.listView = (ListView) findViewById(R.id.daal_lv_day_report);
        
        // Must come before the adapter is built, so the adapter is created with the filled list.
        loadData();
         adapter = new AddReportAdapter(this, dataList);

        listView.setOnItemClickListener(this);

        listView.setAdapter(adapter);
    }
    
    // 有新增的日志时通过结果回传给调用方
    @Override
    public void back(){
        // A result is set only when at least one new entry was collected; otherwise the caller
        // gets the default result.
        if( newInfoList!=null && newInfoList.size()>0 ) {
            Intent intent = new Intent();
            intent.putExtra("newinfolist",newInfoList);
            // Uses the same code 30 that onActivityResult expects from the editors, so the result
            // can be passed further up a chain of screens.
            setResult(30,intent);
        }
        this.finish();
        this.overridePendingTransition(
                R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, because every editor is started with
        // request code 0.
        switch (resultCode) {
            case 30:
                Blog post=(Blog)data.getSerializableExtra("newinfo");
                if( newInfoList == null ) {
                    newInfoList = new ArrayList();
                }
                newInfoList.add(post);
                // This screen closes as soon as one entry arrives, so the returned list holds that
                // single entry.
                back();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only this view id is handled here; clicks from views with any other id fall through
            // and do nothing.
            case R.id.btb_ib_left:
                back();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features cannot be requested after the
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.daily_activity_add_list);
        context = this;

        this.cacheDir = AppConfig.dataPath;
        // The data directory is created before initViews reads the cached model file from it.
        File file = new File(cacheDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        initHandler();
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Ignores positions past the end of the list, such as extra rows the list view may add.
        if (position > dataList.size() - 1) {
            return;
        }
        DailyItemInfo mItem = (DailyItemInfo) dataList.get(position);
        Intent intent = null;
        // Daily, weekly and monthly types open the plain editor with "newtype" set to the blogType
        // when format is empty. A model with a format opens the template editor and receives the
        // whole item.
        if ("1".equals(mItem.blogType)) {
            if(TextUtils.isEmpty(mItem.format)){
                intent = new Intent(context,NewDailyReportActivity.class);// 日报
                intent.putExtra("newtype", "1");
            }else{
                intent = new Intent(context,NewDailyTempletActivity.class);// 日报
                intent.putExtra("dailyItemInfo", mItem);
            }
        } else if ("5".equals(mItem.blogType)){
            if(TextUtils.isEmpty(mItem.format)){
                // 如果format没有值
                intent = new Intent(context,NewDailyReportActivity.class);// 周报
                intent.putExtra("newtype", "5");
            }else{
                intent = new Intent(context,NewDailyTempletActivity.class);// 周报
                intent.putExtra("dailyItemInfo", mItem);
            }
        }else if("6".equals(mItem.blogType)){
            if(TextUtils.isEmpty(mItem.format)){
                // 如果format没有值
                intent = new Intent(context,NewDailyReportActivity.class);// 月报
                intent.putExtra("newtype", "6");
            }else{
                intent = new Intent(context,NewDailyTempletActivity.class);// 月报
                intent.putExtra("dailyItemInfo", mItem);
            }
        } else if("2".equals(mItem.blogType)){
            intent = new Intent(context,NewDailyReportActivity.class); // 分享
            intent.putExtra("newtype", "2"); 
        }

        // An unknown blogType leaves intent null, so the tap does nothing.
        if (intent != null) {
            startActivityForResult(intent, 0);
            this.overridePendingTransition(
                    R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

}
