/*
 * Runs on the activity thread pool and turns the title bar JSON held in WqTitleBar.argsJson into
 * display data. It writes the plain string keys back into the owner's fields, sets the activity's
 * backBind flag, and builds lists of maps for the right, link, spinner and bottom menus.
 * Everything goes into one Bundle posted as MENU_LIST to the activity handler. Any JSONException
 * stops the run before posting, leaving whichever owner fields were already assigned.
 */
package com.wellavan.h5.titlebar;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.cordova.WqCordovaActivity;

/**
 * Parses the title bar JSON into strings and menu lists and posts them to the activity handler as
 * message MENU_LIST.
 */
class TitleBarTask implements Runnable {

    /**
     * Source of argsJson and destination of the parsed fields; shared with the plugin that queued
     * this task.
     */
    private final WqTitleBar owner;

    TitleBarTask(WqTitleBar wqTitleBar) {
        this.owner = wqTitleBar;
    }

    @Override
    public void run() {
        try {
            // argsJson is non-empty here because the plugin queues this task only in that case;
            // text that is not a JSON object ends in the catch.
            JSONObject jsonObject = new JSONObject(owner.argsJson);
            //helper
            owner.helper = jsonObject.has("helper") ? jsonObject.getString("helper") : "";
            //title
            owner.title = jsonObject.has("title") ? jsonObject.getString("title") : "";
            //background
            owner.background = jsonObject.has("background") ? jsonObject.getString("background") : "";
            //rightMenu
            owner.rightMenu = jsonObject.has("rightMenu") ? jsonObject.getString("rightMenu") : "";
            //linkMenu
            owner.linkMenu = jsonObject.has("linkMenu") ? jsonObject.getString("linkMenu") : "";
            //selectType
            owner.selectType = jsonObject.has("selectType") ? jsonObject.getString("selectType") : "";
            //tabMenu
            owner.tabMenu = jsonObject.has("tabMenu") ? jsonObject.getString("tabMenu") : "";
            //backCustom
            owner.activity.backBind = jsonObject.has("backCustom");
            //bottomMenuType
            String bottomMenuType = jsonObject.has("bottomMenuType") ? jsonObject.getString("bottomMenuType") : "vertaical";

            // Menu values are read as text and parsed again as a JSONArray; each element must be a
            // JSON object, or getJSONObject throws and nothing is posted.
            String bottomMenu = jsonObject.has("bottomMenu") ? jsonObject.getString("bottomMenu") : "";
            List<Map<String, String>> bottomMenuList = new ArrayList<Map<String, String>>();
            if (!TextUtils.isEmpty(bottomMenu)) {
                JSONArray jsonArray = new JSONArray(bottomMenu);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.has("id")) {
                            map.put("id", object.getString("id"));
                        }
                        if (object.has("name")) {
                            map.put("name", object.getString("name"));
                        }
                        if (object.has("textColorNormal")) {
                            map.put("textColorNormal", object.getString("textColorNormal"));
                        }
                        if (object.has("textColorPressed")) {
                            map.put("textColorPressed", object.getString("textColorPressed"));
                        }
                        if (object.has("menuBgColornNormal")) {
                            map.put("menuBgColornNormal", object.getString("menuBgColornNormal"));
                        }
                        if (object.has("menuBgColorPressed")) {
                            map.put("menuBgColorPressed", object.getString("menuBgColorPressed"));
                        }
                        // Each bottom menu element adds a map even when none of the six keys is
                        // present, so an element {} gives an empty map and positions match the
                        // source array.
                        bottomMenuList.add(map);
                    }
                }
            }

            String spinnerMenu = jsonObject.has("spinnerMenu") ? jsonObject.getString("spinnerMenu") : "";
            List<Map<String, String>> spinnerList = new ArrayList<Map<String, String>>();
            if (!TextUtils.isEmpty(spinnerMenu)) {
                JSONArray jsonArray = new JSONArray(spinnerMenu);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.has("id")) {
                            map.put("id", object.getString("id"));
                        }
                        if (object.has("name")) {
                            map.put("name", object.getString("name"));
                        }
                        // Spinner entries keep only id and name and, like the bottom menu, keep
                        // empty maps too.
                        spinnerList.add(map);
                    }
                }
            }

            // parse link menu

            List<Map<String, String>> listLinkMenu = new ArrayList<Map<String, String>>();
            // linkMenu
            if (!TextUtils.isEmpty(owner.linkMenu)) {
                // linkMenu was stored on the owner as text above, so it is parsed from that field
                // rather than from jsonObject.
                JSONArray jsonArray = new JSONArray(owner.linkMenu);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object.has("clickAble")) {
                            map.put("clickAble", object.getString("clickAble"));
                        }
                        if (object.has("visible")) {
                            map.put("visible", object.getString("visible"));
                        }
                        if (object.has("id")) {
                            map.put("id", object.getString("id"));
                        }
                        if (object.has("cls")) {
                            map.put("cls", object.getString("cls"));
                        }
                        // Unlike the bottom and spinner lists, entries with none of the known keys
                        // are dropped; for example [{"id":"a"},{"x":1}] yields one map.
                        if (!map.isEmpty()) {
                            listLinkMenu.add(map);
                        }
                    }
                }
            }

            // parse right title menu
            List<Map<String, String>> listTitleMenu = new ArrayList<Map<String, String>>();
            // Same source rule as the link menu: rightMenu is parsed from the owner field set
            // above.
            if (!TextUtils.isEmpty(owner.rightMenu)) {
                JSONArray jsonArray = new JSONArray(owner.rightMenu);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject object = jsonArray.getJSONObject(i);
                        // collect navigation menu info
                        if (object.has("menuName")) {
                            map.put("menuName", object.getString("menuName"));
                        }
                        if (object.has("clickAble")) {
                            map.put("clickAble", object.getString("clickAble"));
                        }
                        if (object.has("menuColor")) {
                            map.put("menuColor", object.getString("menuColor"));
                        }
                        if (object.has("id")) {
                            map.put("id", object.getString("id"));
                        }
                        // Same drop rule as the link menu: [{"menuName":"Save"},{}] gives a list
                        // of one map holding menuName.
                        if (!map.isEmpty()) {
                            listTitleMenu.add(map);
                        }
                    }
                }
            }

            // hand the parsed menus to the activity's handler
            Message message = new Message();
            Bundle bundle = new Bundle();
            // title, background, selectType and helper are the empty string when their keys were
            // absent, never null.
            bundle.putString("title", owner.title);
            bundle.putString("background", owner.background);
            bundle.putString("selectType", owner.selectType);
            bundle.putString("helper", owner.helper);
            // Each list of maps is wrapped as the sole element of a raw ArrayList under its key,
            // so the handler reads element 0 to reach the maps.
            ArrayList list = new ArrayList();
            list.add(listTitleMenu);
            bundle.putParcelableArrayList("menuList", list);
            ArrayList listLnkMenu = new ArrayList();
            listLnkMenu.add(listLinkMenu);
            bundle.putParcelableArrayList("linkList", listLnkMenu);
            ArrayList spinnerArrayList = new ArrayList();
            spinnerArrayList.add(spinnerList);
            bundle.putParcelableArrayList("spinnerMenu", spinnerArrayList);
            // Bottom menu data goes under the keys "buttomMenuType" and "buttomMenuList"; the type
            // is "vertaical" when the JSON has no bottomMenuType.
            bundle.putString("buttomMenuType", bottomMenuType);
            ArrayList listButtomMenu = new ArrayList();
            listButtomMenu.add(bottomMenuList);
            bundle.putParcelableArrayList("buttomMenuList", listButtomMenu);
            message.setData(bundle);
            // MENU_LIST is set only after the Bundle is complete, and sendMessage queues it for
            // the activity handler's thread.
            message.what = WqCordovaActivity.MENU_LIST;
            owner.activity.mHandler.sendMessage(message);
        } catch (JSONException e) {
            // On a parse failure the error is only printed; no message is posted and the stored
            // callback gets no reply from this task.
            e.printStackTrace();

        }
    }
}
