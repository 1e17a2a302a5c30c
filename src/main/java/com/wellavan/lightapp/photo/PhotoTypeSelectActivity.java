/*
 * Builds a single-choice list of photo types from the "volpicup" login parameters and reports the
 * user's choice back. The list always starts with a "none" entry (code "0"), and the entry
 * matching the incoming "picType" extra is marked. Tapping a row marks only that row, stores it as
 * the activity result and also posts it through EventCenter as a ResultEvent addressed by the
 * "returnTo" extra, then closes. Back and the top-left image post the same event with a null
 * intent. onCreate must call loadPhotoTypes before initViews, because the adapter is built over
 * photoTypes.
 */
package com.wellavan.lightapp.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo.adapter.PhotoTypeAdapter;
import com.wellavan.lightapp.photo2.SelectItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照类型选择界面
 */
public class PhotoTypeSelectActivity extends WqBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView listView;

    private PhotoTypeAdapter adapter;

    // 标题栏
    private ImageView backImage;// 返回图片
    private TextView titleView;// 标题

    private List<SelectItem> photoTypes;// 拍照类型集合
    /**
     * Starts as the type passed in by the caller and is replaced by whichever row is tapped.
     */
    private SelectItem selectedType;// 选中的类型

    /**
     * 加载拍照类型数据
     */
    private void loadPhotoTypes() {
        selectedType = (SelectItem) getIntent().getSerializableExtra("picType");
        photoTypes = new ArrayList<SelectItem>();
        // The cast assumes the "volpicup" entry is a string map; when it is absent, photoTypes
        // stays empty and the list shows no rows, not even "none".
        HashMap<String, String> photoTypeParam = (HashMap<String, String>) LoginConfig.getInstance()
                .getParams(PhotoTypeSelectActivity.this).get("volpicup");
        if (photoTypeParam != null) {
            try {
                SelectItem selectItem_none = new SelectItem();
                selectItem_none.code = "0";
                selectItem_none.name = getString(R.string.none);
                // "none" is pre-selected only when no usable incoming code exists (no extra, null
                // code or empty code); an incoming code such as "3" leaves it unmarked.
                if (selectedType != null && selectedType.code != null
                        && !"".equals(selectedType.code)) {
                    selectItem_none.selected = false;
                } else {
                    selectItem_none.selected = true;
                }
                photoTypes.add(selectItem_none);
                // "pic_type_data" must be a JSON array of objects with "id" and "name"; a parse
                // error stops the loop, but the entries added before it, including "none", stay in
                // the list.
                JSONArray array = new JSONArray(photoTypeParam.get("pic_type_data"));
                for (int i = 0; i < array.length(); i++) {
                    SelectItem item = new SelectItem();
                    JSONObject obj = array.getJSONObject(i);
                    item.code = obj.getString("id");
                    item.name = obj.getString("name");
                    // An entry is marked when its id equals the incoming code. The null check is
                    // on code, so an incoming type with a null name can still mark its entry.
                    if (selectedType != null && selectedType.code != null
                            && item.code.equals(selectedType.code)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                    photoTypes.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 完成界面并退出
     */
    private void finishWithResult(Intent intent) {
        ResultEvent resultEvent = new ResultEvent();
        // Observers use returnTo to tell which screen the event belongs to; intent is null when
        // the user leaves without choosing.
        resultEvent.returnTo = getIntent().getStringExtra("returnTo");
        resultEvent.intent = intent;
        EventCenter.getInstance().notifyObservers(resultEvent);
        back();
    }

    /**
     * 初始化控件相关<br>
     * 加载数据<br>
     * 设置监听器
     */
    private void initViews() {
        // 顶部标题栏
        backImage = (ImageView) findViewById(R.id.photo_topbar_img_left);
        titleView = (TextView) findViewById(R.id.photo_topbar_tv_center);
        titleView.setText(getString(R.string.photo_photo_type));
        // 拍照类型相关
        adapter = new PhotoTypeAdapter(this, photoTypes);
        listView = (ListView) findViewById(R.id.photo_phototypeselect_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 控件绑定监听器
     */
    private void bindListeners() {
        // 标题栏
        backImage.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题栏
            case R.id.photo_topbar_img_left:
                finishWithResult(null);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.photo_phototypeselect_layout);
        loadPhotoTypes();
        initViews();
        bindListeners();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: tapping position 2 clears every flag, then sets the third entry's flag, so
        // exactly one row is marked; set() writes the same object back to the list.
        selectedType = photoTypes.get(position);
        for (int i = 0; i < photoTypes.size(); i++) {
            photoTypes.get(i).selected = false;
        }
        selectedType.selected = true;
        photoTypes.set(position, selectedType);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("picType", selectedType);
        // The choice is delivered twice, as the activity result here and as the ResultEvent posted
        // by finishWithResult.
        setResult(Activity.RESULT_OK, intent);
        finishWithResult(intent);
    }

}
